/*
 * Wraps an Android Dialog whose content view, gravity, width share and outside-touch cancelling
 * come from subclass hooks, all read once in the constructor. show and dismiss check the dialog's
 * current state, so repeated calls do nothing extra.
 */
package com.prinetix.lib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinetix.lib.R;

public abstract class BaseDialog {
    protected Activity activity;
    protected Dialog dialog;
    protected View rootView;
    protected DialogInterface.OnDismissListener listener;

    /**
     * The abstract hooks run inside this constructor, before the subclass's own field initializers
     * and constructor body, so overrides must not rely on subclass fields.
     */
    public BaseDialog(Activity mContext) {
        this.activity = mContext;
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        init(onCreateView(), getGravity(), widthFraction(), cancelOnTouch());
        dialog.setOnDismissListener(getDimissListener());
    }

    private void init(View rootView, int gravity, float widthFraction, boolean cancelTouch) {
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(cancelTouch);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(gravity);
        // Width is a share of the display width in pixels: a 1080 px display with widthFraction
        // 0.8 gives 864 px, and the int cast drops any fraction.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * widthFraction);
        dialogWindow.setAttributes(lp);
    }

    protected abstract DialogInterface.OnDismissListener getDimissListener();

    protected abstract float widthFraction();

    protected abstract int getGravity();

    protected abstract boolean cancelOnTouch();

    protected abstract View onCreateView();

    public void show() {
        // Does nothing once the host activity is finishing, because its window can no longer carry
        // a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
