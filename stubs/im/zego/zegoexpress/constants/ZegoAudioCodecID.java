// Stand-in for Zego Express (not served): audio codec.
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID {
    LOW3
}
