// Stand-in for the Yieldlove ad SDK (an ad service, not served): the consent flow. Its view is a
// plain one with two labelled buttons; the button pressed is the user's choice.
package com.yieldlove.adIntegration;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sourcepoint.gdpr_cmplibrary.ConsentLibException;
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import java.util.ArrayList;
import java.util.Arrays;

public class YieldloveConsent {
    static final String[] VENDORS = {"Yieldlove", "Google"};
    static final String[] CATEGORIES = {"Advertising", "Measurement"};

    private final Activity activity;
    private final YieldloveConsentListener listener;

    public YieldloveConsent(Activity activity, YieldloveConsentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void collect() {
        show("Your privacy choices");
    }

    public void showPrivacyManager(String privacyManagerId) {
        if (privacyManagerId == null || privacyManagerId.isEmpty()) {
            listener.OnError(new ConsentLibException("no privacy manager id"));
            return;
        }
        show("Privacy manager " + privacyManagerId);
    }

    private void show(String title) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        view.addView(text);
        view.addView(choice(view, "Accept all", true));
        view.addView(choice(view, "Reject all", false));
        listener.OnConsentUIReady(view);
    }

    private Button choice(LinearLayout view, String label, boolean accept) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(v -> {
            listener.OnConsentReady(new GDPRUserConsent(
                    new ArrayList<>(accept ? Arrays.asList(VENDORS) : Arrays.<String>asList()),
                    new ArrayList<>(accept ? Arrays.asList(CATEGORIES) : Arrays.<String>asList())));
            listener.OnConsentUIFinished(view);
        });
        return button;
    }
}
