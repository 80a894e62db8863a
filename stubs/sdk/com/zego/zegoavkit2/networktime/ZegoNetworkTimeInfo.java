// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.networktime;

/**
 * A network time reading.
 */
public class ZegoNetworkTimeInfo {
    /** Milliseconds since the epoch; 0 when no time is known yet. */
    public long timestamp;
}
