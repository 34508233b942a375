/*
 * Runs the plugin's channels in the order an app would, with the inherited fixtures and the stub
 * Yieldlove: set the app name, accept the consent, then reject in the privacy manager. It then
 * builds a banner view, shows and closes an interstitial, and makes two calls that fail.
 */
package de.cyrobex.flutteryieldloveads;

import java.util.Map;

import org.junit.Test;

/** The README's start, as the Flutter host: Dart's calls, a consent choice, a banner; prints each answer. */
public class FlutteryieldloveadsExample extends FlutteryieldloveadsPluginTest {
    private void call(String channel, String method, Map<String, Object> arguments) {
        // Prints the method, its arguments and the answer text, such as "success null".
        System.out.println(method + " " + arguments + " -> " + dart.call(channel, method, arguments).text);
    }

    @Test
    public void run() {
        call(MAIN, "setAppName", Map.of("appName", "ExampleNews"));
        call(MAIN, "showConsent", Map.of());
        // The action bar is hidden while the consent overlay is up; pressing Accept all removes
        // the overlay.
        System.out.println("action bar showing: " + activity.getActionBar().isShowing()
                + "; user presses Accept all on: " + text(pressOnTop(content, "Accept all")));
        call(MAIN, "showPrivacyManager", Map.of());
        System.out.println("user presses Reject all on: " + text(pressOnTop(content, "Reject all")));
        // The factory is looked up under MAIN + "/banner", and view id 1 makes it report on
        // banner_1.
        System.out.println("banner shows: " + text(binding.getPlatformViewRegistry().getFactory(MAIN + "/banner")
                .create(activity, 1, Map.of("adSlotId", "example_banner")).getView()));
        call(MAIN + "/interstitial", "showInterstitial", Map.of("adSlotId", "example_interstitial"));
        System.out.println("user presses Close on: " + text(pressOnTop(content, "Close")));
        // Without adSlotId the stub load fails, so the answer is the loadFailed error.
        call(MAIN + "/interstitial", "showInterstitial", Map.of());
        call(MAIN, "unknown", null);
    }
}
