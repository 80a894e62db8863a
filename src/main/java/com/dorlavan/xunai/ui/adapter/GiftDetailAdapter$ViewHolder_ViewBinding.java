/*
 * Finds the gift row's image, name and count views by id and assigns them to the holder. unbind
 * detaches the holder and then clears all three fields, so it can run only once.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

/**
 * Binding for GiftDetailAdapter.ViewHolder.
 */
public class GiftDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GiftDetailAdapter.ViewHolder target;

    public GiftDetailAdapter$ViewHolder_ViewBinding(GiftDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the named field in its message when the view is missing or is of
        // another type.
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
        target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvGiftCount'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftDetailAdapter.ViewHolder target = this.target;
        // A repeat unbind throws IllegalStateException, because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGift = null;
        target.tvGiftName = null;
        target.tvGiftCount = null;
    }
}
