// Stand-in for the Flutter engine (not served): a plain stand-in with no Dart side; how a channel's messages would be encoded for Dart; messages stay objects here.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
