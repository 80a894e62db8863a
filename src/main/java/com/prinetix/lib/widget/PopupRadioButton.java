/*
 * A radio button without a visible radio circle that can paint a red rounded badge with a count at
 * its top edge. The badge's visibility comes from the showPopup attribute at construction and
 * later from setDigit, showPopup and hidePopup, which change the flag and invalidate. onDraw
 * measures the current digit string each time it runs and sizes the badge from those bounds.
 */
package com.prinetix.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.prinetix.lib.R;
import com.selnevo.video.DensityUtil;

public class PopupRadioButton extends AppCompatRadioButton {

    private Paint mPaint;
    private Rect bounds;
    private String digit = "0";
    private int digitWidth, digitHeight;
    /**
     * Badge inner padding in dp, converted to pixels on each draw.
     */
    private int padding = 4;
    private int popupVisibility = View.GONE;

    public PopupRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public PopupRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PopupRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect();
        // A transparent button drawable hides the radio circle, leaving only text and badge.
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With no attributes the badge stays hidden until showPopup or setDigit is called.
        if (attrs != null ) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopupRadioButton);
            boolean showPopup = a.getBoolean(R.styleable.PopupRadioButton_showPopup, false);
            if (showPopup) {
                popupVisibility = View.VISIBLE;
            } else {
                popupVisibility = View.GONE;
            }
            a.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (popupVisibility == View.VISIBLE) {
            mPaint.setTextSize(sp2dip(getContext(), 10));
            mPaint.getTextBounds(digit, 0, digit.length(), bounds);
            digitWidth = bounds.width();
            digitHeight = bounds.height();
            int maxLen = Math.max(digitHeight, digitWidth);

            // The badge starts at the horizontal centre; for example, with digit bounds 6x10 and
            // paddingPx 8, maxLen is 10, the rectangle is 26 wide and 26 high with corner radius
            // 13, and the text starts at x+10 with baseline 10*5/4+4 = 16.
            int x = getWidth() * 1 / 2;
            int y = digitHeight * 5 / 4;
            int paddingPx = DensityUtil.dp2px(getContext(), padding);

            // Skips drawing while the view has no width yet or the text has no measured height.
            if (x > 0 && y > 0) {
                mPaint.setColor(Color.RED);
                canvas.drawRoundRect(x, 0f, x + maxLen + 2 * paddingPx, 2 * paddingPx + digitHeight,
                        digitHeight / 2 + paddingPx, digitHeight / 2 + paddingPx, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(digit, x + (maxLen - digitWidth) / 2 + paddingPx, y + paddingPx / 2, mPaint);
            }
        }
    }

    public void setDigit(int num) {
        if (num == 0) {
            hidePopup();
            return;
        }
        // Counts above 99 collapse to the fixed label "99+".
        if (num > 99) {
            digit = "99+";
        } else {
            digit = String.valueOf(num);
        }

        showPopup();
    }

    public static int sp2dip(Context context, float spValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating so the result rounds, e.g. 10sp at scaledDensity 3 gives 30.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public void showPopup() {
        popupVisibility = View.VISIBLE;
        invalidate();
    }

    public void hidePopup() {
        popupVisibility = View.GONE;
        invalidate();
    }
}
