// Stand-in for the Flutter embedding's NavigationChannel: keeps the initial route that the host sets
// before the entrypoint starts.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute;

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }
}
