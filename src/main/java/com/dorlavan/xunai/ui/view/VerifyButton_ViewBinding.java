/*
 * Connects VerifyButton's btnSendVerif field and click handler to its inflated child view, and
 * undoes that in unbind.
 */
package com.dorlavan.xunai.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VerifyButton_ViewBinding implements Unbinder {
  private VerifyButton target;

  private View sendVerifView;

  @UiThread
  public VerifyButton_ViewBinding(VerifyButton target) {
    // The target view is also the root searched for the child.
    this(target, target);
  }

  @UiThread
  public VerifyButton_ViewBinding(final VerifyButton target, View source) {
    this.target = target;

    View view;
    // Fails when no btn_send_verif child exists; the message names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.btn_send_verif, "field 'btnSendVerif' and method 'onClick'");
    target.btnSendVerif = Utils.castView(view, R.id.btn_send_verif, "field 'btnSendVerif'", TextView.class);
    sendVerifView = view;
    // Clicks pass through a debouncing listener, so rapid repeats are dropped before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyButton target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendVerif = null;

    // Removing the listener stops the child from holding a reference to the target.
    sendVerifView.setOnClickListener(null);
    sendVerifView = null;
  }
}
