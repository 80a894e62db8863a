// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.audioprocessing;

/**
 * Effects on the captured voice. The stand-in processes no sound; it keeps the preset chosen.
 */
public class ZegoAudioProcessing {
    private static ZegoVoiceReverbType reverbPreset = ZegoVoiceReverbType.OFF;

    /**
     * Applies a reverb preset to the voice (OFF for none).
     */
    public static boolean setReverbPreset(ZegoVoiceReverbType type) {
        reverbPreset = type == null ? ZegoVoiceReverbType.OFF : type;
        return true;
    }
}
