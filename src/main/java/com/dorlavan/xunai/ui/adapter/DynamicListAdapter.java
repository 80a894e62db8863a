/*
 * Adapts a list of DynamicItemData records to recycled item views in a scrolling list.
 * onCreateViewHolder inflates one item layout per holder and attaches a whole-row click that
 * forwards to the base adapter's item-click listener. onBindViewHolder then fills every view of
 * that holder from the record at the given position, choosing a text, image or video layout by the
 * record's type and a normal or positive-aid layout by its aid. Because holders are reused, each
 * branch sets visibility both ways for the views it touches. Taps on avatar, topic, images, video,
 * share, comment, favor, message and more go to the OnDynamicActionListener with the record and
 * the holder's position read at tap time.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.prinetix.lib.widget.ExpandGridView;
import com.selnevo.utils.DateUtils;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.DynamicManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.util.DistanceUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.util.imageselect.utils.StringUtils;

/**
 * Reads records from the base class's data list and forwards row clicks to the base class's
 * mOnItemClickListener.
 */
public class DynamicListAdapter extends BaseRecyclerAdapter<DynamicItemData> {

    private PTRListFragment<DynamicItemData> mFragment;
    private OnDynamicActionListener mListener;

    /**
     * listener may be null. Every callback below checks it before calling.
     */
    public DynamicListAdapter(PTRListFragment<DynamicItemData> fragment, OnDynamicActionListener listener) {
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because the list attaches
        // the view itself. The cast requires item_dynamic's root to be a ViewGroup.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false);
        final IViewHolder viewHolder = new DynamicHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at creation, because the holder moves
                // between rows. A negative value means the holder has no current position, and
                // data.get would throw on it, so the click is dropped.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                DynamicItemData data = DynamicListAdapter.this.data.get(position);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, data, v);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IViewHolder iViewHolder, int position) {
        // item and holder are final so the listeners created below can capture them. Every
        // listener is replaced on each bind, so a recycled holder never reports its previous
        // record.
        final DynamicItemData item = data.get(position);
        final DynamicHolder holder = (DynamicHolder) iViewHolder;

        holder.avAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The reported position is the holder's position at tap time. It can differ
                    // from the position argument if the list changed after binding.
                    mListener.onClickAvatar(item, iViewHolder.getIAdapterPosition());
                }
            }
        });

        final AnchorEntity user_info = item.getUser_info();
        final AccountInfo account_info = item.getAccount_info();
        // The level badge shows only when the level is above 0 and the user's gender is 1. For
        // example, level 7 with gender 1 gives "Lv.7", while gender 2 hides it. Positive-aid items
        // hide it again further down.
        if (account_info != null && account_info.getLevel() > 0) {
            if (user_info != null && user_info.getGender() == 1) {
                holder.tvLevel.setVisibility(View.VISIBLE);
                holder.tvLevel.setText("Lv." + account_info.getLevel());
            } else {
                holder.tvLevel.setVisibility(View.GONE);
            }
        } else {
            holder.tvLevel.setVisibility(View.GONE);
        }

        if (user_info != null) {
            if (!StringUtils.isEmptyString(user_info.getPortrait()))
                holder.avAvatar.setAvatarUrl(ThumbnailUtil.thumbnailAvatar(user_info.getPortrait()));
            holder.avAvatar.setVip(user_info.getVip());
            // A positive aid hides the gender icon, identity tag and location row for this record.
            if (item.getAid() > 0) {
                holder.ivGender.setVisibility(View.GONE);
                holder.tvIdentify.setVisibility(View.GONE);
                holder.ivLocationIcon.setVisibility(View.GONE);
                holder.tvLocation.setVisibility(View.GONE);
            } else {
                if (user_info.getGender() == 1) {
                    holder.ivGender.setVisibility(View.VISIBLE);
                    holder.ivGender.setImageResource(R.drawable.ic_sex_man);
                } else if (user_info.getGender() == 2) {
                    holder.ivGender.setVisibility(View.VISIBLE);
                    holder.ivGender.setImageResource(R.drawable.ic_sex_woman);
                } else
                    holder.ivGender.setVisibility(View.GONE);
                // The identity tag is shown only for anchor users and hidden otherwise, so a
                // recycled holder drops a previous tag.
                if (user_info.isAnchor()) holder.tvIdentify.setVisibility(View.VISIBLE);
                else holder.tvIdentify.setVisibility(View.GONE);
                holder.tvLocation.setVisibility(View.VISIBLE);
                holder.ivLocationIcon.setVisibility(View.VISIBLE);
                // With a city, the text is the city plus the distance. A distance of 23 gives
                // "City 23km", while anything under 10, including 0, gives the city plus a fixed
                // under-10 label. An empty city shows a fixed placeholder instead.
                if (!TextUtils.isEmpty(user_info.getCity())) {
                    int distance = getLocation(user_info.getLat(), user_info.getLng());
                    if (distance>=10)
                        holder.tvLocation.setText(user_info.getCity() + " " + distance + "km");
                    else holder.tvLocation.setText(user_info.getCity() + " 小于10km");
                } else {
                    holder.tvLocation.setText("火星");
                }
            }
            holder.tvNick.setText(user_info.getRemarksNick());
        } else {
            // Without user info, the avatar is cleared and the vip level set to 0, so a recycled
            // holder does not show the previous author's picture.
            holder.avAvatar.setAvatarUrl("");
            holder.avAvatar.setVip(0);
        }

        // The star badge needs an anchor with star info and a rating of 3 or more. Ratings 3, 4
        // and 5 each select their own drawable.
        if (user_info != null && user_info.isAnchor() && user_info.getStar_info() != null && user_info.getStar_info().getStar() >= 3) {
            holder.ivStar.setVisibility(View.VISIBLE);
            switch (user_info.getStar_info().getStar()) {
                case 3:
                    holder.ivStar.setImageResource(R.drawable.anchor_level_3);
                    break;
                case 4:
                    holder.ivStar.setImageResource(R.drawable.anchor_level_4);
                    break;
                case 5:
                    holder.ivStar.setImageResource(R.drawable.anchor_level_5);
                    break;
                default:
                    break;
            }
        } else {
            holder.ivStar.setVisibility(View.GONE);
        }

        // The voice tag is shown for anchors whose star_type is 2. A missing star_info hides it.
        if (user_info != null && user_info.isAnchor()&& user_info.getStar_info() !=null && user_info.getStar_info().getStar_type() == 2) {
            holder.ivVoiceTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivVoiceTag.setVisibility(View.GONE);
        }
        // This block runs after the level block, so a positive aid overrides the level result.
        // Otherwise the read counter is hidden when view_count is 0.
        if (item.getAid() > 0) {
            holder.tvTime.setVisibility(View.GONE);
            holder.tvLabel.setVisibility(View.GONE);
            holder.tvLevel.setVisibility(View.GONE);
            holder.tvRead.setVisibility(View.GONE);
            holder.tvAd.setVisibility(View.VISIBLE);
            holder.llButtons.setVisibility(View.GONE);
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvAd.setVisibility(View.GONE);
            holder.llButtons.setVisibility(View.VISIBLE);
            if (item.getView_count() == 0) {
                holder.tvRead.setVisibility(View.GONE);
            } else {
                holder.tvRead.setVisibility(View.VISIBLE);
            }

        }
        holder.tvTime.setText(DateUtils.getLastLoginTime(item.getCreate_timestamp()));
        // Set for every item, including positive-aid ones whose views were just hidden. The label
        // is wrapped in hash marks, so "travel" becomes "#travel#".
        holder.tvLabel.setText("#" + item.getLabel() + "#");
        holder.tvText.setText(item.getText());

        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickTopic(item, iViewHolder.getIAdapterPosition());
                }
            }
        });

        // Type 0 is text only. It shows the title, hides every media view and stops any playback
        // the recycled holder still had from a video record.
        if (item.getType() == 0) {
            holder.tvTitle.setText(item.getTitle());

            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.rlVideo.setVisibility(View.GONE);
            holder.ivVideoCover.setVisibility(View.GONE);
            holder.ivSingle.setVisibility(View.GONE);
            holder.svvWebVideo.stopPlay();
            holder.svvWebVideo.setVisibility(View.GONE);
            holder.llPlay.setVisibility(View.GONE);
            holder.ivPlayIcon.setVisibility(View.GONE);
            holder.gvImages.setVisibility(View.GONE);
            holder.tvSource.setVisibility(View.GONE);

            holder.tvRead.setText(item.getView_count() + "阅读");
        } else if (item.getType() == 1) {
            holder.tvTitle.setVisibility(View.GONE);
            holder.rlVideo.setVisibility(View.GONE);
            holder.ivVideoCover.setVisibility(View.GONE);
            holder.svvWebVideo.stopPlay();
            holder.svvWebVideo.setVisibility(View.GONE);
            holder.llPlay.setVisibility(View.GONE);
            holder.ivPlayIcon.setVisibility(View.GONE);
            holder.tvSource.setVisibility(View.GONE);
            // Exactly one image uses the single image view. A null list, an empty list or several
            // images fall through to the grid, which is built from getImages().
            if (item.getImage_infos() != null && item.getImage_infos().size() == 1) {
                holder.ivSingle.setVisibility(View.VISIBLE);
                holder.gvImages.setVisibility(View.GONE);

                DynamicItemData.DynamicImageInfo imageInfo = item.getImage_infos().get(0);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlVideo.getLayoutParams();
                // The bounds passed are the screen width minus 40dp and a height of 200dp. On a
                // 1080-pixel screen where 40dp is 120px, the width bound is 960px. The returned
                // rect's right and bottom are used as the width and height.
                Rect rect = imageInfo.caculateFrame(
                        ScreenUtils.getScreenWidth(holder.itemView.getContext()) - DensityUtils.dip2px(holder.itemView.getContext(), 40),
                        DensityUtils.dip2px(holder.itemView.getContext(), 200));
                layoutParams.width = rect.right;
                layoutParams.height = rect.bottom;
                holder.ivSingle.setLayoutParams(layoutParams);

                if (StringUtils.isNotEmptyString(imageInfo.getUrl())) {
                    GlideImageLoader.loadRoundRectImage(ThumbnailUtil.originImage(imageInfo.getUrl()), 5, 0, holder.ivSingle);
                }

                holder.ivSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.onClickImage(item, iViewHolder.getIAdapterPosition(), 0);
                    }
                });
            } else {
                holder.ivSingle.setVisibility(View.GONE);
                holder.gvImages.setVisibility(View.VISIBLE);

                // A new grid adapter is built on every bind. Its callback adds the tapped grid
                // index as the picture position.
                DynamicGridImagesAdapter gridImagesAdapter = new DynamicGridImagesAdapter(holder.itemView.getContext(),
                        item.getImages(), new DynamicGridImagesAdapter.OnDynamicImageListener() {
                    @Override
                    public void onClickImage(int position) {
                        if (mListener != null)
                            mListener.onClickImage(item, iViewHolder.getIAdapterPosition(), position);
                    }
                });
                holder.gvImages.setAdapter(gridImagesAdapter);
            }

            holder.tvRead.setText(item.getView_count() + "阅读");
        } else if (item.getType() == 2) {
            holder.tvTitle.setVisibility(View.GONE);
            holder.rlVideo.setVisibility(View.VISIBLE);
            holder.ivSingle.setVisibility(View.GONE);
            holder.ivVideoCover.setVisibility(View.VISIBLE);
            holder.svvWebVideo.setVisibility(View.VISIBLE);
            holder.llPlay.setVisibility(View.VISIBLE);
            holder.ivPlayIcon.setVisibility(View.VISIBLE);
            holder.tvSource.setVisibility(View.VISIBLE);
            holder.gvImages.setVisibility(View.GONE);

            DynamicItemData.DynamicVideo video = item.getVideo();

            if (video != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlVideo.getLayoutParams();
                Rect rect = video.caculateFrame(
                        ScreenUtils.getScreenWidth(holder.itemView.getContext()) - DensityUtils.dip2px(holder.itemView.getContext(), 40),
                        DensityUtils.dip2px(holder.itemView.getContext(), 200));
                layoutParams.width = rect.right;
                layoutParams.height = rect.bottom;
                holder.rlVideo.setLayoutParams(layoutParams);

                if (StringUtils.isNotEmptyString(video.getCover())) {
                    GlideImageLoader.loadRoundRectImage(ThumbnailUtil.originImage(video.getCover()), 5, 0, holder.ivVideoCover);
                }

                // realtime 1 selects the camera background with a live-shot label. Any other value
                // selects the album background and label.
                if (video.getRealtime() == 1) {
                    holder.tvSource.setBackgroundResource(R.drawable.bg_dynamic_video_source_camera);
                    holder.tvSource.setText("实时拍摄");
                } else {
                    holder.tvSource.setBackgroundResource(R.drawable.bg_dynamic_video_source_album);
                    holder.tvSource.setText("相册来源");
                }
            }

            holder.rlVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video is checked at tap time, so a record without a video ignores the
                    // tap.
                    if (mListener != null && item.getVideo() != null)
                        mListener.onClickVideo(item, iViewHolder.getIAdapterPosition());
                }
            });

            // Video records label the counter with a plays suffix, while types 0 and 1 use a reads
            // suffix.
            holder.tvRead.setText(item.getView_count() + "播放");
        }

        holder.tvShare.setText(String.valueOf(item.getShare_count()));
        holder.tvComment.setText(String.valueOf(item.getComment_count()));
        // is_favored equal to 1 selects the "on" icon. Any other value selects the "off" icon.
        if (item.getIs_favored() == 1) {
            holder.ivFavor.setImageResource(R.drawable.dynamic_share_on_icon);
        } else {
            holder.ivFavor.setImageResource(R.drawable.dynamic_share_off_icon);
        }
        holder.tvFavor.setText(String.valueOf(item.getFavor_count()));

        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickShare(item, iViewHolder.getIAdapterPosition());
            }
        });
        holder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickComment(item, iViewHolder.getIAdapterPosition());
            }
        });
        holder.llFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickFavor(item, iViewHolder.getIAdapterPosition());
            }
        });
        holder.llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickChat(item, iViewHolder.getIAdapterPosition());
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickMore(item, iViewHolder.getIAdapterPosition());
            }
        });

        // A view of the dynamic is recorded only when the current user is not its author. The
        // author view is reported for every item. Both run on each bind, so scrolling the same
        // item back into view repeats them.
        if (UserManager.ins().getUid() != item.getUid()) DynamicManager.getInstance().viewDynamic(item.getId());
        DataReportManager.ins().viewUser(item.getUid());
    }

    // Distance in km between the given position and the current user; 0 when either position is unknown.
    private int getLocation(String lat, String lng) {
        // The coordinates must be numeric strings, because parseDouble throws on other non-empty
        // text. An empty value on either side returns 0 before any parsing.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)
                && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng())
                && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            double nickLat = Double.parseDouble(lat);
            double nickLng = Double.parseDouble(lng);
            double myLat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
            double myLng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
            // Any coordinate at or below zero on either side also gives 0.
            if (nickLat <= 0 || nickLng <= 0 || myLat <= 0 || myLng <= 0)
                return 0;
            // Longitude is passed before latitude for both points. The result is divided by 1000
            // and truncated, so 12,345 becomes 12.
            double distance = DistanceUtil.getDistance(nickLng, nickLat, myLng, myLat);
            return (int) (distance / 1000);
        } else return 0;
    }

    /**
     * Holds the views of one item row. The package-private fields are filled by the binding class
     * through ButterKnife.bind in the constructor.
     */
    public static class DynamicHolder extends IViewHolder {

        AvatarView avAvatar;
        TextView tvNick;
        TextView tvIdentify;
        TextView tvLevel;
        ImageView ivGender;
        TextView tvTime;
        TextView tvLabel;
        TextView tvTitle;
        TextView tvText;
        LinearLayout llLocation;
        TextView tvLocation;
        ImageView ivLocationIcon;
        TextView tvRead;
        LinearLayout llShare;
        TextView tvShare;
        LinearLayout llComment;
        TextView tvComment;
        LinearLayout llFavor;
        ImageView ivFavor;
        TextView tvFavor;
        LinearLayout llMessage;
        RelativeLayout rlVideo;
        ImageView ivVideoCover;
        /**
         * Public so code outside the adapter can reach the video view directly.
         */
        public SimpleVideoView svvWebVideo;
        LinearLayout llPlay;
        ImageView ivPlayIcon;
        ExpandGridView gvImages;
        ImageView ivSingle;
        TextView tvSource;
        TextView tvAd;
        ImageView ivMore;
        LinearLayout llButtons;
        ImageView ivStar;

        ImageView ivVoiceTag;

        /**
         * Shows the video view and hides the play icon as INVISIBLE, so the overlay keeps its
         * layout space. Mute is applied after playback is started.
         */
        public void playVideo(String url, boolean isMute) {
            svvWebVideo.setVisibility(View.VISIBLE);
            ivPlayIcon.setVisibility(View.INVISIBLE);
            svvWebVideo.playWithUrl(url);
            svvWebVideo.setMute(isMute);
        }

        /**
         * Reverses playVideo: it hides the video view without freeing its space, restores the play
         * icon and stops playback.
         */
        public void stopPlay() {
            svvWebVideo.setVisibility(View.INVISIBLE);
            ivPlayIcon.setVisibility(View.VISIBLE);
            svvWebVideo.stopPlay();
        }

        /**
         * Delegates to the video view without changing any visibility.
         */
        public void resume() {
            svvWebVideo.resume();
        }

        public void pause() {
            svvWebVideo.pause();
        }

        public DynamicHolder(View itemView) {
            super(itemView);
            // bind locates and constructs the matching view-binding class, which fills every field
            // above. A missing or wrongly typed view fails here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each callback receives the record and the holder's position at tap time. onClickImage also
     * receives the image index, which is 0 for a single image or the tapped grid index.
     */
    public interface OnDynamicActionListener {
        void onClickAvatar(DynamicItemData article, int position);

        void onClickTopic(DynamicItemData article, int position);

        void onClickImage(DynamicItemData article, int position, int picturePosition);

        void onClickVideo(DynamicItemData article, int position);

        void onClickShare(DynamicItemData article, int position);

        void onClickComment(DynamicItemData article, int position);

        void onClickFavor(DynamicItemData article, int position);

        void onClickChat(DynamicItemData article, int position);

        void onClickMore(DynamicItemData article, int position);
    }
}
