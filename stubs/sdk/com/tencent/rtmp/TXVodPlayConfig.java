// Stand-in for the video player SDK of package com.tencent.rtmp, which can't be had here (a native
// player). Written from the calls in this app; it decodes and shows nothing.
package com.tencent.rtmp;

/**
 * Settings of a {@link TXVodPlayer}: where played files are cached and how many are kept.
 */
public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String cacheFolderPath) {
        this.cacheFolderPath = cacheFolderPath;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
