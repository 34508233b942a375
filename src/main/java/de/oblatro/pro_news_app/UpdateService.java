/*
 * Refreshes the latest-article widget as a started service. Each start request fetches the home
 * feed with OkHttp asynchronously, parses it with Gson into Article objects and fills the widget
 * from the first one. The response and failure callbacks both end by updating the widget and
 * stopping the service for their own start id.
 */
package de.oblatro.pro_news_app;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateService extends Service {
    private String TAG = UpdateService.class.getName();

    private final String homeurl = ApiService.homeUrl;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients can only start this service, not bind to it.
        return null;
    }
    /**
     * Shared across instances and incremented on every start; it only feeds the log text.
     */
    static int counter = 1;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.latest_article_widget);
        String sampleText="Service Example " + ++counter;
        final ComponentName theWidget = new ComponentName(this, LatestArticleWidget.class);
        final AppWidgetManager manager = AppWidgetManager.getInstance(this);
        Log.d(TAG, "onStartCommand " + sampleText);
        OkHttpClient client = new OkHttpClient();

        // Every request carries a "client: mobile-app" header.
        Request request = new Request.Builder().addHeader("client", "mobile-app").url(homeurl).build();

        Call call =  client.newCall(request);
        Log.d(TAG, "make call");

        // enqueue returns at once, and the callbacks run on an OkHttp background thread, where
        // Picasso's blocking get is allowed; the views, widget name and manager are captured as
        // finals for them.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status such as 404 is closed and routed to onFailure as "HTTP 404",
                // which hides the widget content.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // string() reads the whole body into memory and closes it.
                String text = response.body().string();

                Gson g = new Gson();
                Article[] articles = g.fromJson(text, Article[].class);


                if (articles == null || articles.length == 0) {
                    views.setViewVisibility(R.id.latestWidgetContainer, View.INVISIBLE);
                } else {
                    Article article = articles[0];
                    Log.d(TAG, "homeSync " + article.title);

                    views.setTextViewText(R.id.latest_headline, article.headline);
                    views.setTextViewText(R.id.latest_title, article.title);
                    // The article URL is opened unchanged here, keeping its original scheme,
                    // unlike the rewrite in the job service.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(article.url));
                    PendingIntent pi = PendingIntent.getActivity(UpdateService.this, 0, i, 0);

                    views.setOnClickPendingIntent(R.id.latestImageView, pi);

                    Transformation transformation = new RoundedTransformationBuilder()
                            .cornerRadiusDp(6)
                            .oval(false)
                            .build();
                    try {
                        // Only the inline image variant is tried here; an IOException while
                        // loading hides the container instead.
                        Bitmap bitmap = Picasso.get().load(article.image.packages.inline).transform(transformation).get();
                        views.setImageViewBitmap(R.id.latestImageView, bitmap);
                    } catch (IOException e) {
                        views.setViewVisibility(R.id.latestWidgetContainer, View.INVISIBLE);
                    }

                }
                manager.updateAppWidget(theWidget, views);
                // stopSelf with this start id stops the service only if no newer start request has
                // arrived since.
                stopSelf(startId);
            }
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "fehler", e);
                views.setViewVisibility(R.id.latestWidgetContainer, View.INVISIBLE);
                manager.updateAppWidget(theWidget, views);
                stopSelf(startId);
            }
        });

        // If the process is killed, the system does not recreate the service to rerun this
        // request.
        return START_NOT_STICKY;
    }

}
