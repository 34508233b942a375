// Stand-in for the Yieldlove ad SDK (an ad service, not served). A banner is a plain solid view that
// names its ad slot, an interstitial a plain full-screen view with a Close button; a load with no
// ad slot fails.
package com.yieldlove.adIntegration;

import android.content.Context;
import android.graphics.Color;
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
        load(context, "Ad ", adSlotId, Color.rgb(0, 90, 160), listener);
    }

    public static void loadInterstitial(Context context, String adSlotId, YieldloveAdListener listener) {
        LinearLayout ad = load(context, "Interstitial ", adSlotId, Color.rgb(160, 60, 0), listener);
        if (ad == null) return;
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> ((ViewGroup) ad.getParent()).removeView(ad));
        ad.addView(close);
    }

    private static LinearLayout load(Context context, String kind, String adSlotId, int color,
                                     YieldloveAdListener listener) {
        if (adSlotId == null || adSlotId.isEmpty()) {
            listener.onAdFailedToLoad("no ad slot");
            return null;
        }
        LinearLayout ad = new LinearLayout(context);
        ad.setOrientation(LinearLayout.VERTICAL);
        ad.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(kind + adSlotId);
        text.setTextColor(Color.WHITE);
        ad.addView(text);
        listener.onAdLoaded(ad);
        return ad;
    }
}
