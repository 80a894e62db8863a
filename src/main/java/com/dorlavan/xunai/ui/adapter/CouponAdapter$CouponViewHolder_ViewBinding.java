/*
 * Looks up seven views in a coupon item view by id and stores them in the matching
 * CouponAdapter.CouponViewHolder fields, then nulls those fields on unbind. Each lookup uses
 * findRequiredViewAsType, so the item layout must contain every id with the stated view class. The
 * string argument names the field in the failure message.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevo.uikit.SquareLayout;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

public class CouponAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private CouponAdapter.CouponViewHolder target;

  public CouponAdapter$CouponViewHolder_ViewBinding(CouponAdapter.CouponViewHolder target,
      View source) {
    // Kept so that unbind knows which holder to clear; once it is null, the binding has been
    // released.
    this.target = target;

    target.slAvatar = Utils.findRequiredViewAsType(source, R.id.sl_avatar, "field 'slAvatar'", SquareLayout.class);
    target.ivConpon = Utils.findRequiredViewAsType(source, R.id.ivConpon, "field 'ivConpon'", SquareImageView.class);
    target.tvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tvAnchorNick, "field 'tvAnchorNick'", TextView.class);
    target.tvAnchorAge = Utils.findRequiredViewAsType(source, R.id.tvAnchorAge, "field 'tvAnchorAge'", TextView.class);
    target.tvAnchorCity = Utils.findRequiredViewAsType(source, R.id.tvAnchorCity, "field 'tvAnchorCity'", TextView.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tvChoose, "field 'tvChoose'", TextView.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CouponAdapter.CouponViewHolder target = this.target;
    // Refuses a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slAvatar = null;
    target.ivConpon = null;
    target.tvAnchorNick = null;
    target.tvAnchorAge = null;
    target.tvAnchorCity = null;
    target.tvChoose = null;
    target.llGift = null;
  }
}
