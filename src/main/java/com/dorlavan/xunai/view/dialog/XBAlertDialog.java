/*
 * Builds a modal alert from the dialog_alert layout, with a title, a scrollable body, a close
 * icon, and left and right buttons that share a line view. The constructor looks up every view
 * once and routes their clicks to this class. Callers then shape the dialog through setters that
 * write straight to those views. Several setters skip input on purpose: a non-positive size, a -1
 * color, or an empty title. onClick dismisses on the close icon and hands the two buttons to an
 * OnDialogBtnClickListener along with the dialog itself. setWindowType can switch the window to a
 * system overlay type chosen by API level.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavan.xunai.R;

/**
 * 通用提示Dialog
 * 1、可改变Title内容、正文内容、左右按钮文字。
 * 2、改变控件效果：设置Title,左右按钮文字，没有title的时候隐藏标题，隐藏左右按钮等功能。
 * 3、统一按钮回调
 */
public class XBAlertDialog extends CommonDialog {

    //Dialog标题
    protected TextView tv_dialog_title;
    //关闭dialog按钮
    protected ImageView iv_dialog_close;
    //Dialog内容
    protected TextView tv_dialog_content;
    //Dialog 左按钮
    protected Button btn_dialog_left;
    //Dialog 右按钮
    protected Button btn_dialog_right;
    /**
     * Hidden by both hideLeftButton and hideRightButton, and no method here shows it again.
     */
    protected View v_line;
    /**
     * Stays null until setOnBtnClickListener is called; while null, taps on the left and right
     * buttons do nothing.
     */
    protected OnDialogBtnClickListener mOnClickListener;

    /**
     * The views are found after setContentView, so every setter below can use them straight away.
     * Registering this as the click listener sends all taps into onClick.
     */
    public XBAlertDialog(Context context) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_alert);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        iv_dialog_close = findViewById(R.id.iv_dialog_close);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        btn_dialog_left =  findViewById(R.id.btn_dialog_left);
        btn_dialog_right = findViewById(R.id.btn_dialog_right);
        v_line = findViewById(R.id.v_line);
        //内容可滚动
        tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_dialog_content.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        btn_dialog_left.setOnClickListener(this);
        btn_dialog_right.setOnClickListener(this);
    }

    public XBAlertDialog(Context context,Boolean isService){
        this(context);
    }

    /**
     * 隐藏标题
     */
    public void hideTitle(){
        tv_dialog_title.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     * @param title 标题内容
     */
    public void setTitle(String title) {
        // A null or empty title hides the view. A later non-empty title sets the text but does not
        // make the view visible again.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }else {
            tv_dialog_title.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题大小
     * @param size 字号(dp)
     */
    public void setTitleSize(float size){
        // The size is read in dp through COMPLEX_UNIT_DIP, so 16 gives 16dp. Zero or negative
        // values leave the current size unchanged.
        if (tv_dialog_title != null && size > 0) {
            tv_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        }
    }

    /**
     * 设置内容对齐方式
     * @param gravity
     */
    public void setContentGravity(int gravity){
        if (tv_dialog_content != null) {
            tv_dialog_content.setGravity(gravity);
        }
    }

    /**
     * 设置dialog的显示类型
     * android4.4-7.0 用 TYPE_TOAST 类型，8.0及以上用 TYPE_APPLICATION_OVERLAY，其他版本用 TYPE_PHONE
     */
    public void setWindowType(){
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {  // 4.4 到 7.0
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // getWindow() is non-null for a Dialog, so this can run before show(). The type should be
        // set before show() for it to take effect. API 19 to 24 (4.4 to 7.0) uses TYPE_TOAST.
        // API 26 and above uses TYPE_APPLICATION_OVERLAY. Every other level, including below 19,
        // uses TYPE_PHONE. Both overlay types need the overlay permission.
        getWindow().setType(type);
    }


    /**
     * 设置内容
     * @param content 内容
     */
    public void setContent(String content) {
        tv_dialog_content.setText(content);
    }

    /**
     * 设置文本大小
     * @param size 字号(dp)
     */
    public void setContentSize(float size){
        if (tv_dialog_content != null && size > 0) {
            tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        }
    }


    /**
     * 设置Dialog左侧的文字
     * @param text 文字
     */
    public void setLeftBtnText(String text) {
        btn_dialog_left.setText(text);
    }

    /**
     * 设置Dialog右侧的文字
     * @param text 文字
     */
    public void setRightBtnText(String text) {
        btn_dialog_right.setText(text);
    }


    /**
     * 设置左边按钮文字颜色，-1 表示不修改
     * @param color
     */
    public void setLeftBtnTextColor(int color) {
        // -1 is the ARGB int for opaque white (0xFFFFFFFF), so opaque white cannot be applied
        // through this method.
        if (color != -1){
            btn_dialog_left.setTextColor(color);
        }
    }

    /**
     * 设置右边按钮文字颜色，-1 表示不修改
     * @param color
     */
    public void setRightBtnTextColor(int color) {
        if (color != -1){
            btn_dialog_right.setTextColor(color);
        }
    }


    /**
     * 隐藏Dialog左侧的按钮
     */
    public void hideLeftButton() {
        // The shared line view is hidden along with the button, so hiding either button removes
        // it.
        btn_dialog_left.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏Dialog右侧的按钮
     */
    public void hideRightButton() {
        btn_dialog_right.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
    }


    /**
     * 设置按钮监听
     */
    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 是否显示关闭按钮
     * @param show
     */
    public void isShowCloseButton(boolean show) {
        if (show) {
            iv_dialog_close.setVisibility(View.VISIBLE);
        } else {
            iv_dialog_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Neither button case calls dismiss. A listener that wants the dialog closed must dismiss
        // the dialog it receives.
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.btn_dialog_left:
                if (mOnClickListener != null) mOnClickListener.onLeftBtnClicked(this);
                break;
            case R.id.btn_dialog_right:
                if (mOnClickListener != null) mOnClickListener.onRightBtnClicked(this);
                break;
        }
    }

    /**
     * Each callback receives the dialog itself, so the listener can read it or dismiss it without
     * holding its own reference.
     */
    public interface OnDialogBtnClickListener {

        abstract void onLeftBtnClicked(XBAlertDialog dialog);

        abstract void onRightBtnClicked(XBAlertDialog dialog);
    }
}
