// Stand-in for Zego Express (not served): a remote user's device state.
package im.zego.zegoexpress.constants;

public enum ZegoRemoteDeviceState {
    OPEN
}
