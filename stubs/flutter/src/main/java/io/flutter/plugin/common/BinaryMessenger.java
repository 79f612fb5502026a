// Stand-in for the Flutter engine (io.flutter:flutter_embedding, not on Maven Central).
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
