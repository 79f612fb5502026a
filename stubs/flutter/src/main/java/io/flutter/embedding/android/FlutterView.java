// Stand-in for the Flutter engine (io.flutter:flutter_embedding, not on Maven Central): render modes only, nothing renders.
package io.flutter.embedding.android;

public class FlutterView {
    public enum RenderMode { texture }
}
