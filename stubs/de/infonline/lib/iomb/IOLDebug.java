// Stand-in for the INFOnline measurement SDK (not served).
package de.infonline.lib.iomb;

public class IOLDebug {
    private static boolean debugMode;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
