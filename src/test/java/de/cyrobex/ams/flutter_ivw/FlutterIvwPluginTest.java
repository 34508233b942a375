package de.cyrobex.ams.flutter_ivw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;
import de.infonline.lib.iomb.IOLDebug;
import de.infonline.lib.iomb.measurements.Measurement;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FlutterIvwPluginTest {
    private final FlutterEngine engine = new FlutterEngine();
    private final FlutterIvwPlugin plugin = new FlutterIvwPlugin();
    private final IOLSession szm = IOLSession.getSessionForType(IOLSessionType.SZM);
    private Activity activity;

    @Before
    public void attach() {
        szm.loggedEvents.clear();
        szm.sentEvents.clear();
        Measurement.handedOn.clear();
        IOLDebug.setDebugMode(false);
        activity = Robolectric.setupActivity(Activity.class);
        plugin.onAttachedToEngine(new FlutterPluginBinding(engine));
    }

    /** Sends a Dart call on "flutter_ivw": the method, then argument names and values. */
    private String call(String method, Object... arguments) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < arguments.length; i += 2) map.put((String) arguments[i], arguments[i + 1]);
        return engine.getDartExecutor().call("flutter_ivw", method, map).text;
    }

    @Test
    public void answersNotImplementedWithoutActivityAndForUnknownMethods() {
        assertEquals("notImplemented", call("send"));
        FlutterEngine oldHost = new FlutterEngine();
        FlutterIvwPlugin.registerWith(oldHost::getDartExecutor);
        assertEquals("notImplemented", oldHost.getDartExecutor().call("flutter_ivw", "send", null).text);

        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        assertEquals("notImplemented", call("flush"));
        assertEquals("success true", call("send"));
    }

    @Test
    public void initStartsSzmSessionAndIombOnlyWithBaseUrl() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        assertEquals("success true", call("init", "id", "offer1", "debug", true));
        assertEquals("offer1", szm.offerIdentifier);
        assertTrue(szm.running && szm.debugMode);
        assertEquals(activity.getApplication(), szm.context);
        assertEquals(IOLSessionPrivacySetting.LIN, szm.privacySetting);
        call("track", "event", 1, "category", "home", "comment", "c");
        assertTrue(Measurement.handedOn.isEmpty());
        assertFalse(IOLDebug.isDebugMode());

        call("init", "id", "offer2", "debug", true, "baseUrl", "https://iomb.local");
        assertTrue(IOLDebug.isDebugMode());
        call("track", "event", 1, "category", "home", "comment", "c");
        assertEquals("[https://iomb.local offer2 view.Refreshed home c]", Measurement.handedOn.toString());
    }

    @Test
    public void trackMapsCodesToEvents() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        call("init", "id", "offer", "debug", false, "baseUrl", "https://iomb.local");
        for (int code : new int[]{0, 2, 5, 10, 13, 38, 44}) {
            assertEquals("success true", call("track", "event", code, "category", "cat", "comment", "com"));
        }
        assertEquals("[view.Appeared cat com, view.Disappeared cat com, view.Appeared cat com,"
                + " download.Cancelled cat com, download.Failed cat com, video.Pause cat com,"
                + " video.SeekForward cat com]", szm.loggedEvents.toString());
        assertEquals("[view.Appeared, view.Disappeared, view.Appeared, view.Appeared, view.Appeared,"
                + " video.Pause, view.Appeared]", Measurement.handedOn.toString().replaceAll("https\\S+ offer | cat com", ""));
        assertTrue(call("track", "category", "cat").startsWith("error error java.lang.NullPointerException"));
    }

    @Test
    public void sendHandsOnLoggedEventsAndStartsAfresh() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        call("init", "id", "offer", "debug", false);
        call("track", "event", 11, "category", "file", "comment", "pdf");
        call("track", "event", 37, "category", "clip", "comment", null);
        assertEquals("success true", call("send"));
        assertEquals("[download.Start file pdf, video.Play clip null]", szm.sentEvents.toString());
        assertTrue(szm.loggedEvents.isEmpty());
    }

    @Test
    public void initSurveyShowsInvitationInActivity() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        assertEquals("success true", call("initSurvey", "id", "survey7", "trackingEnabled", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Survey survey7", shadowOf(dialog).getTitle().toString());
        assertEquals("Language: de, large screen", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void activityDetachTerminatesSessionOnUiThread() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        call("init", "id", "offer", "debug", false);
        plugin.onDetachedFromActivity();
        assertFalse(szm.running);
        assertEquals("notImplemented", call("track", "event", 0));
    }
}
