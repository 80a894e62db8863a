/*
 * Looks up DiscoverFragment's view pager, tab layout and publish image by id and assigns them to
 * its fields. It routes clicks on the image to the fragment's onClick. It keeps the image view so
 * unbind can remove the click listener after clearing the fields. unbind throws on a second call
 * because the target is already null.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.xunai.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    private View ivDynamicPublicView;

    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        View view;
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_dynamic_public, "field 'ivDynamicPublic' and method 'onClick'");
        target.ivDynamicPublic = Utils.castView(view, R.id.iv_dynamic_public, "field 'ivDynamicPublic'", ImageView.class);
        ivDynamicPublicView = view;
        // The debouncing listener ignores further clicks that come in before the first one has
        // been handled, so a double tap does not open the publish screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tabLayout = null;
        target.ivDynamicPublic = null;

        // Removing the listener drops the view's hold on the fragment through the anonymous
        // listener.
        ivDynamicPublicView.setOnClickListener(null);
        ivDynamicPublicView = null;
    }
}
