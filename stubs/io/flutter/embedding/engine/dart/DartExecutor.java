// Stand-in for the Flutter embedding's DartExecutor: keeps the entrypoint it is told to run (no Dart
// VM runs here) and routes method calls by channel name to the handlers that MethodChannels register
// on it. dispatchMethodCall is the host side's way in: it delivers a call on a channel name, as
// the Dart side would (for example the home asking for a native page).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    /** The messenger that channels are made on: the executor itself. */
    public DartExecutor getBinaryMessenger() {
        return this;
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            throw new IllegalStateException("an entrypoint is already running: " + entrypoint.dartEntrypointFunctionName);
        }
        entrypoint = dartEntrypoint;
    }

    /** Used by MethodChannel: the handler for one channel name; null removes it. */
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Delivers a call on a channel name to the handler registered there; the handler answers through
     * result. Returns false (and calls nothing) when no handler is registered on that name.
     */
    public boolean dispatchMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }

    public static class DartEntrypoint {
        final String dartEntrypointFunctionName;

        DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** The Dart program's main(). */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
