/*
 * Drives FlutterIvwPlugin the way a host app would: attach an activity, init with an IOMB base
 * URL, and track three event codes. It then prints SZM's logged events, sends, opens a survey, and
 * detaches before one last send.
 */
package de.cyrobex.ams.flutter_ivw;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The README's start, as the Flutter host: Dart's calls over "flutter_ivw", each answer printed. */
public class FlutterIvwExample extends FlutterIvwPluginTest {
    private void print(String method, Object... arguments) {
        // The arguments are name/value pairs, which the inherited call turns into the argument
        // map.
        System.out.println(method + " -> " + call(method, arguments));
    }

    @Test
    public void run() {
        // Until an activity is attached, the plugin answers every method with notImplemented.
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        print("init", "id", "exampleOffer", "debug", true, "baseUrl", "https://iomb.example.local");
        print("track", "event", 0, "category", "home", "comment", "start");
        print("track", "event", 12, "category", "download", "comment", "report.pdf");
        print("track", "event", 37, "category", "video", "comment", "clip1");
        System.out.println("SZM logged: " + szm.loggedEvents);
        print("send");
        print("initSurvey", "id", "survey1", "trackingEnabled", false);
        System.out.println("dialog showing: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        plugin.onDetachedFromActivity();
        // Detaching ends the SZM session, which this line shows as false.
        System.out.println("SZM session running after detach: " + szm.running);
        print("send");
    }
}
