// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays nothing.
package com.zego.zegoliveroom.entity;

/**
 * Quality of the published stream.
 */
public class ZegoPublishStreamQuality {
    /** 0 excellent, 1 good, 2 medium, 3 poor. */
    public int quality;
}
