package de.cyrobex.flutteryieldloveads;

import static de.cyrobex.flutteryieldloveads.FlutteryieldloveadsPluginTest.pressOnTop;
import static de.cyrobex.flutteryieldloveads.FlutteryieldloveadsPluginTest.text;

import java.util.Map;

import org.junit.Test;

/**
 * The Flutter host's part for the flutteryieldloveads plug-in, with the test's host: Dart's calls,
 * a consent button pressed, a banner made through the registered factory, and what came back.
 */
public class FlutteryieldloveadsExample extends FlutteryieldloveadsPluginTest {
    private void call(String channel, String method, Map<String, Object> arguments) {
        System.out.println(method + " " + arguments + " -> " + dart.call(channel, method, arguments).text);
    }

    @Test
    public void run() {
        call(MAIN, "setAppName", Map.of("appName", "ExampleNews"));
        call(MAIN, "showConsent", Map.of());
        System.out.println("action bar showing: " + activity.getActionBar().isShowing()
                + "; user presses Accept all on: " + text(pressOnTop(content, "Accept all")));
        call(MAIN, "showPrivacyManager", Map.of());
        System.out.println("user presses Reject all on: " + text(pressOnTop(content, "Reject all")));
        System.out.println("banner shows: " + text(binding.getPlatformViewRegistry().getFactory(MAIN + "/banner")
                .create(activity, 1, Map.of("adSlotId", "example_banner")).getView()));
        call(MAIN + "/interstitial", "showInterstitial", Map.of("adSlotId", "example_interstitial"));
        System.out.println("user presses Close on: " + text(pressOnTop(content, "Close")));
        call(MAIN + "/interstitial", "showInterstitial", Map.of());
        call(MAIN, "unknown", null);
    }
}
