// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib;

public enum IOLSessionType { SZM }
