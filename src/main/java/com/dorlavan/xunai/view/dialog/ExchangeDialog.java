/*
 * Lets the user type a whole number and checks it against a balance set through setMoney. On every
 * edit the text watcher recomputes exCoin and its preview. The exchange button passes the last
 * exCoin to an OnConfirmListener, or dismisses when no listener is set.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Dialog;
import android.content.Context;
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

import java.util.regex.Pattern;

public class ExchangeDialog extends CommonDialog implements View.OnClickListener {

    public interface OnConfirmListener {

        void onConfirm(Dialog dialog, int exCoin);

    }

    protected TextView txt_title;
    protected TextView tvAccountPoint;
    protected TextView tvAccountMoney;
    protected Button btnExchange;
    protected EditText etAccountPoint;
    protected OnConfirmListener mOnConfirmListener;
    /**
     * Balance that entries are checked against. It stays 0 until setMoney, so before that call
     * every positive entry fails the check.
     */
    private int mMoney;
    /**
     * Amount sent on confirm. It is 0 whenever the entry is empty, refused or unparsable.
     */
    private int exCoin;

    public int getMoney() {
        return mMoney;
    }

    public void setMoney(int money) {
        this.mMoney = money;
        tvAccountPoint.setText(NumberUtil.formatNumber(money) + "元");
    }

    public ExchangeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exchange);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        txt_title = findViewById(R.id.tv_title);
        tvAccountPoint = findViewById(R.id.tvAccountPoint);
        tvAccountMoney = findViewById(R.id.tvAccountMoney);
        etAccountPoint = findViewById(R.id.etAccountPoint);
        btnExchange = findViewById(R.id.btnExchange);
        btnExchange.setOnClickListener(this);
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


    /**
     * 兑换
     */
    private void exchangePointToCoin() {
        String coinText = etAccountPoint.getText().toString().trim();
        // Empty input clears exCoin and its preview, so confirm sends no amount the field doesn't show.
        if (TextUtils.isEmpty(coinText)) {
            exCoin = 0;
            tvAccountMoney.setText("");
            return;
        }

        try {
            // 去掉所有非数字字符
            Pattern CHINESE = Pattern.compile("[^0-9]");
            String replaceAll = CHINESE.matcher(coinText).replaceAll("");
            // Writing the stripped text back fires this watcher again, and that second run checks
            // and prices the digits alone. For example, "12a" becomes "12", and exCoin is computed
            // on the re-run.
            if (!replaceAll.equals(coinText)) {
                ToastUtils.showLongToast(getContext(), "请输入纯数字");
                etAccountPoint.setText(replaceAll);
                etAccountPoint.setSelection(replaceAll.length());
                return;
            }


            // Each unit typed costs 100 of mMoney. With mMoney 1000, 10 passes because 1000 is not
            // greater, and 11 fails.
            if (Integer.parseInt(coinText) * 100 > mMoney) {
                ToastUtils.showLongToast(getContext(), "金额不足，无法兑换");
                exCoin = 0;
                tvAccountMoney.setText("");
                return;
            }
            // Each unit converts to 10, so typing 5 gives exCoin 50 and the preview "=50钻".
            exCoin = Integer.parseInt(coinText) * 10;
            tvAccountMoney.setText("=" + exCoin + "钻");


        } catch (NumberFormatException e) {
            ToastUtils.showLongToast(getContext(), "请输入纯数字");
            exCoin = 0;
            tvAccountMoney.setText("");
            return;
        }

    }

    public static ExchangeDialog newInstance(Context context) {
        return new ExchangeDialog(context);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void hideTitle() {
        this.txt_title.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnExchange:
                if (mOnConfirmListener != null) {
                    // The dialog stays open after confirm, and exCoin may be 0 if the entry was
                    // empty or refused.
                    mOnConfirmListener.onConfirm(this, exCoin);

                } else {
                    this.dismiss();

                }
                break;
            default:
                break;
        }
    }
}
