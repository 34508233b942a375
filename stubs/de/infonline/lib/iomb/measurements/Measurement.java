// Stand-in for the INFOnline measurement SDK (not served).
// handedOn stands for what reached the measurement servers.
package de.infonline.lib.iomb.measurements;

import de.infonline.lib.iomb.IOLEvent;
import de.infonline.lib.iomb.measurements.iomb.IOMBSetup;

import java.util.ArrayList;
import java.util.List;

public class Measurement {
    public final IOMBSetup setup;
    public static final List<String> handedOn = new ArrayList<>();

    public Measurement(IOMBSetup setup) {
        this.setup = setup;
    }

    public void logEvent(IOLEvent event) {
        String line = setup.baseUrl + " " + setup.offerIdentifier + " " + event;
        System.out.println("[IOMB] " + line);
        handedOn.add(line);
    }
}
