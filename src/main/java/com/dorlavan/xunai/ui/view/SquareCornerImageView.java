/*
 * Corner image view kept square by measuring with the width constraint in both directions.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class SquareCornerImageView extends CornerImageView {
    public SquareCornerImageView(Context context) {
        this(context,null);
    }

    public SquareCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SquareCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec as the height spec offers the height exactly what the parent
        // allows for width, so the height follows the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
