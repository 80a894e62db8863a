/*
 * Finds the row's circular avatar and nickname views by id and sets them on the holder; unbind
 * releases the holder and nulls both fields.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

/**
 * Binding for IntimacyAdapter.ViewHolder.
 */
public class IntimacyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IntimacyAdapter.ViewHolder target;

    public IntimacyAdapter$ViewHolder_ViewBinding(IntimacyAdapter.ViewHolder target, View source) {
        this.target = target;

        // civ_avatar must be a CircleImageView, or the lookup fails with civAvatar named in its
        // message.
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    }

    @Override
    public void unbind() {
        IntimacyAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civAvatar = null;
        target.tvNick = null;
    }
}
