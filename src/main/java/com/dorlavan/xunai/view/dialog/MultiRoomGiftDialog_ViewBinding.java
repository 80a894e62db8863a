/*
 * Looks up the widgets of a MultiRoomGiftDialog by resource id, stores them into the dialog's
 * fields, and sends clicks on eight of them to the dialog's single onClick method, which tells
 * them apart by view. The one-argument constructor only picks the window's decor view as the
 * search root, and the two-argument one does the binding. unbind reverses it by clearing the
 * dialog's fields, detaching every click listener and dropping the held views, and it may run only
 * once.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomGiftDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, and that null is what makes a second unbind
   * call fail.
   */
  private MultiRoomGiftDialog target;

  /**
   * Clickable views are kept here as well as in the dialog's fields, so unbind can still remove
   * their listeners after it has nulled the dialog's references.
   */
  private View tvGiftSendView;
  private View tvGiftCountView;
  private View tvGiftRechargeView;
  private View mMaskTopView;
  private View tvExclusiveGiftView;
  private View tvNormalGiftView;
  private View tvBagGiftView;
  private View tvExchangeView;

  public MultiRoomGiftDialog_ViewBinding(MultiRoomGiftDialog target) {
    // The search covers the whole window, so the dialog's content view must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MultiRoomGiftDialog_ViewBinding(final MultiRoomGiftDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, and the quoted description
    // names the field in that error; castView then checks the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tvGiftSend, "field 'tvGiftSend' and method 'onClick'");
    target.tvGiftSend = Utils.castView(view, R.id.tvGiftSend, "field 'tvGiftSend'", TextView.class);
    tvGiftSendView = view;
    // The debouncing listener drops a burst of quick repeat taps, so onClick is not entered twice
    // for one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGiftCount, "field 'tvGiftCount' and method 'onClick'");
    target.tvGiftCount = Utils.castView(view, R.id.tvGiftCount, "field 'tvGiftCount'", TextView.class);
    tvGiftCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvGiftCoin only displays a value and gets no click handler, so no view is kept for it to
    // unbind.
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGiftRecharge, "field 'tvGiftRecharge' and method 'onClick'");
    target.tvGiftRecharge = Utils.castView(view, R.id.tvGiftRecharge, "field 'tvGiftRecharge'", TextView.class);
    tvGiftRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vMask is bound as a plain View, so it needs no type cast.
    target.vMask = Utils.findRequiredView(source, R.id.vMask, "field 'vMask'");
    view = Utils.findRequiredView(source, R.id.vMaskTop, "field 'mMaskTop' and method 'onClick'");
    // mMaskTop is itself a View field, so the found view is assigned without castView.
    target.mMaskTop = view;
    mMaskTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // giftUserPanel is located by a scroll-view container id and needs no click handler.
    target.giftUserPanel = Utils.findRequiredViewAsType(source, R.id.ll_scrollview_gift_user_select, "field 'giftUserPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_exclusive_gift, "field 'tvExclusiveGift' and method 'onClick'");
    target.tvExclusiveGift = Utils.castView(view, R.id.tv_exclusive_gift, "field 'tvExclusiveGift'", TextView.class);
    tvExclusiveGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_normal_gift, "field 'tvNormalGift' and method 'onClick'");
    target.tvNormalGift = Utils.castView(view, R.id.tv_normal_gift, "field 'tvNormalGift'", TextView.class);
    tvNormalGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bag_gift, "field 'tvBagGift' and method 'onClick'");
    target.tvBagGift = Utils.castView(view, R.id.tv_bag_gift, "field 'tvBagGift'", TextView.class);
    tvBagGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MultiRoomGiftDialog target = this.target;
    // Unbinding twice is a usage error and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiftSend = null;
    target.tvGiftCount = null;
    target.tvGiftCoin = null;
    target.tvGiftRecharge = null;
    target.vMask = null;
    target.mMaskTop = null;
    target.giftUserPanel = null;
    target.tvExclusiveGift = null;
    target.tvNormalGift = null;
    target.tvBagGift = null;
    target.tvExchange = null;

    // Each listener is detached before its reference is dropped, so a view that outlives the
    // binding no longer calls back into the dialog.
    tvGiftSendView.setOnClickListener(null);
    tvGiftSendView = null;
    tvGiftCountView.setOnClickListener(null);
    tvGiftCountView = null;
    tvGiftRechargeView.setOnClickListener(null);
    tvGiftRechargeView = null;
    mMaskTopView.setOnClickListener(null);
    mMaskTopView = null;
    tvExclusiveGiftView.setOnClickListener(null);
    tvExclusiveGiftView = null;
    tvNormalGiftView.setOnClickListener(null);
    tvNormalGiftView = null;
    tvBagGiftView.setOnClickListener(null);
    tvBagGiftView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
  }
}
