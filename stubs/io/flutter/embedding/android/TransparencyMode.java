// Stand-in for the Flutter embedding's TransparencyMode: whether a Flutter view's background shows
// what is behind it.
package io.flutter.embedding.android;

public enum TransparencyMode {
    transparent
}
