// Stand-in for the Yieldlove ad SDK (an ad service, not served): the consent flow, a plain view
// whose two labelled buttons give the user's choice back.
package com.yieldlove.adIntegration;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;

import java.util.ArrayList;
import java.util.List;

public class YieldloveConsent {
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
        for (String label : new String[]{"Accept all", "Reject all"}) {
            boolean accept = label.startsWith("Accept");
            Button button = new Button(activity);
            button.setText(label);
            button.setOnClickListener(v -> {
                // In this stub each button reports fixed lists, two named vendors and two
                // categories on accept and both empty on reject, while the real library reports
                // the choices the user made in its consent message.
                listener.OnConsentReady(new GDPRUserConsent(
                        new ArrayList<>(accept ? List.of("Yieldlove", "Google") : List.of()),
                        new ArrayList<>(accept ? List.of("Advertising", "Measurement") : List.of())));
                listener.OnConsentUIFinished(view);
            });
            view.addView(button);
        }
        listener.OnConsentUIReady(view);
    }
}
