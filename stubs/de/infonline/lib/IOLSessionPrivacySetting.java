// Stand-in for the INFOnline measurement SDK (a measurement service, not served).
package de.infonline.lib;

public enum IOLSessionPrivacySetting { LIN }
