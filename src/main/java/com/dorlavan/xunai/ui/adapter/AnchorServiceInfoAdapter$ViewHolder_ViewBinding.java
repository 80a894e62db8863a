/*
 * Finds the four views of one service-info row by id and stores them in the adapter's ViewHolder,
 * failing if an id is missing or has the wrong type. unbind nulls those fields and may run only
 * once.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class AnchorServiceInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is set to null on unbind to catch a second call.
     */
    private AnchorServiceInfoAdapter.ViewHolder target;

    public AnchorServiceInfoAdapter$ViewHolder_ViewBinding(AnchorServiceInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.llServiceItem = Utils.findRequiredViewAsType(source, R.id.ll_service_item, "field 'llServiceItem'", LinearLayout.class);
        target.ivServiceIcon = Utils.findRequiredViewAsType(source, R.id.iv_service_icon, "field 'ivServiceIcon'", ImageView.class);
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
        target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tvServicePrice'", TextView.class);
    }

    @Override
    public void unbind() {
        AnchorServiceInfoAdapter.ViewHolder target = this.target;
        // A repeated unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llServiceItem = null;
        target.ivServiceIcon = null;
        target.tvServiceName = null;
        target.tvServicePrice = null;
    }
}
