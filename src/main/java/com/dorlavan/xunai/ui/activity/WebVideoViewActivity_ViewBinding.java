/*
 * Binds WebVideoViewActivity's views for ButterKnife. The video view is looked up, cast into
 * target.svvWebVideo and given a click listener that calls target.onClick. The rl_web_video layout
 * gets the same listener. unbind clears the field and both listeners, and may run only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SimpleVideoView;

public class WebVideoViewActivity_ViewBinding implements Unbinder {
    private WebVideoViewActivity target;

    private View svvWebVideoView;
    private View rlWebVideoView;

    @UiThread
    public WebVideoViewActivity_ViewBinding(WebVideoViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebVideoViewActivity_ViewBinding(final WebVideoViewActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.svv_web_video, "field 'svvWebVideo' and method 'onClick'");
        // castView throws if the found view is not a SimpleVideoView, so a layout mismatch fails
        // at bind time rather than at first use.
        target.svvWebVideo = Utils.castView(view, R.id.svv_web_video, "field 'svvWebVideo'", SimpleVideoView.class);
        // The raw view references are kept only so unbind can remove their listeners.
        svvWebVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_web_video, "method 'onClick'");
        rlWebVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebVideoViewActivity target = this.target;
        // A null target means unbind already ran, so the second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svvWebVideo = null;

        svvWebVideoView.setOnClickListener(null);
        svvWebVideoView = null;
        rlWebVideoView.setOnClickListener(null);
        rlWebVideoView = null;
    }
}
