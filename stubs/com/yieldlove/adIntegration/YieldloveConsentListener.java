// Stand-in for the Yieldlove ad SDK (an ad service, not served).
package com.yieldlove.adIntegration;

import android.view.View;

import com.sourcepoint.gdpr_cmplibrary.ConsentLibException;
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

public interface YieldloveConsentListener {
    void OnConsentUIReady(View consentView);

    void OnConsentUIFinished(View consentView);

    void OnConsentReady(GDPRUserConsent consent);

    void OnError(ConsentLibException exception);
}
