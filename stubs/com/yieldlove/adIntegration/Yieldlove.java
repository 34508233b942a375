// Stand-in for the Yieldlove ad SDK (an ad service, not served): a banner is a plain solid view
// that names its ad slot, an interstitial a plain full-screen view with a Close button. A load
// with no ad slot fails through the listener.
package com.yieldlove.adIntegration;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Yieldlove {
    private static String applicationName;

    public static void setApplicationName(String name) {
        applicationName = name;
    }

    public static String getApplicationName() {
        return applicationName;
    }

    public static void loadBanner(Context context, String adSlotId, YieldloveAdListener listener) {
        if (adSlotId == null || adSlotId.isEmpty()) {
            listener.onAdFailedToLoad("no ad slot");
            return;
        }
        TextView banner = new TextView(context);
        banner.setText("Ad " + applicationName + "/" + adSlotId);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 90, 160));
        banner.setGravity(Gravity.CENTER);
        banner.setMinHeight(150);
        listener.onAdLoaded(banner);
    }

    public static void loadInterstitial(Context context, String adSlotId, YieldloveAdListener listener) {
        if (adSlotId == null || adSlotId.isEmpty()) {
            listener.onAdFailedToLoad("no ad slot");
            return;
        }
        LinearLayout interstitial = new LinearLayout(context);
        interstitial.setOrientation(LinearLayout.VERTICAL);
        interstitial.setBackgroundColor(Color.rgb(160, 60, 0));
        TextView text = new TextView(context);
        text.setText("Interstitial " + applicationName + "/" + adSlotId);
        text.setTextColor(Color.WHITE);
        interstitial.addView(text);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> ((ViewGroup) interstitial.getParent()).removeView(interstitial));
        interstitial.addView(close);
        listener.onAdLoaded(interstitial);
    }
}
