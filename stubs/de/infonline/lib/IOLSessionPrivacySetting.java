// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib;

public enum IOLSessionPrivacySetting { LIN }
