// Stand-in for the Flutter embedding's MethodChannel: a named channel on an engine's DartExecutor.
// The handler set here is the one the executor hands calls for this name to
// (DartExecutor.dispatchMethodCall); its answer goes back through a MethodChannel.Result.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {
    private final DartExecutor messenger;
    private final String name;

    public MethodChannel(DartExecutor messenger, String name) {
        if (messenger == null || name == null) {
            throw new IllegalArgumentException("a channel needs a messenger and a name");
        }
        this.messenger = messenger;
        this.name = name;
    }

    /** Registers (or, with null, removes) the handler for this channel's name on the executor. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /**
     * A call toward the Dart side. No Dart program runs in this build, so nothing receives it; it
     * is dropped, as the real channel drops a message that no Dart handler listens to.
     */
    public void invokeMethod(String method, Object arguments) {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        /** The answer to a method that the handler does not know; no Dart caller waits on it here. */
        default void notImplemented() {
        }
    }
}
