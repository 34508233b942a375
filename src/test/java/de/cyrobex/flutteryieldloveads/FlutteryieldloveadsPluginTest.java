/*
 * Robolectric tests of FlutteryieldloveadsPlugin against the stub Yieldlove SDK. The instance
 * initializer attaches the plugin to the engine, then to a first activity, then reattaches it to
 * activity as after a rotation, so every test checks that the newest activity is used. Calls go
 * through dart.call. What the plugin sends to Dart is read from dart.sentToDart, where each entry
 * is "channel method arguments". Overlays are found as the last child of content.
 */
package de.cyrobex.flutteryieldloveads;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yieldlove.adIntegration.Yieldlove;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutteryieldloveadsPluginTest {
    static final String MAIN = "de.cyrobex.flutteryieldloveads";
    final FlutterEngine engine = new FlutterEngine();
    final DartExecutor dart = engine.getDartExecutor();
    final FlutterPluginBinding binding = new FlutterPluginBinding(engine);
    final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * The content view of the reattached activity, where the consent, privacy manager and
     * interstitial overlays are added.
     */
    final ViewGroup content = activity.findViewById(android.R.id.content);

    {
        // This block runs after the field initializers above it, so binding and activity already
        // exist.
        FlutteryieldloveadsPlugin plugin = new FlutteryieldloveadsPlugin();
        plugin.onAttachedToEngine(binding);
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.setupActivity(Activity.class)));
        plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding(activity)); // rotated
    }

    /** Presses the button with this label on the view on top, and gives that view. */
    static ViewGroup pressOnTop(ViewGroup content, String label) {
        // The last child is the most recently added overlay; the cast assumes it is a ViewGroup.
        ViewGroup top = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        for (View button : top.getTouchables()) {
            // Buttons are TextViews, so the label is compared with their text; if no button
            // matches, nothing is clicked.
            if (label.contentEquals(((TextView) button).getText())) button.performClick();
        }
        return top;
    }

    static String text(View view) {
        // Follows first children down to a TextView; for example, a banner container leads to its
        // ad layout and then to "Ad top".
        return view instanceof TextView ? ((TextView) view).getText().toString() : text(((ViewGroup) view).getChildAt(0));
    }

    @Test
    public void setAppNameAndUnknownMethods() {
        assertEquals("success null", dart.call(MAIN, "setAppName", Map.of("appName", "News")).text);
        assertEquals("News", Yieldlove.getApplicationName());
        assertEquals("notImplemented", dart.call(MAIN, "loadBanner", null).text);
        // The interstitial channel knows only showInterstitial.
        assertEquals("notImplemented", dart.call(MAIN + "/interstitial", "show", null).text);
    }

    @Test
    public void showConsentCoversContentUntilUserChooses() {
        // The child count is taken first, so the check below proves exactly one overlay was added.
        int children = content.getChildCount();
        assertEquals("success null", dart.call(MAIN, "showConsent", null).text);
        assertEquals(children + 1, content.getChildCount());
        assertEquals(MATCH_PARENT, content.getChildAt(children).getLayoutParams().height);
        // While the consent overlay shows, the window goes fullscreen and the action bar hides.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertFalse(activity.getActionBar().isShowing());

        // A null parent means pressing the button removed the overlay.
        assertNull(pressOnTop(content, "Accept all").getParent());
        // The order sent to Dart is UI ready, then the choice with its vendors and categories,
        // then UI finished.
        assertEquals(("[# onConsentUIReady true, # onConsentReady {acceptedVendors=[Yieldlove, Google], acceptedCategories"
                + "=[Advertising, Measurement]}, # onConsentUIFinished true]").replace("#", MAIN), dart.sentToDart.toString());
        // Once the user has chosen, the fullscreen flag and the action bar are restored.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void privacyManagerShowsRejectAllLayer() {
        dart.call(MAIN, "showPrivacyManager", null);
        assertFalse(activity.getActionBar().isShowing());
        ViewGroup manager = pressOnTop(content, "Reject all");
        // The title carries the privacy manager id the plugin passes, androidRejectAllLayer.
        assertEquals("Privacy manager androidRejectAllLayer", text(manager));
        // Index 1 is the choice, sent after onConsentUIReady at index 0; Reject all gives empty
        // lists.
        assertEquals(MAIN + " onConsentReady {acceptedVendors=[], acceptedCategories=[]}", dart.sentToDart.get(1));
        assertNull(manager.getParent());
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void bannerFactoryShowsBannerAndReportsLoad() {
        View banner = binding.getPlatformViewRegistry().getFactory(MAIN + "/banner")
                .create(activity, 3, Map.of("adSlotId", "top")).getView();
        assertEquals(activity, banner.getContext());
        assertEquals("Ad top", text(banner));
        // Empty args give no slot, so view 4 reports a failure on banner_4.
        binding.getPlatformViewRegistry().getFactory(MAIN + "/banner").create(activity, 4, Map.of());
        assertEquals(List.of(MAIN + "/banner_3 onAdLoaded top", MAIN + "/banner_4 onAdFailedToLoad no ad slot"), dart.sentToDart);
    }

    @Test
    public void interstitialShowsOverActivityOrAnswersError() {
        assertEquals("error loadFailed no ad slot", dart.call(MAIN + "/interstitial", "showInterstitial", Map.of()).text);
        assertEquals("success true", dart.call(MAIN + "/interstitial", "showInterstitial", Map.of("adSlotId", "mid")).text);
        // The interstitial added on top fills the content's width.
        assertEquals(MATCH_PARENT, content.getChildAt(content.getChildCount() - 1).getLayoutParams().width);
        assertNull(pressOnTop(content, "Close").getParent());
    }
}
