/*
 * Shows a dialog with a scrollable message, a list of sign-up entries from ShareEconomyData, two
 * buttons and a close icon. The constructor inflates the layout, finds the views, registers the
 * dialog as their click listener and fills the message and list adapter from the data. Button taps
 * and list item taps go to a single OnDialogBtnClickListener, while the close icon dismisses
 * directly. The remaining setters restyle the title, message and buttons after construction, and
 * setWindowType moves the dialog into a system overlay window.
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

import com.dorlavan.entity.ShareEconomyData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.adapter.ShareEconomyAdapter;
import com.dorlavan.xunai.ui.view.ListViewForScrollView;

/**
 * 程序提醒弹框
 */

public class ShareEconomyDialog extends CommonDialog{
    protected TextView tv_dialog_title;
    protected ImageView iv_dialog_close;
    protected TextView tv_dialog_content;
    protected Button btn_dialog_left;
    protected Button btn_dialog_right;
    /**
     * Null until setOnBtnClickListener is called; each callback site checks it, so taps before
     * then are ignored.
     */
    protected OnDialogBtnClickListener mOnClickListener;
    protected ListViewForScrollView lvfs_economy;

    protected ShareEconomyAdapter adapter;

    public ShareEconomyDialog(Context context, ShareEconomyData data) {
        super(context,R.style.XBAlertDialog);

        setContentView(R.layout.dialog_agreement_share_economy);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        iv_dialog_close = findViewById(R.id.iv_dialog_close);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        btn_dialog_left = findViewById(R.id.btn_dialog_left);
        btn_dialog_right = findViewById(R.id.btn_dialog_right);
        lvfs_economy = findViewById(R.id.lvfs_economy);

        tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The message view is registered as a click source, but onClick has no case for its id, so
        // taps on it fall to the default branch and do nothing.
        tv_dialog_content.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        btn_dialog_left.setOnClickListener(this);
        btn_dialog_right.setOnClickListener(this);

        tv_dialog_content.setText(data.getSign_up_content());
        // The item callback reads mOnClickListener at tap time, so a listener set after
        // construction still receives onCheck with this dialog and the tapped entry.
        adapter = new ShareEconomyAdapter(context, data.getSign_up_list(), new ShareEconomyAdapter.OnShareEconomyListener() {
            @Override
            public void onItemClick(int position, ShareEconomyData.SignUpListData data) {
                if (mOnClickListener != null){
                    mOnClickListener.onCheck(ShareEconomyDialog.this, data);
                }
            }
        });
        lvfs_economy.setAdapter(adapter);
    }

    public void hideTitle(){
        tv_dialog_title.setVisibility(View.GONE);
    }

    public void setTitle(String title){
        // A null or empty title hides the title view; a later non-empty title sets the text but
        // does not make the view visible again.
        if (!TextUtils.isEmpty(title)){
            tv_dialog_title.setText(title);
        }else{
            tv_dialog_title.setVisibility(View.GONE);
        }
    }

    public void setTitleSize(float titleSize){
        // Sizes are taken in dp; zero or negative values leave the current size unchanged.
        if(tv_dialog_title != null && titleSize > 0){
            tv_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,titleSize);
        }
    }

    public void setContentGravity(int gravity){
        if (tv_dialog_content != null){
            tv_dialog_content.setGravity(gravity);
        }
    }

    public void setWindowType(){

        int LAYOUT_FLAG;
        // API 26 and later use TYPE_APPLICATION_OVERLAY; API 19 through 24 use TYPE_TOAST; every
        // other level uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Applies to this dialog's own window; the TYPE_APPLICATION_OVERLAY case requires the
        // SYSTEM_ALERT_WINDOW permission.
        this.getWindow().setType(LAYOUT_FLAG);

    }

    public void setContent(String content){
        tv_dialog_content.setText(content);
    }

    public void setContentSize(float contentSize){
        if(tv_dialog_content != null && contentSize > 0){
            tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,contentSize);
        }
    }

    public void setLeftBtnText(String lBtnText){
        btn_dialog_left.setText(lBtnText);
    }

    public void setRightBtnText(String rBtnText){
        btn_dialog_right.setText(rBtnText);
    }

    public void setLeftBtnTextColor(int lBtnTextColor){
        // -1 means leave the colour unchanged; as an ARGB int, -1 is opaque white, so white cannot
        // be set through this method.
        if(lBtnTextColor != -1){
            btn_dialog_left.setTextColor(lBtnTextColor);
        }
    }

    public void setRightBtnTextColor(int rBtnTextColor){
        if(rBtnTextColor != -1){
            btn_dialog_right.setTextColor(rBtnTextColor);
        }
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener){
        mOnClickListener=listener;
    }

    public void isShowCloseButton(boolean show) {
        if (show) {
            iv_dialog_close.setVisibility(View.VISIBLE);
        } else {
            iv_dialog_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon dismisses here; the left and right buttons just notify the listener,
        // which receives the dialog so it can dismiss it.
        switch (v.getId()){
            case R.id.iv_dialog_close:
                this.dismiss();
                break;
            case R.id.btn_dialog_left:
                if (mOnClickListener != null){
                    mOnClickListener.onCancel(this);
                }
                break;
            case R.id.btn_dialog_right:
                if (mOnClickListener != null){
                    mOnClickListener.onAgreement(this);
                }
                break;
            default:break;
        }
    }


    /**
     * Receives the right button as onAgreement, the left button as onCancel and a list item tap as
     * onCheck.
     */
    public interface OnDialogBtnClickListener {
        void onAgreement(ShareEconomyDialog dialog);
        void onCancel(ShareEconomyDialog dialog);
        void onCheck(ShareEconomyDialog dialog, ShareEconomyData.SignUpListData data);
    }

}
