// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.soundlevel;

/**
 * Sound levels reported while a {@link ZegoSoundLevelMonitor} runs.
 */
public interface IZegoSoundLevelCallback {
    /**
     * Levels of the played streams.
     */
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos);

    /**
     * Level of the local (published) sound.
     */
    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo);
}
