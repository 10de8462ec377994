// Stand-in for the Flutter embedding's LifecycleChannel: keeps the app lifecycle state that the host
// reports.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    private String state;

    public void appIsInactive() {
        state = "AppLifecycleState.inactive";
    }
}
