/*
 * Shows short or long toasts through one Toast kept in a static field, so a new message replaces
 * the one on screen instead of queueing behind it; cancelToast hides it but keeps the instance for
 * reuse.
 */
package com.selnevo.video;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    private static void showToast(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        // The first call's context creates the Toast; later calls only change its text and
        // duration.
        if (null == toast) {
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }


    /**
     * 长Toast显示
     *
     * @param context
     * @param msg
     */
    public static void showLongToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 长Toast显示
     *
     * @param context
     * @param resId   资源ID
     */
    public static void showLongToast(Context context, int resId) {
        // context is dereferenced here, before showToast's null check, so a null context throws
        // NullPointerException with a resource ID.
        showLongToast(context, context.getResources().getString(resId));
    }

    /**
     * 短Toast显示
     *
     * @param context
     * @param msg
     */
    public static void showShortToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 短Toast显示
     *
     * @param context
     * @param resId   资源ID
     */
    public static void showShortToast(Context context, int resId) {
        showShortToast(context, context.getResources().getString(resId));
    }

    /**
     * 取消吐司显示
     */
    public static void cancelToast() {
        if (null != toast) {
            toast.cancel();
        }
    }

}
