/*
 * Base FrameLayout for screen-like views: construction makes sure a ViewParam exists and makes the
 * view clickable. Subclasses fill the lifecycle hooks init, refresh, onPause, onResume and
 * onDestroy. setContentView inflates a layout as direct children of this view. refresh records
 * that it has run in hasRefresh, so overrides should call super.
 */
package com.dorlavan.xunai.util.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorlavan.xunai.view.ViewParam;

/**
 * 界面基类
 *
 */
public class XBBaseView extends FrameLayout {
    /**
     * Set by refresh and never cleared in this class.
     */
    public boolean hasRefresh;
    protected LayoutInflater mInflater;
    protected ViewParam mViewParam;
    protected String pageName = "";

    /**
     * Only cleared here, in onPause; nothing in this class sets it.
     */
    protected boolean hasShow = false;

    protected String soucreFrom = "";

    public XBBaseView(Context context) {
        super(context);
        construct();
    }

    public XBBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct();
    }

    private void construct() {
        if (null == mViewParam) {
            mViewParam = new ViewParam();
        }
        // Clickable so this view consumes touches instead of letting them reach views beneath it.
        setClickable(true);
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }


    /**
     * 获取一个ViewParam
     */
    public ViewParam getViewParam() {
        return mViewParam;
    }

    /**
     * 设置一个ViewParam
     */
    public void setViewParam(ViewParam viewParam) {
        // Compares by identity only; null is accepted and replaces the current param.
        if (mViewParam != viewParam) {
            mViewParam = viewParam;
        }
    }

    /**
     * 初始化操作
     */
    public void init() {

    }

    /**
     * 设置显示的内容
     *
     * @param layoutId
     */
    protected void setContentView(int layoutId) {
        mInflater = LayoutInflater.from(getContext());
        try {
            // With attachToRoot true the inflated views go straight under this FrameLayout; an
            // OutOfMemoryError is only logged and leaves the view without that content.
            mInflater.inflate(layoutId, this, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁当前view
     */
    public void onDestroy() {

    }

    /**
     * 刷新当前view
     */
    public void refresh() {
        hasRefresh = true;
    }

    /**
     * 刷新标题信息
     */
    public void refreshTitle() {

    }

    /**
     * 界面被暂停
     */
    public void onPause() {
        if (hasShow) {
            hasShow = false;
        }
    }

    /**
     * 界面被显示
     */
    public void onResume() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
