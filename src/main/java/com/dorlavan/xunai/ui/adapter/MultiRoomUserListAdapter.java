/*
 * Shows a list of AnchorEntity users in rows inflated from item_multi_room_user.
 * onCreateViewHolder builds a ButterKnife-bound MultiRoomUserViewHolder and sends row clicks, with
 * the entry at the holder's current position, to mOnItemClickListener. onBindViewHolder sets the
 * alternating background, avatar, nickname and gender icon from the inherited data list.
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
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.MultiRoomUserListFragment;

public class MultiRoomUserListAdapter extends BaseRecyclerAdapter<AnchorEntity> {

    private int                  type;
    private MultiRoomUserListFragment fragment;

    public MultiRoomUserListAdapter(MultiRoomUserListFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multi_room_user, parent, false);
        final MultiRoomUserViewHolder viewHolder = new MultiRoomUserViewHolder(rootView);
        viewHolder.ivAvatar.setBorderWidth(0);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative adapter position means the holder is detached from the data, so the
                // click is dropped rather than used to index the list.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                AnchorEntity entity = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, entity, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder iHolder, final int position) {
        final AnchorEntity data = this.data.get(position);
        MultiRoomUserViewHolder holder = (MultiRoomUserViewHolder) iHolder;

        // Even rows get a white tint with alpha 7 and odd rows are transparent, which gives
        // alternating stripes.
        holder.llBg.setBackgroundColor(position % 2 == 0 ? Color.argb(7, 255, 255, 255) : Color.argb(0, 0, 0, 0));
        // An empty or null portrait falls back to default_head instead of starting a load; either
        // way the avatar from any earlier bind of this holder is replaced.
        if (data.getPortrait() != null && !data.getPortrait().isEmpty()) {
            GlideImageLoader.loadImage(data.getPortrait(), R.drawable.default_head, holder.ivAvatar);
        } else {
            holder.ivAvatar.setImageResource(R.drawable.default_head);
        }
        holder.tvNick.setText(data.getRemarksNick());
        // Gender 1 is male and 2 is female; any other value clears the drawable so a reused row
        // shows no stale icon.
        if (data.getGender() == 1) {
            holder.ivGender.setImageResource(R.drawable.ic_sex_man);
        } else if (data.getGender() == 2) {
            holder.ivGender.setImageResource(R.drawable.ic_sex_woman);
        } else {
            holder.ivGender.setImageDrawable(null);
        }
    }

    /**
     * Row view fields, filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    static class MultiRoomUserViewHolder extends IViewHolder {

        LinearLayout llBg;
        CircleImageView ivAvatar;
        TextView        tvNick;
        ImageView       ivGender;

        public MultiRoomUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
