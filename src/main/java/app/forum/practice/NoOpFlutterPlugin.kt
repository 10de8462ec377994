/*
 * A singleton FlutterPlugin whose attach and detach callbacks do nothing.
 */
package app.forum.practice

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * 空实现的FlutterPlugin
 */
object NoOpFlutterPlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
