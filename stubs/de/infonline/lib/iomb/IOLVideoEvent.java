// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib.iomb;

public class IOLVideoEvent extends IOLEvent {
    public enum IOLVideoEventType { Play, Pause }

    public IOLVideoEvent(IOLVideoEventType type, String category, String comment) {
        super("video." + type, category, comment);
    }
}
