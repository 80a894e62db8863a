/*
 * Connects a UserActionHolder to the six child views of its row layout and later detaches them.
 * The constructor looks up each view in source by resource id and stores it in the matching holder
 * field. The lookup fails if an id is missing or the view has the wrong class. unbind nulls those
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.AvatarView;

public class UserActionListAdapter$UserActionHolder_ViewBinding implements Unbinder {
    private UserActionListAdapter.UserActionHolder target;

    public UserActionListAdapter$UserActionHolder_ViewBinding(UserActionListAdapter.UserActionHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view is not of
        // the given class. The quoted text names the field in that error.
        target.avAvatar = Utils.findRequiredViewAsType(source, R.id.av_avatar, "field 'avAvatar'", AvatarView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
        target.tvBtnTitle = Utils.findRequiredViewAsType(source, R.id.tv_btn_title, "field 'tvBtnTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        UserActionListAdapter.UserActionHolder target = this.target;
        // target doubles as the bound flag. It is cleared right after this check, so any repeat
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avAvatar = null;
        target.tvNick = null;
        target.tvLevel = null;
        target.tvStatus = null;
        target.llButton = null;
        target.tvBtnTitle = null;
    }
}
