// Stand-in for Zego Express (not served): result of loading a media player resource (0 is success).
package im.zego.zegoexpress.callback;

public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
