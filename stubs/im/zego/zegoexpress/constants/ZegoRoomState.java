// Stand-in for Zego Express (not served): room connection state.
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
    DISCONNECTED, CONNECTED
}
