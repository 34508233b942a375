// Stand-in for the Yieldlove ad SDK (an ad service, not served).
package com.yieldlove.adIntegration;

import android.view.View;

public interface YieldloveAdListener {
    void onAdLoaded(View adView);

    void onAdFailedToLoad(String reason);
}
