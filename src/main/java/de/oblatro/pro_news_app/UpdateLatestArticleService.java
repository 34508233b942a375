/*
 * Refreshes the latest-article home screen widget as queued background work. It fetches the home
 * article list and fills the headline, title, tap target and a rounded image from the first
 * article. It then pushes the views to the LatestArticleWidget provider. Callers queue the work
 * through enqueueWork under one fixed job id.
 */
package de.oblatro.pro_news_app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class UpdateLatestArticleService extends JobIntentService {

    /**
     * JobIntentService needs the same id for every enqueue of this service class.
     */
    static final int JOB_ID = 1001;

    private String TAG = UpdateLatestArticleService.class.getName();
    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpdateLatestArticleService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Built fresh on each run so no view state carries over between updates.
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.latest_article_widget);
        Log.d(TAG, "onHandleWork ");
        System.out.printf("onHandleWork");
        ApiService aps = new ApiService();

        ComponentName theWidget = new ComponentName(this, LatestArticleWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        try {
            // Blocking calls are fine here because onHandleWork runs off the main thread, which
            // also permits Picasso's synchronous get below.
            Article[] articles = aps.getHomeSync();
            // A null or empty list returns without calling updateAppWidget, so the widget keeps
            // whatever it showed before.
            if (articles == null || articles.length == 0) return;
            System.out.print("homeSync " + articles.length);
            Article article = articles[0];
            Log.d(TAG, "homeSync " + article.title);
            Log.d(TAG, "article " + article.image.packages);
            views.setTextViewText(R.id.latest_headline, article.headline);
            views.setTextViewText(R.id.latest_title, article.title);

            String url = article.url.replace("https://", "pro://");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

            views.setOnClickPendingIntent(R.id.latestImageView, pi);

            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(6)
                    .oval(false)
                    .build();

            // Use the first available image variant
            String imageUrl = "";
            if (article.image.packages.inline != null) imageUrl = article.image.packages.inline;
            else if (article.image.packages.bigNew != null) imageUrl = article.image.packages.bigNew;
            else if (article.image.packages.bigMobile2x != null)
                imageUrl = article.image.packages.bigMobile2x;
            else if (article.image.packages.thumbMobile2x != null)
                imageUrl = article.image.packages.thumbMobile2x;
            else if (article.image.packages.bigMobile != null)
                imageUrl = article.image.packages.bigMobile;

            // If the image download fails, the exception lands in the catch below, which hides the
            // widget content.
            views.setImageViewBitmap(R.id.latestImageView, Picasso.get().load(imageUrl).transform(transformation).get());

        } catch (Exception e) {
            e.printStackTrace();
            // Text already set on the views stays, but the whole container is hidden; the update
            // below still runs so the widget receives the hidden state.
            views.setViewVisibility(R.id.latestWidgetContainer, View.INVISIBLE);
        }

        manager.updateAppWidget(theWidget, views);
    }
}
