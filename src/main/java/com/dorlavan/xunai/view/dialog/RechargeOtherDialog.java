/*
 * Collects a recipient id and a whole-number amount, then hands them to a listener as a diamond
 * count. Each edit of the amount field reruns exchangePointToCoin. That method either corrects the
 * field text or stores the amount times ten in exCoin and shows it. A correction writes new text,
 * which fires the watcher again, so the corrected value is what finally gets stored. On confirm,
 * onClick checks that a user was set via setUser and that exCoin is positive before calling
 * onConfirm.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevo.video.ToastUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.NumberUtil;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeOtherDialog extends CommonDialog implements View.OnClickListener {
    protected TextView txt_title;

    protected TextView tvAccountPoint;

    protected TextView tvAccountMoney;

    protected EditText etAccountPoint;

    protected TextView tvRecord;

    protected TextView tvRechargeUser;

    protected Button btnExchange;

    protected OnConfirmListener mOnConfirmListener;

    /**
     * Zero means no user has been chosen yet, and confirm refuses in that state.
     */
    private int mUid;
    /**
     * Only stored and displayed here. It plays no part in the exCoin calculation.
     */
    private int mMoney;
    /**
     * Diamonds to send, derived from the field: 0 when the field is empty, otherwise the entered
     * amount times ten.
     */
    private int exCoin; //钻石

    public int getMoney() {
        return mMoney;
    }

    public void setMoney(int money) {
        mMoney = money;
        tvAccountPoint.setText(NumberUtil.formatNumber(money) + "元");
    }

    public RechargeOtherDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_recharge_other);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        txt_title = findViewById(R.id.tv_title);
        tvAccountPoint = findViewById(R.id.tvAccountPoint);
        tvAccountMoney = findViewById(R.id.tvAccountMoney);
        etAccountPoint = findViewById(R.id.etAccountPoint);
        tvRecord = findViewById(R.id.tvRecord);
        tvRechargeUser = findViewById(R.id.tvRechargeUser);
        btnExchange = findViewById(R.id.btnExchange);

        tvRecord.setOnClickListener(this);
        tvRechargeUser.setOnClickListener(this);
        btnExchange.setOnClickListener(this);

        // Only afterTextChanged does work. It sees the whole edited text, including text this
        // dialog writes back into the field.
        etAccountPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                exchangePointToCoin();
            }
        });
    }

    private void exchangePointToCoin() {
        // Trimmed, so leading or trailing spaces neither count as non-digits nor block the parse.
        String pointStr = etAccountPoint.getText().toString().trim();
        // Empty input clears exCoin and the preview, so confirm sends no amount the field doesn't show.
        if (TextUtils.isEmpty(pointStr)) {
            exCoin = 0;
            tvAccountMoney.setText("");
            return;
        }
        try {
            // Any character other than an ASCII digit gets stripped. If the cleaned text differs,
            // it is written back, which fires the watcher again. For example, "12a" becomes "12",
            // and that second pass sets exCoin to 120.
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(pointStr);
            String newStr = matcher.replaceAll("");
            if (!newStr.equals(pointStr)) {
                ToastUtils.showLongToast(getContext(), "请输入纯数字");
                etAccountPoint.setText(newStr);
                etAccountPoint.setSelection(newStr.length());
                return;
            }
            // Parsing through BigInteger and clamping to Integer.MAX_VALUE keeps very long digit
            // strings from overflowing int. "99999999999" becomes 2147483647 and is then caught by
            // the cap below.
            int point = new BigInteger(pointStr).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
            // The cap rewrites the field to 100000, which reruns this method. The second pass
            // stores exCoin = 1000000, which still fits in an int.
            if (point > 100000) {
                ToastUtils.showLongToast(getContext(), "兑换金额不要超过10万块");
                etAccountPoint.setText(String.valueOf(100000));
                etAccountPoint.setSelection(String.valueOf(100000).length());
                return;
            }
            if (point < 0) {
                etAccountPoint.setText(String.valueOf(0));
                etAccountPoint.setSelection(String.valueOf(0).length());
                return;
            }
            // Ten diamonds per unit entered, so an entry of 250 gives exCoin 2500 and a preview of
            // "=2500钻".
            exCoin = point * 10;
            tvAccountMoney.setText("=" + exCoin + "钻");
        } catch (NumberFormatException e) {
            ToastUtils.showLongToast(getContext(), "请输入纯数字");
            exCoin = 0;
            tvAccountMoney.setText("");
        }
    }

    public static RechargeOtherDialog newInstance(Context context) {
        return new RechargeOtherDialog(context);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }

    /**
     * Must be called before confirm works, and the uid passed must be nonzero. It also darkens the
     * user label to show that a recipient is set.
     */
    public void setUser(int uid) {
        mUid = uid;
        tvRechargeUser.setText("ID:" + uid);
        tvRechargeUser.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Confirm checks its conditions in order: first that a recipient is set, then that the amount
     * is positive. Each failed check shows a toast and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnExchange) {
            if (mOnConfirmListener != null) {
                if (mUid == 0) {
                    ToastUtils.showLongToast(getContext(), "请选择要充值的用户");
                    return;
                } else if (exCoin <= 0) {
                    ToastUtils.showLongToast(getContext(), "请输入正确的钻石数量");
                    return;
                } else {
                    mOnConfirmListener.onConfirm(this, mUid, exCoin);
                }
            } else {
                dismiss();
            }
        } else if (id == R.id.tvRechargeUser) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onSelectUser(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.tvRecord) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onRecord(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * The dialog never dismisses itself once a listener is set, so these callbacks own closing it.
     */
    public interface OnConfirmListener {
        void onSelectUser(Dialog dialog);

        void onConfirm(Dialog dialog, int uid, int coin);

        void onRecord(Dialog dialog);
    }

}
