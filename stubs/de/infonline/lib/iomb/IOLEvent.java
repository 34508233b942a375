// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib.iomb;

public abstract class IOLEvent extends de.infonline.lib.IOLEvent {
    protected IOLEvent(String type, String category, String comment) {
        super(type, category, comment);
    }
}
