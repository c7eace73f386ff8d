// Stand-in for Zego Express (not served): publish channel.
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN
}
