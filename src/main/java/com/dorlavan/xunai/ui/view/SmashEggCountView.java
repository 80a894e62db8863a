/*
 * Inflates a row with one count label and binds the label with ButterKnife. setCount fills the
 * label and setSelected toggles a highlight background.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlavan.xunai.R;

public class SmashEggCountView extends RelativeLayout {

    @BindView(R.id.tv_draw_count)
    TextView tvCount;

    public SmashEggCountView(Context context) {
        super(context);
        init(context);
    }

    public SmashEggCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmashEggCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_smash_egg_count_view, this);
        // Must come after inflate, since binding looks up tv_draw_count among the children just
        // added.
        ButterKnife.bind(this);
    }

    public void setCount(int count) {
        // The count is wrapped in fixed text; for example, 10 gives "砸10次".
        tvCount.setText("砸" + count + "次");
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the background changes: selected sets the drawable, and unselected passes 0, which
        // removes it. The superclass method is not called.
        if (selected) {
            setBackgroundResource(R.drawable.bg_btn_smash_egg_count);
        } else {
            setBackgroundResource(0);
        }
    }
}
