/*
 * Wires a VerificationView to its layout. The constructor finds the phone EditText and the send
 * button by id, stores them in the view's fields, and routes button clicks to target.onClick().
 * unbind() clears the fields and removes the click listener, and a second call throws because
 * target is already null.
 */
package com.dorlavan.xunai.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VerificationView_ViewBinding implements Unbinder {
  private VerificationView target;

  private View btnSendVerifView;

  @UiThread
  public VerificationView_ViewBinding(VerificationView target) {
    this(target, target);
  }

  @UiThread
  public VerificationView_ViewBinding(final VerificationView target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verif, "field 'btnSendVerif' and method 'onClick'");
    target.btnSendVerif = Utils.castView(view, R.id.btn_send_verif, "field 'btnSendVerif'", TextView.class);
    // Kept so that unbind can remove the listener after the target's field has been cleared.
    btnSendVerifView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnSendVerif = null;

    btnSendVerifView.setOnClickListener(null);
    btnSendVerifView = null;
  }
}
