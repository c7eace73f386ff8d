// Stand-in for the Flutter engine (not served): a plain stand-in with no Dart side; the codec for plain values, lists and maps.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
