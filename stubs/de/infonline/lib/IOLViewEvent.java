// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib;

public class IOLViewEvent extends IOLEvent {
    public enum IOLViewEventType { Appeared, Refreshed, Disappeared }

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        super("view." + type, category, comment);
    }
}
