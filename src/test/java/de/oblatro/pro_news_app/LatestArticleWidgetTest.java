/*
 * Robolectric tests that run both of the widget's refresh paths against a MockWebServer: the job
 * (UpdateLatestArticleService via WidgetHost.runJob) and the started UpdateService. They check the
 * shown texts, the image, the click target and the content visibility. The WidgetHost shadow from
 * @Config is what lets provider updates reach the widget.
 */
package de.oblatro.pro_news_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class LatestArticleWidgetTest {
    /**
     * WidgetHost.serve swaps {server} for the mock server's address. The first article has bigNew
     * and bigMobile images, and the second has only a title.
     */
    static final String FEED = "[{'title':'T1','headline':'H1','url':'https://news.local/a/1','image':{'packages':"
            + "{'bigNew':'{server}bigNew.png','bigMobile':'{server}bigMobile.png'}}},{'title':'T2'}]";
    final Application app = RuntimeEnvironment.getApplication();
    {   // JobIntentService keeps the last test's JobScheduler
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }
    final WidgetHost host = (WidgetHost) shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Creating the widget runs its provider's onUpdate, which enqueues the job counted in the
     * first test.
     */
    final int id = host.createWidget(LatestArticleWidget.class, R.layout.latest_article_widget);

    String shown(int view) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) host.getViewFor(id).findViewById(view)).getText());
    }

    int visibility() {
        return host.getViewFor(id).findViewById(R.id.latestWidgetContainer).getVisibility();
    }

    /** Starts UpdateService and waits until its callback has updated the widget. */
    void startUpdateService() throws InterruptedException {
        // Recreating views on each update gives a new view object, which lets the loop below
        // detect the callback's update.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        View before = host.getViewFor(id);
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        // Waits at most 100 × 50 ms = 5 s and returns quietly on timeout, so the test's assertions
        // report any failure.
        for (int i = 0; i < 100 && host.getViewFor(id) == before; i++) Thread.sleep(50);
    }

    /** Starts UpdateService, sees the content hidden, then shows it again. */
    void startUpdateServiceHidesContent() throws InterruptedException {
        startUpdateService();
        assertEquals(View.INVISIBLE, visibility());
        // A fresh layout makes the content visible again, so the next call must hide it anew.
        AppWidgetManager.getInstance(app).updateAppWidget(id, new RemoteViews(app.getPackageName(), R.layout.latest_article_widget));
        assertEquals(View.VISIBLE, visibility());
    }

    @Test
    public void widgetUpdateJobShowsFirstArticle() throws Exception {
        MockWebServer server = WidgetHost.serve(FEED);
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
        WidgetHost.runJob();
        assertEquals("H1", shown(R.id.latest_headline));
        assertEquals("T1", shown(R.id.latest_title));
        ImageView image = host.getViewFor(id).findViewById(R.id.latestImageView);
        // A width of 40 means the image served by WidgetHost was drawn.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("/home", server.takeRequest().getPath());
        // The feed is fetched first, then bigNew, which the job picks over bigMobile.
        assertEquals("/bigNew.png", server.takeRequest().getPath());
        image.performClick();
        // The click opens the article with its https scheme replaced by pro.
        assertEquals("pro://news.local/a/1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void jobKeepsWidgetOnEmptyFeedAndHidesContentOnFailedCall() throws Exception {
        // For the job, both an empty array and an empty body leave the widget as it was.
        for (String emptyFeed : new String[]{"[]", ""}) {
            WidgetHost.serve(emptyFeed);
            WidgetHost.runJob();
            assertEquals(View.VISIBLE, visibility());
        }
        // A server that is shut down makes the call fail, which hides the content.
        WidgetHost.serve("").shutdown();
        WidgetHost.runJob();
        assertEquals(View.INVISIBLE, visibility());
    }

    @Test
    public void startedServiceShowsFirstArticleWithInlineImage() throws Exception {
        // Renaming bigNew to inline checks that the service shows the article with an inline
        // image.
        WidgetHost.serve(FEED.replace("bigNew", "inline"));
        startUpdateService();
        assertEquals("H1", shown(R.id.latest_headline));
        assertEquals("T1", shown(R.id.latest_title));
        assertEquals(View.VISIBLE, visibility());
    }

    @Test
    public void startedServiceHidesContentOnEmptyFeedErrorStatusOrFailedCall() throws Exception {
        MockWebServer server = WidgetHost.serve("[]");
        startUpdateServiceHidesContent();
        // A QueueDispatcher replaces the feed dispatcher, so the enqueued 500 answers the next
        // request.
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setResponseCode(500).setBody("Server error"));
        startUpdateServiceHidesContent();
        WidgetHost.serve("").shutdown();
        startUpdateServiceHidesContent();
    }
}
