/*
 * Shows a ranking list in rows inflated from item_multi_room_rank. onCreateViewHolder inflates a
 * row, wraps it in a MultiRoomRankViewHolder whose view fields ButterKnife fills, and sets a click
 * listener that passes the entry at the holder's current position to mOnItemClickListener.
 * onBindViewHolder fills the medal or rank number, avatar, nickname, gender icon and score from
 * the inherited data list. A row holder can be reused for another position, so most views are
 * reset before the new values are set.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.RankData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.MultiRoomRankListFragment;

public class MultiRoomRankListAdapter extends BaseRecyclerAdapter<RankData.RankPageData.RankListData> {

    private int                  type;
    private MultiRoomRankListFragment fragment;

    public MultiRoomRankListAdapter(MultiRoomRankListFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multi_room_rank, parent, false);
        final MultiRoomRankViewHolder viewHolder = new MultiRoomRankViewHolder(rootView);
        viewHolder.ivAvatar.setBorderWidth(0);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because a
                // holder moves between positions; a negative value means the holder has no current
                // adapter position, and the click is ignored.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RankData.RankPageData.RankListData entity = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, entity, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder iHolder, final int position) {
        final RankData.RankPageData.RankListData data = this.data.get(position);
        MultiRoomRankViewHolder holder = (MultiRoomRankViewHolder) iHolder;

        // Even positions get a faint white tint with alpha 7 of 255, and odd positions are
        // transparent; for example rows 0 and 2 are tinted and row 1 is not.
        holder.llBg.setBackgroundColor(position % 2 == 0 ? Color.argb(7, 255, 255, 255) : Color.argb(0, 0, 0, 0));

        // Both rank views are cleared first so that a holder reused from a top-three row does not
        // keep its medal, and one reused from a lower row does not keep its number.
        holder.tvRank.setText(null);
        holder.ivMedal.setImageResource(0);
        // Positions 0 to 2 show a medal image and leave the number empty; any later position shows
        // its 1-based rank, so position 3 shows "4".
        switch (position) {
            case 0:
                holder.ivMedal.setImageResource(R.drawable.ic_mplive_bank01);
                break;
            case 1:
                holder.ivMedal.setImageResource(R.drawable.ic_mplive_bank02);
                break;
            case 2:
                holder.ivMedal.setImageResource(R.drawable.ic_mplive_bank03);
                break;
            default:
                holder.tvRank.setText(String.valueOf(position + 1));
                break;
        }

        // The avatar is loaded only for a non-null, non-empty portrait URL; otherwise default_head
        // is set directly, which also replaces an avatar left from a previous bind.
        if (data.getUser_info() != null && data.getUser_info().getPortrait() != null && !data.getUser_info().getPortrait().isEmpty()) {
            GlideImageLoader.loadImage(data.getUser_info().getPortrait(), R.drawable.default_head, holder.ivAvatar);
        } else {
            holder.ivAvatar.setImageResource(R.drawable.default_head);
        }
        holder.tvNick.setText(null);
        holder.ivGender.setImageResource(0);
        if (data.getUser_info() != null) {
            // The nickname shown is getRemarksNick, not a raw name field; with no user info it
            // stays cleared.
            holder.tvNick.setText(data.getUser_info().getRemarksNick());
        }
        if (data.getUser_info() != null) {
            // Gender 1 shows the male icon and 2 the female icon; any other value leaves the icon
            // cleared by the reset above.
            if (data.getUser_info().getGender() == 1) {
                holder.ivGender.setImageResource(R.drawable.ic_sex_man);
            } else if (data.getUser_info().getGender() == 2) {
                holder.ivGender.setImageResource(R.drawable.ic_sex_woman);
            }
        }
        holder.tvScore.setText(String.valueOf(data.getScore()));
    }

    /**
     * Holds the row's views; ButterKnife.bind fills the fields through
     * MultiRoomRankListAdapter$MultiRoomRankViewHolder_ViewBinding.
     */
    static class MultiRoomRankViewHolder extends IViewHolder {

        LinearLayout llBg;
        TextView     tvRank;
        ImageView    ivMedal;
        CircleImageView ivAvatar;
        TextView        tvNick;
        ImageView       ivGender;
        TextView        tvScore;

        public MultiRoomRankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
