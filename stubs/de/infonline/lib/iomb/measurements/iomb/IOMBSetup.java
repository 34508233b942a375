// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib.iomb.measurements.iomb;

public class IOMBSetup {
    public final String baseUrl;
    public final String offerIdentifier;

    public IOMBSetup(String baseUrl, String offerIdentifier, String hybridIdentifier, String customerData) {
        this.baseUrl = baseUrl;
        this.offerIdentifier = offerIdentifier;
    }
}
