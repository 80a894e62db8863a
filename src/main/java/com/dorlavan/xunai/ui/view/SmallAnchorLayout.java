/*
 * A RelativeLayout whose height is always four thirds of its width, so its children are laid out
 * in a 3:4 portrait box.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SmallAnchorLayout extends RelativeLayout {
    public SmallAnchorLayout(Context context) {
        super(context);
    }

    public SmallAnchorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallAnchorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //修改宽高比例
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = View.MeasureSpec.EXACTLY;
        // With a minimum of 0, getDefaultSize gives the spec size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED.
        int widthSize = getDefaultSize(0, widthMeasureSpec);
        int heightSize = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        widthSize = getMeasuredWidth();
        // Uses integer math: width 300 gives height 400, and width 301 gives 401.
        heightSize = widthSize * 4 / 3;

        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        // Both new specs are EXACTLY, so the incoming height spec is ignored and children are
        // measured in exactly this box.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, widthMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
