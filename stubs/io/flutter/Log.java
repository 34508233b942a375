// Stand-in for the Flutter engine (a host program, not served).
package io.flutter;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
