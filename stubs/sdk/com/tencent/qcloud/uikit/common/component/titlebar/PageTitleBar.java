// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page's title bar with a text on the left, in the center and on the right.
 */
public class PageTitleBar extends FrameLayout {

    /**
     * Where a title goes.
     */
    public enum POSITION {
        LEFT,
        CENTER,
        RIGHT
    }

    private final TextView leftTitle;
    private final TextView centerTitle;
    private final TextView rightTitle;

    public PageTitleBar(Context context) {
        this(context, null);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        leftTitle = newTitle(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        centerTitle = newTitle(Gravity.CENTER, 0);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightTitle = newTitle(Gravity.END | Gravity.CENTER_VERTICAL, padding);
    }

    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                break;
            default:
                centerTitle.setText(title);
                break;
        }
    }

    private TextView newTitle(int gravity, int padding) {
        TextView title = new TextView(getContext());
        title.setTextColor(Color.BLACK);
        title.setSingleLine(true);
        title.setPadding(padding, 0, padding, 0);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return title;
    }
}
