/*
 * Shows CommentEntity items as comment rows. Each holder is created from an inflated item_comment
 * view with a click listener that forwards the current row to the inherited item-click listener.
 * Each bind writes the commenter and the comment text.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.CommentEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class CommentListAdapter extends BaseRecyclerAdapter<CommentEntity> {

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the view itself.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        final CommentViewHolder viewHolder = new CommentViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured, since the same holder serves different
                // rows; negative positions are ignored.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                CommentEntity content = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, content, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        CommentEntity content = data.get(position);
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // Nick and avatar come from user_info when present, else they are reset; the text is always set.
        if (content.user_info != null) {
            // The nick comes from getRemarksNick, and the portrait URL goes through
            // thumbnailAvatar, with default_head passed to the loader.
            viewHolder.tvCommentNick.setText(content.user_info.getRemarksNick());
            GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(content.user_info.getPortrait()), R.drawable.default_head, viewHolder.ivCommentAvatar);
        } else {
            // Clearing both views keeps a recycled row from showing an earlier commenter.
            viewHolder.tvCommentNick.setText("");
            viewHolder.ivCommentAvatar.setImageResource(R.drawable.default_head);
        }
        // The text is read straight from the entity's public content field.
        viewHolder.tvCommentContent.setText(content.content);

    }

    static class CommentViewHolder extends IViewHolder {

        @BindView(R.id.ivCommentAvatar)
        CircleImageView ivCommentAvatar;

        @BindView(R.id.tvRecordNick)
        TextView tvCommentNick;

        @BindView(R.id.tvCommentContent)
        TextView tvCommentContent;

        @BindView(R.id.tvCommentTime)
        TextView tvCommentTime;

        CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
