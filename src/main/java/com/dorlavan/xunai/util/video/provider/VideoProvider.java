/*
 * Queries the media store for videos, newest added first, and hands each row whose file still
 * exists to the callback as a LocalVideo, on the calling thread. On Android 10 and later the
 * rotation comes from an extra orientation column. Below that it is read from each file's own
 * metadata, opening the files one by one.
 */
package com.dorlavan.xunai.util.video.provider;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;

import com.dorlavan.xunai.util.io.CursorUtils;
import com.dorlavan.xunai.util.video.entity.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos from the media store, newest first, skipping files that are gone.
 */
public class VideoProvider extends AbstructProvider {

    public VideoProvider(Context context) {
        super(context);
    }

    @Override
    public void requestVideoList() {
        // The orientation column is requested only on Android 10 (Q) and later. It is added last
        // because the loop reads it by position at index 5.
        boolean hasOrientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        List<String> columns = new ArrayList<>();
        columns.add(MediaStore.Video.Media.DATA);
        columns.add(MediaStore.Video.Media.MIME_TYPE);
        columns.add(MediaStore.Video.Media.DURATION);
        columns.add(MediaStore.Video.Media.WIDTH);
        columns.add(MediaStore.Video.Media.HEIGHT);
        if (hasOrientation) {
            columns.add(MediaStore.Video.Media.ORIENTATION);
        }
        Cursor cursor = null;
        try {
            // Columns are read by position below (0 path, 1 MIME type, 2 duration, 3 width, 4
            // height, 5 orientation), so the order in which they are added above must match.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns.toArray(new String[0]), null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            // A null cursor ends the call without any callback.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // A row with a null path, or whose file no longer exists, is skipped with no
                // callback.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String mimeType = cursor.getString(1);
                long duration = cursor.getLong(2);
                int width = cursor.getInt(3);
                int height = cursor.getInt(4);
                int rotation = hasOrientation ? cursor.getInt(5) : readRotation(path);
                if (callback != null) {
                    // A null MIME type becomes an empty string. With no callback set, rows are
                    // still read and rotations still looked up, but nothing is delivered.
                    callback.onLocalMediaCallback(new LocalVideo(path, mimeType == null ? "" : mimeType,
                            duration, width, height, rotation));
                }
            }
        } finally {
            // Runs even if a callback throws, so the cursor is closed on every path.
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * Reads the rotation from the file itself, where the media store has no column for it.
     */
    private static int readRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing rotation entry gives 0. An unreadable file or a non-numeric value throws a
            // RuntimeException, which also gives 0 below.
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
