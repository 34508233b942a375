/*
 * Bridges plugin calls to two measurement paths: the SZM IOLSession, which init sets up and track,
 * send and terminate use, and an optional IOMB measurement that init creates only when a base URL
 * is given. track builds one event for each path from an integer code. It logs the first to the
 * session, and the second to the IOMB measurement once that exists. send flushes the session's
 * logged events, initSurvey shows a survey invitation on the hosting activity, and terminate ends
 * the session on the UI thread. init should come first, since the other calls rely on the session
 * it sets up.
 */
package de.cyrobex.ams.flutter_ivw;

import android.app.Activity;

import de.infonline.android.qdslib.QdsInappWrapper;
import de.infonline.lib.IOLDownloadEvent;
import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;
import de.infonline.lib.IOLVideoEvent;
import de.infonline.lib.IOLViewEvent;
import de.infonline.lib.iomb.IOLDebug;
import de.infonline.lib.iomb.IOMB;
import de.infonline.lib.iomb.measurements.Measurement;
import de.infonline.lib.iomb.measurements.iomb.IOMBSetup;

public class AndroidIvw {
    /**
     * Package-private so the plugin can hand in the new activity after a configuration change;
     * init, initSurvey and terminate all read it.
     */
    Activity activity;
    /**
     * Null until the IOMB create subscription delivers a measurement, so track checks it before
     * logging.
     */
    private Measurement iomb;
    private String ivwId;

    /**
     * @param activity The activity hosting the plugin
     */
    public AndroidIvw(Activity activity) {
        System.out.println("[IVW] Class created ");
        this.activity = activity;
    }


    public void init(String ivwId, boolean debug, String baseUrl) {
        this.ivwId = ivwId;
        System.out.println("[IVW] init " + ivwId);

        // The session is looked up by type on each call rather than stored, so track, send and
        // terminate all reach the same SZM session through the same lookup.
        IOLSession session = IOLSession.getSessionForType(IOLSessionType.SZM);

        session.initIOLSession(
                activity.getApplication(),
                ivwId,
                debug,
                IOLSessionPrivacySetting.LIN
        );
        if (baseUrl != null) {
            // The measurement arrives through a subscription and may be set only after init
            // returns; track calls made before then log to the session alone.
            IOMB.create(new IOMBSetup(baseUrl, ivwId, null, null)).subscribe(iomb -> {
                this.iomb = iomb;
            }) ;

            // IOMB debug mode is switched on only inside the base-URL branch; without a base URL
            // the debug flag reaches only the session.
            if(debug) {
                IOLDebug.setDebugMode(true);
            }
        }
    }

    public void track(int eventType, String objectName, String objectValue){
        System.out.println("[IVW] Track " + eventType + " with " + objectName + " and " + objectValue);

        // These are the defaults when the switch matches nothing: any other code, such as 5, logs
        // an Appeared view event on both paths.
        IOLEvent event = new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared, objectName, objectValue);
        de.infonline.lib.iomb.IOLEvent iombEvent = new de.infonline.lib.iomb.IOLViewEvent(de.infonline.lib.iomb.IOLViewEvent.IOLViewEventType.Appeared, objectName, objectValue);


        // Codes 0 to 2 are view events, 10 to 13 downloads and 37 to 44 video. Only codes 1, 2, 37
        // and 38 also replace the IOMB event. For the other matched codes, such as 11 (download
        // start), the IOMB path still gets the Appeared view event built above.
        switch (eventType) {
            case 0:
                event = new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared, objectName, objectValue);
                break;
            case 1:
                event = new IOLViewEvent(IOLViewEvent.IOLViewEventType.Refreshed, objectName, objectValue);
                iombEvent = new de.infonline.lib.iomb.IOLViewEvent(de.infonline.lib.iomb.IOLViewEvent.IOLViewEventType.Refreshed, objectName, objectValue);
                break;
            case 2:
                event = new IOLViewEvent(IOLViewEvent.IOLViewEventType.Disappeared, objectName, objectValue);
                iombEvent = new de.infonline.lib.iomb.IOLViewEvent(de.infonline.lib.iomb.IOLViewEvent.IOLViewEventType.Disappeared, objectName, objectValue);
                break;

            case 10:
                event = new IOLDownloadEvent(IOLDownloadEvent.IOLDownloadEventType.Cancelled, objectName, objectValue);
                break;
            case 11:
                event = new IOLDownloadEvent(IOLDownloadEvent.IOLDownloadEventType.Start, objectName, objectValue);
                break;
            case 12:
                event = new IOLDownloadEvent(IOLDownloadEvent.IOLDownloadEventType.Succeeded, objectName, objectValue);
                break;
            case 13:
                event = new IOLDownloadEvent(IOLDownloadEvent.IOLDownloadEventType.Failed, objectName, objectValue);
                break;

            case 37:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.Play, objectName, objectValue);
                iombEvent = new de.infonline.lib.iomb.IOLVideoEvent(de.infonline.lib.iomb.IOLVideoEvent.IOLVideoEventType.Play, objectName, objectValue);
                break;
            case 38:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.Pause, objectName, objectValue);
                iombEvent = new de.infonline.lib.iomb.IOLVideoEvent(de.infonline.lib.iomb.IOLVideoEvent.IOLVideoEventType.Pause, objectName, objectValue);
                break;
            case 39:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.Stop, objectName, objectValue);
                break;
            case 40:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.Next, objectName, objectValue);
                break;
            case 41:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.Previous, objectName, objectValue);
                break;
            case 42:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.Replay, objectName, objectValue);
                break;
            case 43:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.SeekBack, objectName, objectValue);
                break;
            case 44:
                event = new IOLVideoEvent(IOLVideoEvent.IOLVideoEventType.SeekForward, objectName, objectValue);
                break;
        }

        IOLSession.getSessionForType(IOLSessionType.SZM).logEvent(event);
        // Skipped until the asynchronous IOMB setup has finished, and skipped every time when init
        // got no base URL.
        if (iomb != null) {
            iomb.logEvent(iombEvent);
        }
    }


    public void send () {
        IOLSession.getSessionForType(IOLSessionType.SZM).sendLoggedEvents();

    }

    public void initSurvey(String surveyString, boolean largeScreen){
        System.out.println("[IVW] Initializing IVW survey with " + surveyString);
        // A new wrapper is built on every call, and the survey language passed to it is fixed to
        // "de".
        QdsInappWrapper qdsInapp = new QdsInappWrapper(this.activity);
        qdsInapp.showSurveyInvitation(surveyString, "de", largeScreen);
    }


    public void terminate() {
        // The session is ended on the activity's UI thread, so terminate can return before the
        // session ends; any exception is printed rather than passed to the caller.
        Runnable myRunnable = new Runnable(){
            @Override
            public void run() {
                try {
                    IOLSession.getSessionForType(IOLSessionType.SZM).terminateSession();
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        };
        activity.runOnUiThread(myRunnable);
    }
}
