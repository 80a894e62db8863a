// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.video.listener;

/**
 * Gestures on a {@link com.tencent.qcloud.uikit.common.component.video.CaptureButton}: a tap takes
 * a picture, a long press records. Times are in milliseconds.
 */
public interface CaptureListener {
    void takePictures();

    /**
     * Released before the shortest allowed recording.
     */
    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    /**
     * The finger moved up by zoom pixels while recording.
     */
    void recordZoom(float zoom);

    void recordError();
}
