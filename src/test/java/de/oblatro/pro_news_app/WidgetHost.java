/*
 * Shadows AppWidgetManager for the widget tests, which register it through @Config. Its helpers
 * are static: serve starts a MockWebServer and points ApiService.homeUrl at it, so the next fetch
 * by either refresh path reaches it. runJob then runs UpdateLatestArticleService's work and waits
 * for it to finish.
 */
package de.oblatro.pro_news_app;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.squareup.picasso.PicassoProvider;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's and the system's part: applies a provider's update to its widgets (Robolectric
 * drops it), runs the job off the main thread, serves the feed ({server} is the server's address)
 * and a 40x20 image at any other path.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Forwards to the per-id update for every widget bound to the provider, so the views show
        // the update.
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    static MockWebServer serve(String feed) throws IOException {
        Buffer image = new Buffer();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image.outputStream());
        MockWebServer server = new MockWebServer();
        // For example, "{server}bigNew.png" becomes a URL whose path is /bigNew.png, which this
        // server then answers.
        String body = feed.replace("{server}", server.url("/").toString());
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                // Each response gets a clone, because reading an Okio Buffer consumes it.
                return request.getPath().equals("/home") ? new MockResponse().setBody(body) : new MockResponse().setBody(image.clone());
            }
        });
        // A static field, so each serve call redirects all later fetches to its own server.
        ApiService.homeUrl = server.url("/home").toString();
        // Picasso reads its context from this provider, so it must exist before the widget loads
        // an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    static void runJob() throws InterruptedException {
        UpdateLatestArticleService service = Robolectric.setupService(UpdateLatestArticleService.class);
        Thread job = new Thread(() -> service.onHandleWork(new Intent()));
        job.start();
        // join makes the caller wait until the work is done, so assertions see the updated widget.
        job.join();
    }
}
