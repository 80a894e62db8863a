/*
 * Shows a room's queue of ordered songs. Each row shows the song cover and name, the orderer's
 * nickname and avatar, a solo or chorus label, a marker on the song the KTV manager reports as
 * current, and move-to-first and remove buttons. Row taps go to the base adapter's item listener,
 * while the two buttons pass the bound item to an IOrderSongListListener. Which buttons appear
 * depends on the isManager flag set at construction and on the current user's uid.
 */
package com.dorlavan.xunai.ui.adapter;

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
import com.dorlavan.entity.KTVOrderSongData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.view.SongAlbumImageView;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class OrderSongListAdapter extends BaseRecyclerAdapter<KTVOrderSongData> {

    /**
     * When true, rows from position 2 on show the move-to-first button, and every row shows the
     * remove button.
     */
    private boolean mIsManager;
    private IOrderSongListListener mListener;

    public OrderSongListAdapter(boolean isManager, IOrderSongListListener listener) {
        mIsManager = isManager;
        mListener = listener;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_song, parent, false);
        final IViewHolder viewHolder = new OrderSongHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is reused. A negative
                // value means there is no current position, so the click is dropped before
                // data.get could be called with it.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                KTVOrderSongData meta = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, meta, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder viewHolder, final int position) {
        final KTVOrderSongData item = data.get(position);
        OrderSongHolder holder = (OrderSongHolder) viewHolder;
        // Both branches set the cover and the name, so a recycled row never keeps the previous
        // song's values.
        if (item.getSong_info() != null) {
            holder.saiAlbum.setAlbumImage(item.getSong_info().getAlbum_img_small());
            holder.tvAlbum.setText(item.getSong_info().getSong_name());
        } else {
            holder.saiAlbum.setAlbumImage(null);
            holder.tvAlbum.setText("");
        }
        holder.civAvatar.setBorderWidth(0);
        if (item.getUser_info() != null) {
            holder.tvSinger.setText(item.getUser_info().getNick());
            GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(item.getUser_info().getPortrait()), 0, holder.civAvatar);
        } else {
            holder.tvSinger.setText("");
            holder.civAvatar.setImageResource(0);
        }
        // Only types 0 and 1 set a label; any other type leaves tvMode as it was.
        switch (item.getType()) {
            case 0:
                holder.tvMode.setText("独唱模式: ");
                break;
            case 1:
                holder.tvMode.setText("合唱模式: ");
                break;
        }
        // A row is marked current when the KTV manager has a current song whose oid matches this
        // item's oid.
        boolean isMySong = ZegoLiveKTVManager.ins().getCurrentSong() != null && ZegoLiveKTVManager.ins().getCurrentSong().getOid() == item.getOid();
        holder.llCurrent.setVisibility(isMySong ? View.VISIBLE : View.GONE);
        // For example, a manager sees no button at positions 0 and 1 and sees it at position 2.
        // Non-managers never see it.
        holder.ivFirst.setVisibility(mIsManager && position > 1 ? View.VISIBLE : View.GONE);
        // Listeners are reattached on every bind, so they capture the item now in this row rather
        // than one from an earlier bind.
        holder.ivFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickFirst(item);
                }
            }
        });
        // Remove is offered to managers and to the user whose uid matches the item's uid.
        holder.ivRemove.setVisibility(mIsManager || item.getUid() == UserManager.ins().getUid() ? View.VISIBLE : View.GONE);
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRemove(item);
                }
            }
        });
    }

    static class OrderSongHolder extends IViewHolder {

        SongAlbumImageView saiAlbum;
        TextView tvAlbum;
        TextView tvSinger;
        TextView tvMode;
        CircleImageView civAvatar;
        LinearLayout llCurrent;
        ImageView ivFirst;
        ImageView ivRemove;

        public OrderSongHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Callbacks for the two row buttons. Each receives the item that was bound to the row when its
     * button was tapped.
     */
    public interface IOrderSongListListener {

        void onClickFirst(KTVOrderSongData orderSongData);

        void onClickRemove(KTVOrderSongData orderSongData);

    }

}
