/*
 * Shows a leaderboard page. Each row shows a rank number, the user's remark nickname, a score
 * labelled by list type, an avatar that opens the user's detail screen, and a follow button.
 * Following goes through FollowManager with the owning fragment. On success the item is marked as
 * followed and the whole list is rebound, which hides the button. Every bind also reports a view
 * of the row's uid to DataReportManager, and row taps go to the base adapter's item listener.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RankData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.FollowManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.fragment.RankListFragment;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class RankListAdapter extends BaseRecyclerAdapter<RankData.RankPageData.RankListData> {

    /**
     * List type fixed at construction: 0 labels scores as charm value, and any other value labels
     * them as spending value.
     */
    private int mType;
    /**
     * Passed to FollowManager.followUser when a follow is requested.
     */
    private RankListFragment fragment;

    public RankListAdapter(RankListFragment fragment, int type) {
        this.fragment = fragment;
        mType = type;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
        final IViewHolder viewHolder = new RankViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time. A negative value means the holder has no
                // current position, so the click is dropped.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RankData.RankPageData.RankListData item = RankListAdapter.this.data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder viewHolder, int position) {
        final RankData.RankPageData.RankListData item = data.get(position);
        RankViewHolder holder = (RankViewHolder) viewHolder;

        // Numbering is offset by three: position 0 shows 4 and position 1 shows 5.
        holder.tvRankOrder.setText(String.valueOf(position + 1 + 3));

        // Name, score, avatar and the follow button are filled only when user_info is present, and cleared otherwise.
        if (item.getUser_info() != null) {
            holder.tvRankName.setText(item.getUser_info().getRemarksNick());
            if (mType == 0) {
                holder.tvRankCoin.setText("魅力值 " + item.getScore());
            } else {
                holder.tvRankCoin.setText("消费值 " + item.getScore());
            }

            GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(item.getUser_info().getPortrait()), R.drawable.default_head, holder.ivRankAvatar);
            holder.ivRankAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the uid is set on the AnchorEntity passed to UserDetailActivity.
                    AnchorEntity anchor = new AnchorEntity();
                    anchor.setUid(item.getUid());
                    UserDetailActivity.start(v.getContext(), anchor);
                }
            });

            // The button shows only when is_followed is not 1 and the row's uid is not the current
            // user's.
            if (item.getFollow_info().getIs_followed() != 1 && !UserManager.ins().isMySelf(item.getUid())) {
                holder.tvRankFollow.setVisibility(View.VISIBLE);
                holder.tvRankFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FollowManager.followUser(fragment,
                                UserManager.ins().getUid(),
                                item.getUid(),
                                new FollowManager.IOnFollowListener() {
                                    @Override
                                    public void onFollow(boolean isSuccess) {
                                        // A failure leaves the item unchanged. On success, setting
                                        // is_followed to 1 and rebinding all rows makes the check
                                        // above hide this button.
                                        if (isSuccess) {
                                            item.getFollow_info().setIs_followed(1);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                });
            } else {
                holder.tvRankFollow.setVisibility(View.GONE);
            }
        } else {
            // Without user_info the row is reset to empty text, the default avatar, no avatar
            // click and no follow button, so a recycled row shows nothing stale.
            holder.tvRankName.setText("");
            holder.tvRankCoin.setText("");
            holder.ivRankAvatar.setImageResource(R.drawable.default_head);
            holder.ivRankAvatar.setOnClickListener(null);
            holder.tvRankFollow.setVisibility(View.GONE);
        }

        // Runs on every bind, including rows without user_info, so a row scrolled back into view
        // is reported again.
        DataReportManager.ins().viewUser(item.getUid());
    }

    static class RankViewHolder extends IViewHolder {

        TextView tvRankOrder;
        CircleImageView ivRankAvatar;
        TextView tvRankName;
        TextView tvRankCoin;
        TextView tvRankFollow;

        RankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
