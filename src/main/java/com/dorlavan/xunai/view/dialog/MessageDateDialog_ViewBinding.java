/*
 * Binds MessageDateDialog's view fields by id under a root view, throwing when a required view is
 * absent or of the wrong type. Each of the five clickable rows gets a debouncing listener that
 * forwards to the dialog's own onClick, where the dialog switches on the id. The clicked views are
 * also kept here so that unbind can detach their listeners. unbind clears the fields on the dialog
 * and can succeed only once.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MessageDateDialog_ViewBinding implements Unbinder {
  private MessageDateDialog target;

  /**
   * The five views are the voice, video, pay, contact and greet rows, in the order the constructor
   * binds them.
   */
  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;
  private View viewSource4;

  public MessageDateDialog_ViewBinding(MessageDateDialog target) {
    // The decor view is used as the search root, so this form only finds the rows after the dialog
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public MessageDateDialog_ViewBinding(final MessageDateDialog target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message when the id is missing. castView
    // then checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.llDateVoice, "field 'llDateVoice' and method 'onClick'");
    target.llDateVoice = Utils.castView(view, R.id.llDateVoice, "field 'llDateVoice'", RelativeLayout.class);
    viewSource = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one
    // finishes posting, so a double tap produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDateVideo, "field 'llDateVideo' and method 'onClick'");
    target.llDateVideo = Utils.castView(view, R.id.llDateVideo, "field 'llDateVideo'", LinearLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Text views only receive text and take no clicks, so they need no listener or saved source.
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tvCoin, "field 'tvCoin'", TextView.class);
    target.tvVoicePrice = Utils.findRequiredViewAsType(source, R.id.tvVoicePrice, "field 'tvVoicePrice'", TextView.class);
    target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tvVideoPrice, "field 'tvVideoPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_check_wechat_pay, "field 'llCheckWechatPay' and method 'onClick'");
    target.llCheckWechatPay = Utils.castView(view, R.id.ll_check_wechat_pay, "field 'llCheckWechatPay'", LinearLayout.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_wechat, "field 'llCheckWechat' and method 'onClick'");
    target.llCheckWechat = Utils.castView(view, R.id.ll_check_wechat, "field 'llCheckWechat'", LinearLayout.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCheckWechat = Utils.findRequiredViewAsType(source, R.id.tv_check_wechat, "field 'tvCheckWechat'", TextView.class);
    target.tvCheckWechatPay = Utils.findRequiredViewAsType(source, R.id.tv_check_wechat_pay, "field 'tvCheckWechatPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_greet, "field 'llGreet' and method 'onClick'");
    target.llGreet = Utils.castView(view, R.id.ll_greet, "field 'llGreet'", LinearLayout.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDateDialog target = this.target;
    // The target is set to null on the first unbind, so a second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDateVoice = null;
    target.llDateVideo = null;
    target.tvCoin = null;
    target.tvVoicePrice = null;
    target.tvVideoPrice = null;
    target.llCheckWechatPay = null;
    target.llCheckWechat = null;
    target.tvCheckWechat = null;
    target.tvCheckWechatPay = null;
    target.llGreet = null;

    // Removing the listeners stops the anonymous classes from keeping the dialog reachable through
    // the views.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
  }
}
