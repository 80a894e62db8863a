/*
 * Lists past song orders. Each row shows the cover and song name, the orderer's nickname and
 * avatar, a solo or chorus label, a state text, and a relative time computed from the record's
 * create_time. Row taps go to the base adapter's item listener, and each row's ivButton passes its
 * bound record to an IOrderSongRecordListListener. Rows are inflated in onCreateViewHolder and
 * filled for each position in onBindViewHolder.
 */
package com.dorlavan.xunai.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DateUtils;
import com.dorlavan.entity.KTVOrderSongRecordData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SongAlbumImageView;
import com.dorlavan.xunai.util.ThumbnailUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderSongRecordListAdapter extends BaseRecyclerAdapter<KTVOrderSongRecordData> {

    private IOrderSongRecordListListener mListener;

    public OrderSongRecordListAdapter(IOrderSongRecordListListener listener) {
        mListener = listener;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_song_record, parent, false);
        final IViewHolder viewHolder = new OrderSongRecordHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder may now show another item.
                // A negative value means there is none, and the click is ignored.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                // The qualified name is needed because the local variable data shadows the
                // adapter's data list.
                KTVOrderSongRecordData data = OrderSongRecordListAdapter.this.data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, data, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder viewHolder, int position) {
        final KTVOrderSongRecordData item = data.get(position);
        OrderSongRecordHolder holder = (OrderSongRecordHolder) viewHolder;
        // Each branch writes both the cover and the name, so a recycled row never shows the
        // previous record's song or user.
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
        switch (item.getType()) {
            case 0:
                holder.tvMode.setText("独唱模式: ");
                break;
            case 1:
                holder.tvMode.setText("合唱模式: ");
                break;
        }
        // State 2 shows a completed label in one color, and state 3 shows that the song ticket was
        // returned in another. Any other state clears the text and leaves the color unchanged.
        switch (item.getState()) {
            case 2:
                holder.tvState.setText("完成");
                holder.tvState.setTextColor(Color.parseColor("#74788C"));
                break;
            case 3:
                holder.tvState.setText("点歌卷已退回");
                holder.tvState.setTextColor(Color.parseColor("#FC389C"));
                break;
            default:
                holder.tvState.setText(null);
                break;
        }
        // create_time must match yyyy-MM-dd HH:mm:ss. A null or malformed value throws, and the
        // catch leaves the time blank instead of failing the bind.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(item.getCreate_time());
            holder.tvTime.setText(DateUtils.getLastLoginTime(date.getTime()));
        } catch (Exception e) {
            holder.tvTime.setText("");
        }
        // Reattached on every bind, so the callback receives the record now bound to this row.
        holder.ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickOrder(item);
                }
            }
        });
    }

    static class OrderSongRecordHolder extends IViewHolder {

        SongAlbumImageView saiAlbum;
        TextView tvAlbum;
        TextView tvSinger;
        TextView tvMode;
        TextView tvTime;
        TextView tvState;
        CircleImageView civAvatar;
        ImageView ivButton;

        public OrderSongRecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Single callback for the row button. It receives the record that was bound to the row when
     * the button was tapped.
     */
    public interface IOrderSongRecordListListener {

        void onClickOrder(KTVOrderSongRecordData data);

    }

}
