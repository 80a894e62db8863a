// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.widget.photoview;

import android.widget.ImageView;

/**
 * A tap on the photo of a {@link PhotoView}.
 */
public interface OnPhotoTapListener {

    /**
     * x and y are where the tap fell, as fractions (0 to 1) of the view's width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
