// Stand-in for Sourcepoint's consent library (an ad service, not served).
package com.sourcepoint.gdpr_cmplibrary;

import java.util.ArrayList;

public class GDPRUserConsent {
    public final ArrayList<String> acceptedVendors;
    public final ArrayList<String> acceptedCategories;

    public GDPRUserConsent(ArrayList<String> acceptedVendors, ArrayList<String> acceptedCategories) {
        this.acceptedVendors = acceptedVendors;
        this.acceptedCategories = acceptedCategories;
    }
}
