// Stand-in for the Flutter engine (not served): a plain stand-in with no Dart side; how a Flutter screen is opened.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
