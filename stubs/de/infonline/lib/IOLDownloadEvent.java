// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib;

public class IOLDownloadEvent extends IOLEvent {
    public enum IOLDownloadEventType { Cancelled, Start, Succeeded, Failed }

    public IOLDownloadEvent(IOLDownloadEventType type, String category, String comment) {
        super("download." + type, category, comment);
    }
}
