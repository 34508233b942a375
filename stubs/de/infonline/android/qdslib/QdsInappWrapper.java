// Stand-in for INFOnline's survey wrapper (not served): the survey invitation
// is a plain dialog in the activity.
package de.infonline.android.qdslib;

import android.app.Activity;
import android.app.AlertDialog;

public class QdsInappWrapper {
    private final Activity activity;

    public QdsInappWrapper(Activity activity) {
        this.activity = activity;
    }

    public void showSurveyInvitation(String surveyId, String language, boolean largeScreen) {
        new AlertDialog.Builder(activity)
                .setTitle("Survey " + surveyId)
                .setMessage("Language: " + language + (largeScreen ? ", large screen" : ", small screen"))
                .setPositiveButton("OK", null)
                .show();
    }
}
