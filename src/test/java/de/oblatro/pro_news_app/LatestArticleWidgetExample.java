package de.oblatro.pro_news_app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The home screen's and the system's part, with the test's host: a widget added, its job run, then
 * UpdateService started, on the feed in the file -Dfeed names; prints what the widget shows.
 */
public class LatestArticleWidgetExample extends LatestArticleWidgetTest {
    private void print(String when) {
        ImageView image = host.getViewFor(id).findViewById(R.id.latestImageView);
        Bitmap bitmap = image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
        image.performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        System.out.println("\n" + when + ": headline '" + shown(R.id.latest_headline) + "', title '" + shown(R.id.latest_title)
                + "', click " + (click == null ? null : click.getData())
                + ", image " + (bitmap == null ? null : bitmap.getWidth() + "x" + bitmap.getHeight())
                + ", content " + (visibility() == View.VISIBLE ? "visible" : "hidden"));
    }

    @Test
    public void run() throws Exception {
        WidgetHost.serve(Files.readString(Path.of(System.getProperty("feed"))));
        WidgetHost.runJob();
        print("after the job");
        startUpdateService();
        print("after UpdateService");
    }
}
