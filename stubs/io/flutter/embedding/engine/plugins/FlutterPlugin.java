// Stand-in for the Flutter embedding's FlutterPlugin: the two callbacks a plugin gets when it is
// attached to and detached from an engine.
package io.flutter.embedding.engine.plugins;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What a plugin is handed on attach; no plugin registry runs here, so nothing is in it. */
    class FlutterPluginBinding {
    }
}
