// Stand-in for the Flutter engine (io.flutter:flutter_embedding, not on Maven Central): a call from Dart.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
