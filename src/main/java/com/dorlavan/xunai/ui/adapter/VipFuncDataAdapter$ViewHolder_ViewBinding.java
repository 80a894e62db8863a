/*
 * Finds the icon, name and description views of a privilege row and assigns them to the holder;
 * unbind clears all three.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

/**
 * Binding for VipFuncDataAdapter.ViewHolder.
 */
public class VipFuncDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VipFuncDataAdapter.ViewHolder target;

    public VipFuncDataAdapter$ViewHolder_ViewBinding(VipFuncDataAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field's name when its id is missing or the view is of
        // another type.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        VipFuncDataAdapter.ViewHolder target = this.target;
        // Throws on a second unbind, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvDesc = null;
    }
}
