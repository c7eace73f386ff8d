// Stand-in for Zego Express (not served): audio quality presets.
package im.zego.zegoexpress.constants;

public enum ZegoAudioConfigPreset {
    BASIC_QUALITY, STANDARD_QUALITY, HIGH_QUALITY
}
