/*
 * Finds tvInfo and tvTitle in the cell view and sets them on the holder; unbind detaches the
 * holder and nulls both fields.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

/**
 * Binding for the statistic cell ViewHolder.
 */
public class FamilyStarDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FamilyStarDataAdapter.ViewHolder target;

    public FamilyStarDataAdapter$ViewHolder_ViewBinding(FamilyStarDataAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the field name in its message if the id is missing or the view is
        // not a TextView.
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        FamilyStarDataAdapter.ViewHolder target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfo = null;
        target.tvTitle = null;
    }
}
