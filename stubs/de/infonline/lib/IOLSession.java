// Stand-in for the INFOnline measurement SDK (not served).
// Sessions keep the events logged and hand them on when sent, then start afresh.
package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class IOLSession {
    private static final Map<IOLSessionType, IOLSession> sessions = new EnumMap<>(IOLSessionType.class);

    public Context context;
    public String offerIdentifier;
    public boolean debugMode;
    public IOLSessionPrivacySetting privacySetting;
    public boolean running;
    public final List<IOLEvent> loggedEvents = new ArrayList<>();
    public final List<IOLEvent> sentEvents = new ArrayList<>();

    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        return sessions.computeIfAbsent(type, t -> new IOLSession());
    }

    public void initIOLSession(Context context, String offerIdentifier, boolean debugMode,
                               IOLSessionPrivacySetting privacySetting) {
        this.context = context;
        this.offerIdentifier = offerIdentifier;
        this.debugMode = debugMode;
        this.privacySetting = privacySetting;
        running = true;
    }

    public void logEvent(IOLEvent event) {
        loggedEvents.add(event);
    }

    /**
     * Only prints the events and moves them to sentEvents in this stub, unlike the SDK, which
     * transmits them to its measurement servers.
     */
    public void sendLoggedEvents() {
        System.out.println("[IOL " + offerIdentifier + "] sent " + loggedEvents);
        sentEvents.addAll(loggedEvents);
        loggedEvents.clear();
    }

    public void terminateSession() {
        running = false;
    }
}
