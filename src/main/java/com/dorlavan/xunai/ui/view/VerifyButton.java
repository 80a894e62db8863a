/*
 * A send-code button with a countdown. Taps go to the listener from setOnSendClickListener only
 * while no countdown runs, and the host starts one with updateCounter. A CountDownTimer rewrites
 * the label each second and restores it when it finishes. The tick, finish, reset and
 * attach/detach paths all share isCounting and currentSecond, and updateTextColor picks the label
 * colour from isCounting.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlavan.xunai.R;

import java.util.Locale;

public class VerifyButton extends FrameLayout
{

    @BindView(R.id.btn_send_verif) TextView btnSendVerif;


    /**
     * Format for the ticking label; the %d receives currentSecond.
     */
    String countFormat = "%d秒后重新发送";
    boolean isCounting = false;

    CountDownTimer timer;

    /**
     * Seconds the next timer will run. Each tick overwrites it with the whole seconds left, so a
     * restart after detach resumes where it stopped; finish and reset put it back to 60.
     */
    int currentSecond = 60;

    View.OnClickListener onClickListener;

    public void setOnSendClickListener(View.OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    public VerifyButton(@NonNull Context context)
    {
        this(context, null);
    }

    public VerifyButton(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VerifyButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.btn_verify, this);

        ButterKnife.bind(this);
    }


    @OnClick(R.id.btn_send_verif) public void onClick()
    {
        // Taps during a countdown are ignored. The listener receives the inner TextView, not this
        // layout.
        if (!isCounting && onClickListener != null) onClickListener.onClick(btnSendVerif);
    }


    public void updateCounter()
    {
        // A call during a countdown does not restart or extend it.
        if (isCounting) return;

        startCounter();
    }

    private void startCounter()
    {
        timer = new CountDownTimer(currentSecond * 1000L, 1000L)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                isCounting = true;

                // Integer division truncates, so 59990 ms left shows 59.
                currentSecond = (int) (millisUntilFinished / 1000);
                // Locale.US keeps the number in ASCII digits whatever the device locale is.
                btnSendVerif.setText(String.format(Locale.US, countFormat, currentSecond));

                updateTextColor();
            }

            @Override
            public void onFinish()
            {
                isCounting = false;
                currentSecond = 60;

                btnSendVerif.setText("发送验证码");
                updateTextColor();
            }
        }.start();
    }

    @Override protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancelling leaves isCounting true and currentSecond at the last tick, and
        // onAttachedToWindow relies on both to resume.
        if (timer != null) timer.cancel();
    }

    @Override protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Resumes a countdown that was interrupted by a detach.
        if (isCounting) startCounter();
    }

    public void reset()
    {
        // cancel() does not call onFinish, so the finished state is restored by hand below.
        if (timer != null) timer.cancel();
        isCounting = false;
        currentSecond = 60;

        btnSendVerif.setText("发送验证码");
        updateTextColor();
    }

    private void updateTextColor()
    {
        if (isCounting)
        {
            btnSendVerif.setTextColor(ContextCompat.getColor(getContext(), R.color.login_hint));
        }
        else
        {
            btnSendVerif.setTextColor(ContextCompat.getColor(getContext(), R.color.login_title));
        }
    }
}
