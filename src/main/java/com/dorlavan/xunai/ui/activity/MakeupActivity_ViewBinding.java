/*
 * Binds MakeupActivity's three view fields by resource id and routes taps on the back and makeup
 * icons to its onClick through debouncing listeners. The findRequired calls fail when a view is
 * absent from the source. unbind clears the target's fields and the listeners, and it may run only
 * once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.liveroom.view.VideoLiveView;

public class MakeupActivity_ViewBinding implements Unbinder {
  private MakeupActivity target;

  private View ivBackView;

  private View ivMakeupView;

  public MakeupActivity_ViewBinding(MakeupActivity target) {
    // The activity form binds against the window's decor view, so the ids are looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MakeupActivity_ViewBinding(final MakeupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The clickable views are kept in their own fields so that unbind can still remove their
    // listeners after the target's fields are nulled.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.vlBig = Utils.findRequiredViewAsType(source, R.id.vl_big, "field 'vlBig'", VideoLiveView.class);
    view = Utils.findRequiredView(source, R.id.ivMakeup, "field 'ivMakeup' and method 'onClick'");
    target.ivMakeup = Utils.castView(view, R.id.ivMakeup, "field 'ivMakeup'", ImageView.class);
    ivMakeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MakeupActivity target = this.target;
    // target is cleared first, so any second call fails here instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.vlBig = null;
    target.ivMakeup = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMakeupView.setOnClickListener(null);
    ivMakeupView = null;
  }
}
