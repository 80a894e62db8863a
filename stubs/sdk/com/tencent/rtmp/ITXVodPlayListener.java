// Stand-in for the video player SDK of package com.tencent.rtmp, which can't be had here (a native
// player). Written from the calls in this app; it decodes and shows nothing.
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Events of a {@link TXVodPlayer}, on the main thread. Event 2004 means playback began.
 */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
