/*
 * Replacement for the SwitchButton of the suke widget library, which no registry serves: a
 * working on/off toggle. A tap flips it (when enabled); the listener hears every change of state,
 * from a tap or from setChecked, and nothing when the state stays the same.
 *
 * Layout attributes (app namespace, looked up by name, so a layout may leave them out):
 * sb_checked (boolean), sb_checked_color (color of the track when on).
 */
package com.suke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

/**
 * A rounded track with a round thumb: thumb on the right and track colored when checked.
 */
public class SwitchButton extends View implements Checkable {

    private static final int DEFAULT_WIDTH_DP = 52;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    private int checkedColor = 0xFF51D367;
    private final int uncheckedColor = 0xFFDDDDDD;
    private final int thumbColor = Color.WHITE;

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            int checkedAttr = attrId("sb_checked");
            if (checkedAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{checkedAttr});
                checked = a.getBoolean(0, false);
                a.recycle();
            }
            int colorAttr = attrId("sb_checked_color");
            if (colorAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{colorAttr});
                checkedColor = a.getColor(0, checkedColor);
                a.recycle();
            }
        }
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Told on every change of the checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) dp(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right - left <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        track.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = Math.max(1f, height * 0.07f);
        float thumbRadius = radius - inset;
        float cx = checked ? right - radius : left + radius;
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }
}
