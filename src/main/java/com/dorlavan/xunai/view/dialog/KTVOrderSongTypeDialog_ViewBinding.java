/*
 * Injects ivBg, tvSingle and tvChorus into KTVOrderSongTypeDialog and sends clicks on tv_single,
 * tv_chorus, rl_bg and rl_image_bg to its onClick through debouncing listeners. unbind reverses
 * all of this exactly once.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class KTVOrderSongTypeDialog_ViewBinding implements Unbinder {
  private KTVOrderSongTypeDialog target;

  private View tvSingleView;
  private View tvChorusView;
  private View rlBgView;
  private View rlImageBgView;

  public KTVOrderSongTypeDialog_ViewBinding(KTVOrderSongTypeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public KTVOrderSongTypeDialog_ViewBinding(final KTVOrderSongTypeDialog target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws here, while the dialog is still being built.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // One lookup serves both the field injection and the click binding, so tvSingle and the
    // clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.tv_single, "field 'tvSingle' and method 'onClick'");
    target.tvSingle = Utils.castView(view, R.id.tv_single, "field 'tvSingle'", TextView.class);
    tvSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chorus, "field 'tvChorus' and method 'onClick'");
    target.tvChorus = Utils.castView(view, R.id.tv_chorus, "field 'tvChorus'", TextView.class);
    tvChorusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bg, "method 'onClick'");
    rlBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // onClick has no case for rl_image_bg, so taps on it are consumed and ignored instead of
    // reaching listeners of views that enclose it.
    view = Utils.findRequiredView(source, R.id.rl_image_bg, "method 'onClick'");
    rlImageBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local variable first so the injected fields can still be cleared after the
    // target reference is dropped.
    KTVOrderSongTypeDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The dialog's fields become null, so any code that reads them after unbind will fail.
    target.ivBg = null;
    target.tvSingle = null;
    target.tvChorus = null;

    tvSingleView.setOnClickListener(null);
    tvSingleView = null;
    tvChorusView.setOnClickListener(null);
    tvChorusView = null;
    rlBgView.setOnClickListener(null);
    rlBgView = null;
    rlImageBgView.setOnClickListener(null);
    rlImageBgView = null;
  }
}
