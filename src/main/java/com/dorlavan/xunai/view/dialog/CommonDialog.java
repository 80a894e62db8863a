/*
 * Base for the app's dialogs. It sets a centred, content-sized window with a half-strength dim
 * behind it and closes on an outside touch by default. It reports back-key and outside-touch
 * events to an optional IKDialogOnTouchType as BACK_DISMISS or OUT_DISMISS. Both constructors run
 * initDialogAttrs after the style is applied, and subclasses make themselves the click listener
 * and override the empty onClick.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.dorlavan.xunai.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    public static final int OUT_DISMISS = 0;
    public static final int BACK_DISMISS = 1;

    public interface IKDialogOnTouchType {
        void onTouchType(int type);
    }

    /**
     * Null unless set. Both reporting paths check it first.
     */
    private IKDialogOnTouchType mIKDialogOnTouchType;

    public void setIKDialogOnTouchType(IKDialogOnTouchType iKDialogOnTouchType) {
        this.mIKDialogOnTouchType = iKDialogOnTouchType;
    }

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        initDialogAttrs(context);
    }

    public CommonDialog(Context context, int style) {
        super(context, style);
        initDialogAttrs(context);
    }

    @Override
    public void onClick(View v) {

    }

    protected void initDialogAttrs(Context context) {

        setCanceledOnTouchOutside(true);

        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        // Replaces all window flags with FLAG_DIM_BEHIND instead of adding to them.
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().getAttributes().dimAmount = 0.5f;

        
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        
        // Sets an owner Activity only when the dialog is built from one.
        if(context instanceof Activity){
        	setOwnerActivity((Activity)context);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Key repeats from holding back are skipped. The report comes before the dismiss,
                // and returning false lets the default back handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    if (mIKDialogOnTouchType != null) {
                        mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                    }

                    if (isShowing()) {
                        dialog.dismiss();
                    }
                }

                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports each outside touch event whether or not the dialog then closes. super decides
        // closing from canceledOnTouchOutside.
        if (isOutOfBounds(getContext(), event) && mIKDialogOnTouchType != null) {
            mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断触摸位置是否在view之外（包含window touch padding）
     */
    public boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the bounds on every side. With slop 16 and a decor view 600 wide, x =
        // 616 is inside and x = 617 is outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final Window window = getWindow();
        if (window == null) {
            return false;
        }
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
