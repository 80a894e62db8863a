package com.dorlavan.xunai.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Frames of local videos.
 */
public class VideoUtils {

    private VideoUtils() {
    }

    /**
     * @param videoPath the video file
     * @param width     width of the thumbnail
     * @param height    height of the thumbnail
     * @param kind      MediaStore.Images.Thumbnails.MINI_KIND (1) or MICRO_KIND (3)
     * @return a frame of the video scaled and cropped to width x height, or null when the
     * video cannot be read
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
