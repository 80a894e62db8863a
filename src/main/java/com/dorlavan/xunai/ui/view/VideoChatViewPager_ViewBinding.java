/*
 * Fills VideoChatViewPager's vpVideoChat from its inflated children and clears it again on unbind.
 * Construction throws if vpVideoChat is missing or has the wrong type.
 */
package com.dorlavan.xunai.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VideoChatViewPager_ViewBinding implements Unbinder {
    private VideoChatViewPager target;

    public VideoChatViewPager_ViewBinding(VideoChatViewPager target) {
        this(target, target);
    }

    public VideoChatViewPager_ViewBinding(VideoChatViewPager target, View source) {
        this.target = target;

        target.vpVideoChat = Utils.findRequiredViewAsType(source, R.id.vpVideoChat, "field 'vpVideoChat'", ViewPager.class);
    }

    @Override
    public void unbind() {
        VideoChatViewPager target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpVideoChat = null;
    }
}
