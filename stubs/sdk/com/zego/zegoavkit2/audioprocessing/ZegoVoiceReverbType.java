// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.audioprocessing;

/**
 * Voice reverb presets, each with the code the app stores.
 */
public enum ZegoVoiceReverbType {
    OFF(0),
    ROOM(1),
    CONCERT_HALL(3),
    RECORDING_STUDIO(5),
    CHURCH(6),
    KTV(7),
    POPULAR(8),
    ROCK(9),
    VOCAL_CONCERT(10);

    private final int code;

    ZegoVoiceReverbType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
