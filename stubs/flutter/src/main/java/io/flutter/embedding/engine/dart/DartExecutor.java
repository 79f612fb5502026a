// Stand-in for the Flutter engine (io.flutter:flutter_embedding, not on Maven Central): a messenger that no Dart side answers.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
}
