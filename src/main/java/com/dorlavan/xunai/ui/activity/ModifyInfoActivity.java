/*
 * Shows one edit screen whose visible field, hint, tip and title depend on an integer type read
 * from the launching intent, and hands the trimmed text back to the caller. updateUI reads
 * KEY_TYPE, defaulting to the signature type, and passes it to initViewByType. For signature,
 * greeting and report description that method shows etContent; for every other type it shows
 * etContentSingle together with a tip line. onClick later reads whichever field the same type made
 * visible. Non-empty input is returned under KEY_CONTENT with RESULT_OK and the activity finishes;
 * empty input keeps it open and shows a toast.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.selnevo.video.ToastUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.ClearEditText;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class ModifyInfoActivity extends BaseActivity {

    /**
     * Intent extra keys shared with callers: KEY_TYPE selects the mode on the way in, and
     * KEY_CONTENT carries the entered text back in the result.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTENT = "content";

    public static final int TYPE_MODIFY_SIGNATURE = 1; //修改个性签名
    public static final int TYPE_MODIFY_PHONE = 2; //修改手机号码
    public static final int TYPE_MODIFY_WECHAT = 3; //修改微信号码
    public static final int TYPE_MODIFY_NICK = 4; //修改昵称
    public static final int TYPE_MODIFY_GREET = 5; //修改打招呼内容
    public static final int TYPE_MODIFY_REPORT_DES = 6; //修改举报描述
    public static final int TYPE_MODIFY_REMARKS = 7; //修改备注

    /**
     * Package-visible so the view binding class can assign them; they stay null until binding runs
     * and are set back to null by unbind.
     */
    NavigationBar nbModify;
    EditText etContent;
    ClearEditText etContentSingle;
    TextView tvModifyTip;
    Button submitModify;
    /**
     * Starts at the signature type, so onClick has a defined branch even before updateUI reads the
     * intent.
     */
    private int type = TYPE_MODIFY_SIGNATURE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar that
        // was made translucent above.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_modify_info);
    }

    @Override
    protected void setListener() {
        // The watcher only warns and never changes the text: every edit that leaves 70 or more
        // characters shows the toast again, so deleting from 75 to 74 still shows it.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 70) {
                    ToastUtils.showLongToast(ModifyInfoActivity.this, "最多只能输入70个字符");
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        // A missing extra gives the signature mode; an unlisted value such as 9 takes the else
        // branches, which means etContentSingle with an empty hint, tip and title.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_MODIFY_SIGNATURE);
        initViewByType(type);
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * The first three branches differ only in their toast text. The last branch covers phone,
     * WeChat, nickname, remarks and any unlisted type; it reads etContentSingle and reuses that
     * field's hint as the empty-input message. Because the text is trimmed, input made only of
     * spaces counts as empty.
     */
    public void onClick() {
        Intent intent = new Intent();
        if (type == TYPE_MODIFY_SIGNATURE) {
            String content = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(KEY_CONTENT, content);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showLongToast(getActivity(), "请输入您的个性签名");
            }
        } else if (type == TYPE_MODIFY_GREET) {
            String content = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(KEY_CONTENT, content);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showLongToast(getActivity(), "请输入您的打招呼内容");
            }
        } else if (type == TYPE_MODIFY_REPORT_DES) {
            String content = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(KEY_CONTENT, content);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showLongToast(getActivity(), "请输入您的举报描述");
            }
        } else {
            String content = etContentSingle.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(KEY_CONTENT, content);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showLongToast(getActivity(), getHintByType(type));
            }
        }
    }

    /**
     * Must stay in step with onClick, since the branch chosen here decides which field is visible
     * and onClick reads the field for the same type.
     */
    private void initViewByType(int type) {
        if (type == TYPE_MODIFY_SIGNATURE) {
            etContent.setHint("请填写你的个性签名");
            etContent.setVisibility(View.VISIBLE);
            etContentSingle.setVisibility(View.GONE);
            tvModifyTip.setVisibility(View.GONE);
        } else if (type == TYPE_MODIFY_GREET) {
            etContent.setHint("请填写你的打招呼内容");
            etContent.setVisibility(View.VISIBLE);
            etContentSingle.setVisibility(View.GONE);
            tvModifyTip.setVisibility(View.GONE);
        } else if (type == TYPE_MODIFY_REPORT_DES) {
            etContent.setHint("请填写你的举报描述");
            etContent.setVisibility(View.VISIBLE);
            etContentSingle.setVisibility(View.GONE);
            tvModifyTip.setVisibility(View.GONE);
        } else {
            etContent.setVisibility(View.GONE);
            etContentSingle.setVisibility(View.VISIBLE);
            tvModifyTip.setVisibility(View.VISIBLE);
            etContentSingle.setHint(getHintByType(type));
            tvModifyTip.setText(getTipByType(type));
        }
        // The title is set for every type; a type without a case in getTitleByType gets an empty
        // title.
        nbModify.setTitle(getTitleByType(type));
    }

    private String getTitleByType(int type) {
        String title = "";
        switch (type) {
            case TYPE_MODIFY_SIGNATURE:
                title = "个性签名";
                break;
            case TYPE_MODIFY_GREET:
                title = "打招呼内容";
                break;
            case TYPE_MODIFY_PHONE:
                title = "手机号码";
                break;
            case TYPE_MODIFY_WECHAT:
                title = "微信号码";
                break;
            case TYPE_MODIFY_NICK:
                title = "昵称";
                break;
            case TYPE_MODIFY_REPORT_DES:
                title = "举报描述";
                break;
            case TYPE_MODIFY_REMARKS:
                title = "备注";
                break;
        }
        return title;
    }

    /**
     * Only phone and WeChat have a tip; the other single-field types still show tvModifyTip, but
     * with empty text.
     */
    private String getTipByType(int type) {
        String tip = "";
        switch (type) {
            case TYPE_MODIFY_PHONE:
                tip = "我们保证不外传";
                break;
            case TYPE_MODIFY_WECHAT:
                tip = "官方客服：XXXX 将添加您";
                break;
        }
        return tip;
    }

    /**
     * Returns an empty string for any type without a case. The result serves both as the field
     * hint and as the empty-input toast.
     */
    private String getHintByType(int type) {
        String hint = "";
        switch (type) {
            case TYPE_MODIFY_PHONE:
                hint = "请输入您的手机号码";
                break;
            case TYPE_MODIFY_WECHAT:
                hint = "请输入您的微信号码";
                break;
            case TYPE_MODIFY_NICK:
                hint = "请输入您的昵称";
                break;
            case TYPE_MODIFY_REMARKS:
                hint = "请输入备注";
                break;
            case TYPE_MODIFY_REPORT_DES:
                hint = "请输入您的举报描述";
                break;
        }
        return hint;
    }
}
