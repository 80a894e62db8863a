/*
 * Builds a pull-to-refresh header whose only child is a ProgressBar, 28dp square. The one- and
 * two-argument constructors chain into the three-argument one, which adds that child.
 */
package com.prinetix.lib.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The default refresh header of the pull-to-refresh lists: a spinner centred in the pulled-down
 * space.
 */
public class BatVsSupperHeaderView extends FrameLayout {

    public BatVsSupperHeaderView(Context context) {
        this(context, null);
    }

    public BatVsSupperHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatVsSupperHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.625, 28 × 2.625
        // = 73.5, plus 0.5 gives 74px.
        int size = (int) (28 * getResources().getDisplayMetrics().density + 0.5f);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
