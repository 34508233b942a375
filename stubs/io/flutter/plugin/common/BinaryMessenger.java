// Stand-in for the Flutter engine (a host program, not served).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Dart's calls on this channel go to the handler; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
