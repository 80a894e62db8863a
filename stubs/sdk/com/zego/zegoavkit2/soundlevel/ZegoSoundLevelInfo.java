// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.soundlevel;

/**
 * The sound level of one stream.
 */
public class ZegoSoundLevelInfo {
    public String streamID;
    /** 0 (silent) to 100. */
    public float soundLevel;
}
