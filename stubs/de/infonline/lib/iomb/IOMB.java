// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib.iomb;

import de.infonline.lib.iomb.measurements.Measurement;
import de.infonline.lib.iomb.measurements.iomb.IOMBSetup;
import io.reactivex.rxjava3.core.Single;

public class IOMB {
    public static Single<Measurement> create(IOMBSetup setup) {
        return Single.fromCallable(() -> new Measurement(setup));
    }
}
