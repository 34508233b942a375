package de.oblatro.pro_news_app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The latest-article home-screen widget; each update hands the refresh to
 * UpdateLatestArticleService.
 */
public class LatestArticleWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        UpdateLatestArticleService.enqueueWork(context, new Intent(context, UpdateLatestArticleService.class));
    }
}
