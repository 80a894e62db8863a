/*
 * Guide overlay whose single button only tells the registered listener to dismiss. The view never
 * changes its own visibility, so hiding it is left to the listener.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorlavan.xunai.R;

/**
 * 首页引导页
 */

public class GuideView extends RelativeLayout implements View.OnClickListener {
    private IGuideViewListener listener = null;

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_guide_view, this);
        ButterKnife.bind(this);
        findViewById(R.id.tv_guide_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guide_btn:
                // The listener stays null until setListener is called; clicks before that do
                // nothing.
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
        }
    }

    public void setListener(IGuideViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called once per click on the guide button.
     */
    public interface IGuideViewListener {
        void onDismiss();
    }
}
