/*
 * Shows multiplayer rooms as cards inflated from view_multiplayer_item. onCreateViewHolder creates
 * a MultiplayerHolder and forwards card clicks, with the room at the holder's current position, to
 * mOnItemClickListener. onBindViewHolder puts each room link's user avatar into one of nine icon
 * slots and resets the unused slots. It then sets the title, member count, theme cover, red-packet
 * badge and a shared animated image.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.MultiRoomLinksBean;
import com.dorlavan.entity.MultiRoomThemeInfoBean;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.MultiplayerListFragment;
import com.dorlavan.xunai.util.ThumbnailUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiplayerListAdapter extends BaseRecyclerAdapter<MultiRoomInfo> {

    private MultiplayerListFragment mFragment;

    public MultiplayerListAdapter(MultiplayerListFragment fragment) {
        mFragment = fragment;
    }


    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_multiplayer_item, parent, false);
        // Only the position is looked up on click, so one listener per created holder serves every
        // room it is later bound to.
        final IViewHolder viewHolder = new MultiplayerHolder(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                MultiRoomInfo entity = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, entity, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder iHolder, int i) {
        MultiRoomInfo entity = data.get(i);
        MultiplayerHolder holder = (MultiplayerHolder) iHolder;
        // Slot order is the four video icons followed by the five audience icons, and link index i
        // goes to slot i; for example, six links fill all four video icons and the first two
        // audience icons.
        List<CircleImageView> userIconViews = new ArrayList<CircleImageView>() {
            {
                add(holder.civVideoUser1);
                add(holder.civVideoUser2);
                add(holder.civVideoUser3);
                add(holder.civVideoUser4);

                add(holder.civAudioUser1);
                add(holder.civAudioUser2);
                add(holder.civAudioUser3);
                add(holder.civAudioUser4);
                add(holder.civAudioUser5);
            }
        };

        List<MultiRoomLinksBean> roomLinksBeans = entity.getRoom_links();
        // Each link needs a slot, so the links list may hold at most nine entries.
        for (int index = 0; index < roomLinksBeans.size(); index++) {
            MultiRoomLinksBean roomLinksBean = roomLinksBeans.get(index);
            CircleImageView userIcon = userIconViews.get(index);
            AnchorEntity user_info = roomLinksBean.getUser_info();
            // A link with no user info gets default_head; otherwise the avatar is loaded from the
            // thumbnail form of the portrait URL, with default_head as the placeholder.
            if (user_info != null) {
                GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(user_info.getPortrait()),
                        R.drawable.default_head,
                        userIcon);
            } else {
                userIcon.setImageResource(R.drawable.default_head);
            }
        }

        // Icons past the last link show the layout's placeholder, so a recycled row keeps no old avatars.
        for (int index = roomLinksBeans.size(); index < userIconViews.size(); index++) {
            // Clearing cancels any pending Glide load into this view, so a request started by an
            // earlier bind cannot finish later and overwrite the placeholder.
            Glide.clear(userIconViews.get(index));
            userIconViews.get(index).setImageResource(R.drawable.ic_image_placeholder);
        }

        holder.tvRoomTitle.setText(entity.getRoom_title());
        // The member count is converted to a String first, because passing a bare int to setText
        // would be treated as a string resource id.
        holder.tvMemberCount.setText(String.valueOf(entity.getMember_count()));

        MultiRoomThemeInfoBean themeInfoBean = entity.getTheme_info();

        // The theme cover loads with no placeholder (0); when there is no theme the image is
        // cleared so a reused card does not show another room's cover.
        if (themeInfoBean != null) {
            GlideImageLoader.loadImage(themeInfoBean.getTheme_cover(), 0, holder.tvRoomBg);
        } else {
            holder.tvRoomBg.setImageResource(0);
        }

        // The badge is shown only when getRedpacket is exactly 1; any other value hides it and
        // frees its layout space.
        holder.ivRedpacket.setVisibility(entity.getRedpacket() == 1 ? View.VISIBLE : View.GONE);

        // Every card loads the same animated image; the SOURCE disk cache keeps the original
        // download, and GlideDrawableImageViewTarget lets an animated drawable play in the view.
        Glide.with(holder.itemView.getContext()).load(
                "http://image.app.example/image/theme/live_room_volume.gif")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(holder.tvRoomGif));


    }

    /**
     * View fields for one room card, filled by ButterKnife.bind through
     * MultiplayerListAdapter$MultiplayerHolder_ViewBinding.
     */
    static class MultiplayerHolder extends IViewHolder {
        TextView tvRoomTitle;
        TextView tvMemberCount;
        CircleImageView civVideoUser1;
        CircleImageView civVideoUser2;
        CircleImageView civVideoUser3;
        CircleImageView civVideoUser4;
        CircleImageView civAudioUser1;
        CircleImageView civAudioUser2;
        CircleImageView civAudioUser3;
        CircleImageView civAudioUser4;
        CircleImageView civAudioUser5;
        ImageView       tvRoomBg;
        ImageView       tvRoomGif;
        ImageView ivRedpacket;

        public MultiplayerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
