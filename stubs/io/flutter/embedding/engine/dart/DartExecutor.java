// Stand-in for the Flutter engine (a host program, not served): the Dart side of the channels.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** What the plug-ins sent to Dart, as "channel method arguments". */
    public final List<String> sentToDart = new ArrayList<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call) {
        sentToDart.add(channel + " " + call.method + " " + call.arguments);
        System.out.println("to Dart: " + sentToDart.get(sentToDart.size() - 1));
    }

    /** Delivers a Dart call: with no handler notImplemented, on a throw error, as the engine does. */
    public Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        try {
            handlers.getOrDefault(channel, (c, result) -> result.notImplemented())
                    .onMethodCall(new MethodCall(method, arguments), answer);
        } catch (RuntimeException e) {
            answer.error("error", e.toString(), null);
        }
        return answer;
    }

    /** Dart's answer; null until the plug-in answers. */
    public static class Answer implements MethodChannel.Result {
        public String text;

        public void success(Object result) {
            text = "success " + result;
        }

        public void error(String errorCode, String errorMessage, Object errorDetails) {
            text = "error " + errorCode + " " + errorMessage;
        }

        public void notImplemented() {
            text = "notImplemented";
        }
    }
}
