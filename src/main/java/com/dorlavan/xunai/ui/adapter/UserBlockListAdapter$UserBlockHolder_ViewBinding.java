/*
 * Binds the single title TextView of a blocked-user row holder by resource id and clears it on
 * unbind. The lookup throws if the view is missing or is not a TextView, and calling unbind twice
 * throws IllegalStateException.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class UserBlockListAdapter$UserBlockHolder_ViewBinding implements Unbinder {
    private UserBlockListAdapter.UserBlockHolder target;

    public UserBlockListAdapter$UserBlockHolder_ViewBinding(UserBlockListAdapter.UserBlockHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        UserBlockListAdapter.UserBlockHolder target = this.target;
        // target doubles as the bound flag, so a repeat unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
