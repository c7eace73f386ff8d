// Stand-in for Zego Express (not served): publishing settings.
package im.zego.zegoexpress.entity;

public class ZegoPublisherConfig {
    public String roomID = "";
}
