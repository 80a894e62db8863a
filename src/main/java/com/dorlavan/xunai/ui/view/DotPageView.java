/*
 * Row of page indicator dots. setPageCount rebuilds one View per page inside bgView, which
 * ButterKnife.bind must have set in init first. setCurrentPage gives the dot at the chosen index
 * the selected background and every other dot the plain one.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页控件
 */

public class DotPageView extends LinearLayout {
    private int currentPage = 0;
    private List<View> dots = new ArrayList<>();
    LinearLayout bgView;

    public DotPageView(Context context) {
        super(context);
        init(context);
    }

    public DotPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_dot_page, this);
        ButterKnife.bind(this);
    }

    public void setPageCount(int pageCount) {
        // Old dots are removed first, so repeated calls replace the row instead of adding to it.
        dots.clear();
        bgView.removeAllViews();
        currentPage = 0;
        int size = DensityUtils.dip2px(getContext(),10);
        int margin = DensityUtils.dip2px(getContext(),15);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LayoutParams(size, size);
            // The first dot gets no left margin, so three pages take 10 + 15 + 10 + 15 + 10 = 60
            // dp.
            lp.leftMargin = i == 0 ? 0 : margin;
            dot.setLayoutParams(lp);
            bgView.addView(dot);
            dots.add(dot);
        }
        setCurrentPage(0);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * An index outside 0..pageCount-1 is still stored but leaves every dot unselected.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        for (int i = 0; i < dots.size(); i++) {
            View dot = dots.get(i);
            if(i == currentPage){
                dot.setBackgroundResource(R.drawable.bg_page_dot_select);
            }else {
                dot.setBackgroundResource(R.drawable.bg_page_dot);
            }
        }
    }
}
