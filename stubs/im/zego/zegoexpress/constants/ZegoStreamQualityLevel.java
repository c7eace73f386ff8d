// Stand-in for Zego Express (not served): network quality levels.
package im.zego.zegoexpress.constants;

public enum ZegoStreamQualityLevel {
    GOOD, MEDIUM, BAD, DIE, UNKNOWN
}
