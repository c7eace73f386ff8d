// Stand-in for Zego Express (not served): room login settings.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public String token = "";
}
