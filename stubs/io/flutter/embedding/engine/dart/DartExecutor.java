// Stand-in for the Flutter engine (a host program, not served): the Dart side of the method
// channels. The host delivers Dart's calls with call() and reads what plug-ins sent in sentToDart.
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
    /** Each call a plug-in sent to Dart, as "channel method arguments". */
    public final List<String> sentToDart = new ArrayList<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        System.out.println("to Dart: " + channel + " " + call.method + " " + call.arguments);
        sentToDart.add(channel + " " + call.method + " " + call.arguments);
    }

    /**
     * Delivers a Dart call. A channel with no handler answers notImplemented, and an exception
     * thrown by the handler answers error, as the engine does.
     */
    public Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.notImplemented();
            return answer;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), answer);
        } catch (RuntimeException e) {
            answer.error("error", String.valueOf(e), null);
        }
        return answer;
    }

    /** The answer Dart gets: null until the plug-in answers. */
    public static class Answer implements MethodChannel.Result {
        public String text;

        @Override
        public void success(Object result) {
            text = "success " + result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            text = "error " + errorCode + " " + errorMessage;
        }

        @Override
        public void notImplemented() {
            text = "notImplemented";
        }
    }
}
