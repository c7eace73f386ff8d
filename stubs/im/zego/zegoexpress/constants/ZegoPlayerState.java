// Stand-in for Zego Express (not served): state of a played stream.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY, PLAYING
}
