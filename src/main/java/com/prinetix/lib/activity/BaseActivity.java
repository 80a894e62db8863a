package com.prinetix.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prinetix.lib.utils.image.AppManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate runs a fixed template: setContentView(), ButterKnife binding,
 * findViews(), setListener(), updateUI(). It registers the screen with AppManager, is the default
 * click listener (clicks go to onViewClick) and owns a simple loading dialog.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    private Unbinder unbinder;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView();
        unbinder = ButterKnife.bind(this);
        if (needAssistActivity()) {
            assistContentResize();
        }
        findViews();
        setListener();
        updateUI();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Only a real finish leaves the stack; a relaunch keeps the same token, and finishing it
        // here would close the new instance too.
        if (isFinishing()) {
            AppManager.getInstance().finishActivity(this);
        }
        super.onDestroy();
    }

    /**
     * The subclass sets its layout here, usually with setContentView(layoutResId).
     */
    protected abstract void setContentView();

    protected abstract void findViews();

    protected abstract void setListener();

    protected abstract void updateUI();

    /**
     * Handles clicks of views whose listener is this activity, unless onClick is overridden.
     */
    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * When true, the content view shrinks to the visible window while the soft keyboard shows,
     * which a translucent status bar otherwise prevents.
     */
    protected boolean needAssistActivity() {
        return true;
    }

    public Activity getActivity() {
        return this;
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A borderless, transparent dialog holding a spinning progress bar; back cancels it, a touch
     * outside does not.
     */
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frame = new FrameLayout(activity);
        ProgressBar progressBar = new ProgressBar(activity);
        frame.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(frame);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void assistContentResize() {
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int usableHeightNow = r.bottom;
                if (usableHeightNow == usableHeightPrevious) {
                    return;
                }
                int fullHeight = child.getRootView().getHeight();
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // More than a quarter of the screen hidden means the keyboard is up.
                if (fullHeight - usableHeightNow > fullHeight / 4) {
                    int[] location = new int[2];
                    child.getLocationInWindow(location);
                    lp.height = usableHeightNow - location[1];
                } else {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        });
    }
}
