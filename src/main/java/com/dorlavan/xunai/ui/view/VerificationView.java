/*
 * Phone-number field with a send-code button that locks into a countdown. A tap with a non-empty
 * trimmed number calls the listener from setOnSendClickListener, but only while no countdown runs.
 * The view never starts the countdown on its own, so the caller must call updateCounter. The
 * countdown survives detach and reattach because currentSecond keeps the remaining seconds, and
 * reset() cancels it and restores the label.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.video.ToastUtils;
import com.dorlavan.xunai.R;

import java.util.Locale;

public class VerificationView extends FrameLayout {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_send_verif)
    TextView btnSendVerif;

    String countFormat = "%d秒后重新发送";
    boolean isCounting = false;
    /**
     * Seconds left, and also the length of the next countdown, so a restart after reattach resumes
     * from here. It goes back to 60 on finish or reset.
     */
    int currentSecond = 60;
    View.OnClickListener onClickListener;

    public void setOnSendClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    CountDownTimer timer;

    public VerificationView(@NonNull Context context) {
        this(context,null);
    }

    public VerificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VerificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widght_verification,this);
        ButterKnife.bind(this);
    }

    String phoneNumber;
    @OnClick(R.id.btn_send_verif)
    public void onClick(){
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.showLongToast(getContext(),"手机号码不能为空");
            return;
        }
        // While a countdown runs, taps are ignored even with a valid number.
        if (!isCounting) {
            if (onClickListener != null) {
                onClickListener.onClick(btnSendVerif);
            }
        }
    }

    /**
     * Starts a countdown only when none is running, so repeated calls while counting have no
     * effect.
     */
    public void updateCounter(){
        if (isCounting) {
            return;
        }

        startCounter();
    }


    private  void startCounter() {
        // Runs for currentSecond seconds, with one tick per second.
        timer = new CountDownTimer(1000L * currentSecond, 1000L) {
            @Override
            public void onTick(long millis) {
                // isCounting becomes true on the first tick, not when start() is called.
                isCounting = true;

                // Whole seconds left, rounded down: 42,700 ms gives 42.
                currentSecond = (int) (millis / 1000);

                btnSendVerif.setText(String.format(Locale.US,countFormat,currentSecond));
            }

            @Override
            public void onFinish() {
                isCounting = false;
                currentSecond = 60;
                btnSendVerif.setText("发送验证码");
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a countdown that was interrupted by a detach, from the remaining seconds.
        if (isCounting) {
            if (timer != null) {
                timer.cancel();
            }
            startCounter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks on a detached view but keeps isCounting and currentSecond, which
        // onAttachedToWindow uses to resume.
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancels any countdown and restores the idle label, so the button sends again at once.
     */
    public void reset(){
        if(timer != null) {
            timer.cancel();
        }
        isCounting = false;
        currentSecond = 60;
        btnSendVerif.setText("发送验证码");
    }

    public String getPhoneNumber(){
        return etPhone.getText().toString().trim();
    }
}
