// Stand-in for Sourcepoint's consent library (an ad service, not served).
package com.sourcepoint.gdpr_cmplibrary;

public class ConsentLibException extends Exception {
}
