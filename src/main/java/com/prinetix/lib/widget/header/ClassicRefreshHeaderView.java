/*
 * Builds a centred horizontal row holding a 20dp ProgressBar and a grey 13sp label 8dp to its
 * right. The shorter constructors chain into the three-argument one, which creates both children.
 */
package com.prinetix.lib.widget.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Plain refresh header of a pull-to-refresh list: a small spinner beside "正在刷新...".
 */
public class ClassicRefreshHeaderView extends LinearLayout {

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Spinner side in pixels, rounded to the nearest: at density 3, 20dp gives 60px.
        int size = (int) (20 * density + 0.5f);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        // SP units, so the label follows the user's font scale setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.parseColor("#999999"));
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap comes from the label's left margin, not from spinner padding; at density 2 it is
        // 16px.
        textParams.leftMargin = (int) (8 * density + 0.5f);
        addView(text, textParams);
    }
}
