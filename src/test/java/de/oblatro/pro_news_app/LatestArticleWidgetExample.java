/*
 * Shows the widget on a feed read from the file named by the "feed" system property. It runs the
 * widget's job, prints what the widget shows, then starts UpdateService and prints again. Each
 * print gives the headline, the title, the link a click opens, the image size and whether the
 * content is visible.
 */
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

/** The README's start, as home screen: the job, then UpdateService, on the -Dfeed file; prints the widget. */
public class LatestArticleWidgetExample extends LatestArticleWidgetTest {
    private void print(String when) {
        ImageView image = host.getViewFor(id).findViewById(R.id.latestImageView);
        // With no drawable set, the image prints as null.
        Bitmap bitmap = image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
        image.performClick();
        // Clicking the image starts an activity whose data is the article link; null means the
        // click started nothing.
        Intent click = shadowOf(app).getNextStartedActivity();
        System.out.println("\n" + when + ": headline '" + shown(R.id.latest_headline) + "', title '" + shown(R.id.latest_title)
                + "', click " + (click == null ? null : click.getData())
                + ", image " + (bitmap == null ? null : bitmap.getWidth() + "x" + bitmap.getHeight())
                + ", content " + (visibility() == View.VISIBLE ? "visible" : "hidden"));
    }

    @Test
    public void run() throws Exception {
        // A missing -Dfeed makes Path.of throw; serve also points ApiService at the mock server.
        WidgetHost.serve(Files.readString(Path.of(System.getProperty("feed"))));
        WidgetHost.runJob();
        print("after the job");
        startUpdateService();
        print("after UpdateService");
    }
}
