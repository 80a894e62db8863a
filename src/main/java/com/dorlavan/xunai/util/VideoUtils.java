package com.dorlavan.xunai.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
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
     * @param kind      MediaStore.Images.Thumbnails.MINI_KIND (1) or MICRO_KIND (3); the frame is
     *                  cut to width x height either way
     * @return the video's representative frame (the decoder's choice, near the start) scaled and
     * cropped to width x height, or null when the video cannot be read
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
        if (frame == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
