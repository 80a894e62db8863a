/*
 * Fills and clears the six view fields of a BagGiftAdapter.GiftViewHolder for one gift row. The
 * constructor finds each view by id in the row root and checks its class. unbind nulls the same
 * fields and can run only once.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

public class BagGiftAdapter$GiftViewHolder_ViewBinding implements Unbinder
{
    /**
     * The holder being bound; it is set to null by unbind.
     */
    private BagGiftAdapter.GiftViewHolder target;

    @UiThread
    public BagGiftAdapter$GiftViewHolder_ViewBinding(BagGiftAdapter.GiftViewHolder target, View source)
    {
        this.target = target;

        target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", RelativeLayout.class);
        // ivGift must be a SquareImageView, not just any ImageView, or this lookup fails.
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", SquareImageView.class);
        // The ivTag field is looked up under the id tag, which differs from the field name.
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'ivTag'", ImageView.class);
        target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
        target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
        target.tvBagGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_bag_gift_count, "field 'tvBagGiftCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        BagGiftAdapter.GiftViewHolder target = this.target;
        // A repeated unbind call throws because target was already set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llGift = null;
        target.ivGift = null;
        target.ivTag = null;
        target.tvGiftName = null;
        target.tvGiftCoin = null;
        target.tvBagGiftCount = null;
    }
}
