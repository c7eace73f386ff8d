// Stand-in for Zego Express (not served): audio channel count.
package im.zego.zegoexpress.constants;

public enum ZegoAudioChannel {
    MONO
}
