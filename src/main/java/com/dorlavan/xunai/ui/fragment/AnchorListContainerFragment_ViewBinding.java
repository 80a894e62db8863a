/*
 * Looks up rl_container in the inflated view and assigns it to the fragment's rlContainer field,
 * failing if the view is absent or not a RelativeLayout. unbind clears that field, and a second
 * call throws because the target was already cleared.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class AnchorListContainerFragment_ViewBinding implements Unbinder {
    private AnchorListContainerFragment target;

    public AnchorListContainerFragment_ViewBinding(AnchorListContainerFragment target, View source) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AnchorListContainerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
    }
}
