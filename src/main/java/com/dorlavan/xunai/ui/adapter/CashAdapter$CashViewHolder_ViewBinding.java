/*
 * Binds the single amount TextView of a CashAdapter.CashViewHolder from the tvCash id and releases
 * it in unbind. The lookup throws if the id is missing or is not a TextView, and unbind throws if
 * it is called twice.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class CashAdapter$CashViewHolder_ViewBinding implements Unbinder
{
    private CashAdapter.CashViewHolder target;

    @UiThread
    public CashAdapter$CashViewHolder_ViewBinding(CashAdapter.CashViewHolder target, View source)
    {
        this.target = target;

        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CashAdapter.CashViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The holder is dropped first, so the null check catches a repeated call.
        this.target = null;

        target.tvCash = null;
    }
}
