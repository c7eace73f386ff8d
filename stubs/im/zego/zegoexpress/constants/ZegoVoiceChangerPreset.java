// Stand-in for Zego Express (not served): a voice changer preset, kept by its number.
package im.zego.zegoexpress.constants;

public final class ZegoVoiceChangerPreset {
    public final int value;

    private ZegoVoiceChangerPreset(int value) {
        this.value = value;
    }

    public static ZegoVoiceChangerPreset getZegoVoiceChangerPreset(int value) {
        return new ZegoVoiceChangerPreset(value);
    }
}
