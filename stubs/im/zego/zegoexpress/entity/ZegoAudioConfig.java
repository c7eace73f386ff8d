// Stand-in for Zego Express (not served): audio settings made from a preset.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoAudioConfigPreset;

public class ZegoAudioConfig {
    public final ZegoAudioConfigPreset preset;
    public ZegoAudioChannel channel = ZegoAudioChannel.MONO;
    public ZegoAudioCodecID codecID = ZegoAudioCodecID.LOW3;

    public ZegoAudioConfig(ZegoAudioConfigPreset preset) {
        this.preset = preset;
    }
}
