package de.cyrobex.ams.flutter_ivw;

import android.app.Activity;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Flutter host's part for the flutter_ivw plug-in: attaches it to the engine stand-in and a
 * Robolectric activity, sends Dart's calls over "flutter_ivw" and prints each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterIvwExample {
    private final FlutterEngine engine = new FlutterEngine();

    private void call(String method, Map<String, Object> arguments) {
        System.out.println(method + " " + arguments + " -> " + engine.getDartExecutor().call("flutter_ivw", method, arguments).text);
    }

    @Test
    public void run() {
        FlutterIvwPlugin plugin = new FlutterIvwPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(engine));
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.setupActivity(Activity.class)));
        IOLSession szm = IOLSession.getSessionForType(IOLSessionType.SZM);

        call("init", Map.of("id", "exampleOffer", "debug", true, "baseUrl", "https://iomb.example.local"));
        call("track", Map.of("event", 0, "category", "home", "comment", "start"));
        call("track", Map.of("event", 12, "category", "download", "comment", "report.pdf"));
        call("track", Map.of("event", 37, "category", "video", "comment", "clip1"));
        System.out.println("SZM logged: " + szm.loggedEvents);
        call("send", Map.of());
        call("initSurvey", Map.of("id", "survey1", "trackingEnabled", false));
        System.out.println("dialog: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        plugin.onDetachedFromActivity();
        System.out.println("SZM session running after detach: " + szm.running);
        call("send", Map.of());
    }
}
