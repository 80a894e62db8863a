/*
 * Hosts a VideoChatController as the second of two pages in a ViewPager, with an empty View as the
 * first page, and opens on the controller. init inflates the layout, binds vpVideoChat, then
 * builds the adapter. The binding is undone on detach and redone on attach, so vpVideoChat can
 * only be used while the view is attached.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.List;

public class VideoChatViewPager extends LinearLayout {

    ViewPager vpVideoChat;
    private Unbinder mUnbinder;

    private VideoChatPageAdapter videoChatPageAdapter;
    /**
     * Created once in init and kept across attach and detach, so getVideoChatController returns
     * the same instance for this view's whole lifetime.
     */
    VideoChatController controller;

    public VideoChatViewPager(Context context) {
        super(context);
        init(context);
    }

    public VideoChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public VideoChatViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflating must come before binding, because the binding looks up vpVideoChat among the
        // inflated children.
        inflate(context, R.layout.view_view_chat_pager,this);
        mUnbinder = ButterKnife.bind(this);
        List<View> listView = new ArrayList<>();
        controller = new VideoChatController(context);
        // Page 0 is a blank View and page 1 is the controller. setCurrentItem(1) below starts on
        // the controller, so swiping toward page 0 moves the controller off screen.
        listView.add(new View(context));
        listView.add(controller);
        videoChatPageAdapter = new VideoChatPageAdapter(listView);
        // With a limit of 1 and only two pages, the page beside the current one is kept, so both
        // pages stay in the pager.
        vpVideoChat.setOffscreenPageLimit(1);
        vpVideoChat.setAdapter(videoChatPageAdapter);
        vpVideoChat.setCurrentItem(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds only after a detach has cleared mUnbinder; the first attach reuses the binding
        // made in init.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This leaves vpVideoChat null until the view is attached again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public VideoChatController getVideoChatController() {
        return controller;
    }

    /**
     * 视频界面适配器
     */
    class VideoChatPageAdapter extends PagerAdapter {

        /**
         * The same View instances are added and removed by position. A View can have only one
         * parent, so a page must be destroyed before it is instantiated again.
         */
        private List<View> datas;

        public VideoChatPageAdapter(List<View> datas) {
            this.datas=datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, and isViewFromObject matches it by
            // identity.
            View view=datas.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(datas.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }


    }
}
