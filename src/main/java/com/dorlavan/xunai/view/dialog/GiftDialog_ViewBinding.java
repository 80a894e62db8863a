/*
 * Connects `GiftDialog`'s view fields to views looked up by id in a root view, and routes clicks
 * on the button views to `GiftDialog.onClick`. Each clickable view is also kept in a field of its
 * own, so `unbind` can remove its listener later. `tvGiftCoin` and `vMask` are only assigned and
 * get no listener here. `unbind` clears all of this once and throws if it is called again.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class GiftDialog_ViewBinding implements Unbinder {
  private GiftDialog target;

  private View tvGiftSendView;
  private View tvGiftCountView;
  private View tvGiftRechargeView;
  private View mMaskTopView;
  private View tvExclusiveGiftView;
  private View tvNormalGiftView;
  private View tvBagGiftView;
  private View tvExchangeView;

  public GiftDialog_ViewBinding(GiftDialog target) {
    // With no root given, views are looked up in the dialog window's decor view, which holds the
    // layout set by `setContentView`.
    this(target, target.getWindow().getDecorView());
  }

  public GiftDialog_ViewBinding(final GiftDialog target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails with an exception naming the field when the id is absent, so a
    // layout without one of these ids fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tvGiftSend, "field 'tvGiftSend' and method 'onClick'");
    target.tvGiftSend = Utils.castView(view, R.id.tvGiftSend, "field 'tvGiftSend'", TextView.class);
    tvGiftSendView = view;
    // `DebouncingOnClickListener` drops a click that follows another one too closely, so quick
    // double taps reach `onClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGiftCount, "field 'tvGiftCount' and method 'onClick'");
    target.tvGiftCount = Utils.castView(view, R.id.tvGiftCount, "field 'tvGiftCount'", TextView.class);
    tvGiftCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGiftRecharge, "field 'tvGiftRecharge' and method 'onClick'");
    target.tvGiftRecharge = Utils.castView(view, R.id.tvGiftRecharge, "field 'tvGiftRecharge'", TextView.class);
    tvGiftRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // `vMask` gets no listener here; `GiftDialog`'s constructor sets one itself.
    target.vMask = Utils.findRequiredView(source, R.id.vMask, "field 'vMask'");
    view = Utils.findRequiredView(source, R.id.vMaskTop, "field 'mMaskTop' and method 'onClick'");
    target.mMaskTop = view;
    mMaskTopView = view;
    // `GiftDialog`'s constructor later replaces this listener with a plain one, so this debounced
    // listener is not the one that stays on `mMaskTop`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exclusive_gift, "field 'tvExclusiveGift' and method 'onClick'");
    target.tvExclusiveGift = Utils.castView(view, R.id.tv_exclusive_gift, "field 'tvExclusiveGift'", TextView.class);
    tvExclusiveGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_normal_gift, "field 'tvNormalGift' and method 'onClick'");
    target.tvNormalGift = Utils.castView(view, R.id.tv_normal_gift, "field 'tvNormalGift'", TextView.class);
    tvNormalGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bag_gift, "field 'tvBagGift' and method 'onClick'");
    target.tvBagGift = Utils.castView(view, R.id.tv_bag_gift, "field 'tvBagGift'", TextView.class);
    tvBagGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GiftDialog target = this.target;
    // A null target means `unbind` has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiftSend = null;
    target.tvGiftCount = null;
    target.tvGiftCoin = null;
    target.tvGiftRecharge = null;
    target.vMask = null;
    target.mMaskTop = null;
    target.tvExclusiveGift = null;
    target.tvNormalGift = null;
    target.tvBagGift = null;
    target.tvExchange = null;

    // Detaching the listeners stops them from calling into the dialog after unbinding, and nulling
    // the kept views releases them.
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
