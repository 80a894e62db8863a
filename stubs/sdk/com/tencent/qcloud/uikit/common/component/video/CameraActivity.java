// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a short video with the phone's camera app, then hands the result to {@link #mCallBack}
 * and closes. The result is an Intent holding the video file ("camera_video_path"), a cover
 * picture taken from its first frame ("camera_image_path"), the cover's size ("image_width",
 * "image_height") and the video's length in milliseconds ("video_time"). Without a camera app,
 * or when the recording is cancelled or unreadable, the callback gets an error.
 */
public class CameraActivity extends Activity {
    /** Told the result of the next recording; set before starting this activity. */
    public static IUIKitCallBack mCallBack;

    private static final int REQUEST_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            finishWithError("没有可用的相机");
            return;
        }
        startActivityForResult(capture, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finishWithError("录制已取消");
            return;
        }
        final Uri videoUri = data.getData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = readVideo(videoUri);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            finishWithError("视频读取失败");
                        } else {
                            IUIKitCallBack callBack = mCallBack;
                            if (callBack != null) {
                                callBack.onSuccess(result);
                            }
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the video into the app's cache and takes its cover; null on failure.
     */
    private Intent readVideo(Uri videoUri) {
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        String name = String.valueOf(System.currentTimeMillis());
        File videoFile = new File(dir, name + ".mp4");
        File coverFile = new File(dir, name + ".jpg");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (InputStream in = getContentResolver().openInputStream(videoUri);
             OutputStream out = new FileOutputStream(videoFile)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            retriever.setDataSource(this, videoUri);
            Bitmap cover = retriever.getFrameAtTime(0);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Intent result = new Intent();
            result.putExtra("camera_video_path", videoFile.getAbsolutePath());
            result.putExtra("video_time", durationText == null ? 0L : Long.parseLong(durationText));
            if (cover != null) {
                try (OutputStream coverOut = new FileOutputStream(coverFile)) {
                    cover.compress(Bitmap.CompressFormat.JPEG, 90, coverOut);
                }
                result.putExtra("camera_image_path", coverFile.getAbsolutePath());
                result.putExtra("image_width", cover.getWidth());
                result.putExtra("image_height", cover.getHeight());
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing was opened.
            }
        }
    }

    private void finishWithError(String message) {
        IUIKitCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.onError("CameraActivity", -1, message);
        }
        finish();
    }
}
