// Stand-in for Sourcepoint's GDPR consent library (an ad service, not served): a consent failure.
package com.sourcepoint.gdpr_cmplibrary;

public class ConsentLibException extends Exception {
    public ConsentLibException(String message) {
        super(message);
    }
}
