// Stand-in for the video player SDK of package com.tencent.rtmp, which can't be had here (a native
// player). Written from the calls in this app; it decodes and shows nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a player draws its video into.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Releases the view's drawing surface when its screen goes away.
     */
    public void onDestroy() {
        removeAllViews();
    }
}
