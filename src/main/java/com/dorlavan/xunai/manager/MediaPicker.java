/*
 * Singleton that opens the app's photo and local-video pickers for a result, with fixed request
 * codes so the calling activity's onActivityResult can tell which picker answered.
 */
package com.dorlavan.xunai.manager;

import android.app.Activity;
import android.content.Intent;

import com.dorlavan.xunai.util.imageselect.utils.ImageSelectorUtils;
import com.dorlavan.xunai.util.video.activity.LocalVideosActivity;

public class MediaPicker {
    /**
     * pickAvatar and pickImage share this code, so their results can't be told apart by request
     * code.
     */
    public static final int PHOTO_SELECT_REQUEST_CODE = 1000;
    public static final int LOCAL_VIDEO_SELECT_REQUEST_CODE = 1001;

    private MediaPicker() {
    }

    public static MediaPicker instance() {
        return MediaPicker.MediaPickerHolder.INSTANCE;
    }

    private static class MediaPickerHolder {
        private static final MediaPicker INSTANCE = new MediaPicker();
    }

    /**
     * Same arguments as pickImage except that the last flag is true.
     */
    public void pickAvatar(Activity activity) {
        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE, true, 1, 1.0F, true);
    }

    public void pickImage(Activity activity) {
        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE, true, 1, 1.0F, false);
    }

    public void pickVideo(Activity activity) {
        Intent intent = new Intent(activity, LocalVideosActivity.class);
        activity.startActivityForResult(intent, LOCAL_VIDEO_SELECT_REQUEST_CODE);
    }
}
