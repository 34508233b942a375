// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib;

public abstract class IOLEvent {
    public final String type;
    public final String category;
    public final String comment;

    protected IOLEvent(String type, String category, String comment) {
        this.type = type;
        this.category = category;
        this.comment = comment;
    }

    @Override
    public String toString() {
        return type + " " + category + " " + comment;
    }
}
