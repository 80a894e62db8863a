/*
 * Links a CommentListAdapter.CommentViewHolder to the avatar, nick, content and time views of one
 * comment row, and clears those four fields in unbind. Each lookup fails with an error naming the
 * field if the id is missing or the view is of the wrong class.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class CommentListAdapter$CommentViewHolder_ViewBinding implements Unbinder
{
    private CommentListAdapter.CommentViewHolder target;

    @UiThread
    public CommentListAdapter$CommentViewHolder_ViewBinding(CommentListAdapter.CommentViewHolder target, View source)
    {
        this.target = target;

        target.ivCommentAvatar = Utils.findRequiredViewAsType(source, R.id.ivCommentAvatar, "field 'ivCommentAvatar'", CircleImageView.class);
        // tvCommentNick is found under the id tvRecordNick, so that id must exist in the comment
        // row.
        target.tvCommentNick = Utils.findRequiredViewAsType(source, R.id.tvRecordNick, "field 'tvCommentNick'", TextView.class);
        target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tvCommentContent, "field 'tvCommentContent'", TextView.class);
        target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tvCommentTime, "field 'tvCommentTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CommentListAdapter.CommentViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // After this line a second unbind call hits the null check and throws.
        this.target = null;

        target.ivCommentAvatar = null;
        target.tvCommentNick = null;
        target.tvCommentContent = null;
        target.tvCommentTime = null;
    }
}
