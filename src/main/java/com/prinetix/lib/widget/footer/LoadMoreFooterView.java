/*
 * Builds three children in code and stacks them in the frame, each 48 dp high: a row with a small
 * spinner and a text, a failure text and an end text. setStatus shows the one child that matches
 * the status, or none for GONE, and keeps the status that canLoadMore reads. The constructor ends
 * in GONE, so a new footer shows nothing and still lets a page load.
 */
package com.prinetix.lib.widget.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer of a paged list. It shows the load-more state: nothing (GONE), a spinner while a page
 * loads, a failure note, or the end of the list.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    /**
     * Set only by setStatus; the constructor starts it at GONE.
     */
    private Status mStatus;
    private View loadingView;
    private TextView errorView;
    private TextView theEndView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The minimum height still holds in GONE, when every child is hidden, so the footer keeps
        // taking 48 dp.
        int height = dp(48);
        setMinimumHeight(height);

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        loading.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView loadingText = createText(context, "正在加载...");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        loading.addView(loadingText, textParams);
        loadingView = loading;
        errorView = createText(context, "加载失败");
        theEndView = createText(context, "没有更多了");

        // Frame parameters put the three views on top of each other; setStatus decides which one
        // shows.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        addView(loadingView, params);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addView(theEndView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        mStatus = status;
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == Status.ERROR ? VISIBLE : GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    /**
     * A new page may be asked for unless one is loading or the end was reached.
     */
    public boolean canLoadMore() {
        // ERROR allows another try, LOADING blocks a second request while a page loads, and
        // THE_END stops paging.
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }

    private TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 20 dp at density 1.33 is 26.6
        // px, which becomes 27 instead of 26.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
