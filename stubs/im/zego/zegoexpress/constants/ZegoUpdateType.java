// Stand-in for Zego Express (not served): stream list change kind.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE
}
