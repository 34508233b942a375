/*
 * Robolectric tests that reach FlutterIvwPlugin only through a FlutterEngine's DartExecutor on
 * "flutter_ivw", reading each answer as text such as "success true". They check the effects on the
 * SZM IOLSession, on Measurement.handedOn and on IOLDebug. Those are shared beyond a single test,
 * so @Before resets them before the plugin attaches to the engine. FlutterIvwExample reuses these
 * fixtures and call.
 */
package de.cyrobex.ams.flutter_ivw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import de.infonline.lib.IOLSession;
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
    final FlutterEngine engine = new FlutterEngine();
    final FlutterIvwPlugin plugin = new FlutterIvwPlugin();
    /**
     * The SZM session is taken by type rather than created, so its logged and sent lists are
     * cleared before each test.
     */
    final IOLSession szm = IOLSession.getSessionForType(IOLSessionType.SZM);
    final Activity activity = Robolectric.setupActivity(Activity.class);

    @Before
    public void attachToEngine() {
        szm.loggedEvents.clear();
        szm.sentEvents.clear();
        Measurement.handedOn.clear();
        IOLDebug.setDebugMode(false);
        plugin.onAttachedToEngine(new FlutterPluginBinding(engine));
    }

    /** Sends a Dart call on "flutter_ivw" with argument names and values. */
    String call(String method, Object... arguments) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate name and value; for example, ("event", 1) gives {event=1}. An odd
        // count throws ArrayIndexOutOfBounds, and no arguments gives an empty map, not null.
        for (int i = 0; i < arguments.length; i += 2) map.put((String) arguments[i], arguments[i + 1]);
        return engine.getDartExecutor().call("flutter_ivw", method, map).text;
    }

    private String track(int event) {
        return call("track", "event", event, "category", "cat", "comment", "com");
    }

    @Test
    public void answersNotImplementedWithoutActivityOrForUnknownMethod() {
        // send is a known method, yet without an activity it still answers notImplemented.
        assertEquals("notImplemented", call("send"));
        FlutterEngine oldHost = new FlutterEngine();
        // The older registerWith route also answers notImplemented while no activity exists.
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
        // Expected offer, debug flag, running state and privacy setting, in that order.
        assertEquals("offer1 true true LIN", szm.offerIdentifier + " " + szm.debugMode + " " + szm.running + " " + szm.privacySetting);
        // The session is given the application context, not the activity.
        assertEquals(activity.getApplication(), szm.context);
        track(1);
        // Without baseUrl, tracking reaches SZM only, and the debug flag stays off even though
        // debug was true.
        assertTrue(Measurement.handedOn.isEmpty());
        assertFalse(IOLDebug.isDebugMode());

        // A second init with baseUrl turns on IOMB and the debug mode.
        call("init", "id", "offer2", "debug", true, "baseUrl", "https://iomb.local");
        assertTrue(IOLDebug.isDebugMode());
        track(1);
        // Each handed-on entry reads: base URL, offer, event, category, comment.
        assertEquals("[https://iomb.local offer2 view.Refreshed cat com]", Measurement.handedOn.toString());
    }

    @Test
    public void trackMapsCodesToEvents() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        call("init", "id", "o", "debug", false, "baseUrl", "u");
        for (int code : new int[]{2, 5, 13, 38, 44}) assertEquals("success true", track(code));
        assertEquals("[view.Disappeared cat com, view.Appeared cat com, download.Failed cat com,"
                + " video.Pause cat com, video.SeekForward cat com]", szm.loggedEvents.toString());
        // IOMB receives coarser events than SZM: code 13 (download.Failed) and 44
        // (video.SeekForward) both arrive as view.Appeared, while 38 stays video.Pause. replaceAll
        // strips the base URL, offer, category and comment.
        assertEquals("[view.Disappeared, view.Appeared, view.Appeared, video.Pause, view.Appeared]",
                Measurement.handedOn.toString().replaceAll("u o | cat com", ""));
        // track with an empty map answers an error that carries a NullPointerException.
        assertTrue(call("track").startsWith("error error java.lang.NullPointerException"));
    }

    @Test
    public void sendHandsOnLoggedEventsAndStartsAfresh() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        call("init", "id", "offer", "debug", false);
        track(11);
        assertEquals("success true", call("send"));
        // Code 11 maps to download.Start, and send moves it from logged to sent.
        assertEquals("[download.Start cat com]", szm.sentEvents.toString());
        assertTrue(szm.loggedEvents.isEmpty());
    }

    @Test
    public void initSurveyShowsInvitationInActivityAfterRotation() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.setupActivity(Activity.class)));
        // The second binding replaces the first, as after a rotation, so the dialog must use this
        // activity.
        plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding(activity));
        assertEquals("success true", call("initSurvey", "id", "survey7", "trackingEnabled", true));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Matching the window manager shows the dialog was built on the new activity.
        assertEquals(activity.getWindowManager(), ShadowAlertDialog.getLatestAlertDialog().getContext().getSystemService(Context.WINDOW_SERVICE));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Survey survey7: Language: de, large screen", dialog.getTitle() + ": " + dialog.getMessage());
    }

    @Test
    public void activityDetachTerminatesSession() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        call("init", "id", "offer", "debug", false);
        plugin.onDetachedFromActivity();
        assertFalse(szm.running);
        // After the detach, track is refused like any call made without an activity.
        assertEquals("notImplemented", track(0));
    }
}
