/*
 * Binds the six views of a VIP price row holder by resource id: the background layout, three text
 * views and two image views. On unbind it clears them. Each lookup throws when the id is missing
 * or the view's class differs from the requested one. The stored target acts as the bound flag, so
 * unbind throws IllegalStateException if called again.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VipPriceDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VipPriceDataAdapter.ViewHolder target;

    public VipPriceDataAdapter$ViewHolder_ViewBinding(VipPriceDataAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.ivValuable = Utils.findRequiredViewAsType(source, R.id.iv_valuable, "field 'ivValuable'", ImageView.class);
        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran. The field is cleared right after this check, so
        // a repeat call fails here.
        VipPriceDataAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBg = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvDes = null;
        target.ivValuable = null;
        target.ivSelected = null;
    }
}
