/*
 * Lists songs from KTVSongData in rows of item_server_song, showing album art, song name, a singer
 * line, an order button and a channel icon. There are two click paths: a click on the whole row
 * goes to the base class's mOnItemClickListener with the position resolved at click time, and a
 * click on the button goes to the IServerSongAdapterListener given to the constructor. Both
 * listeners are null-checked before use.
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
import com.dorlavan.entity.KTVSongData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SongAlbumImageView;

public class ServerSongAdapter extends BaseRecyclerAdapter<KTVSongData> {

    private IServerSongAdapterListener mListener;

    public ServerSongAdapter(IServerSongAdapterListener listener) {
        super();
        this.mListener = listener;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_song, parent, false);
        final ServerSongHolder viewHolder = new ServerSongHolder(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means the holder no longer maps to an item, so the click is
                // dropped.
                final int adapterPosition = viewHolder.getIAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                final KTVSongData songData = data.get(adapterPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(adapterPosition, songData, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        final KTVSongData item = data.get(position);
        ServerSongHolder viewHolder = (ServerSongHolder) holder;
        viewHolder.saiAlbum.setAlbumImage(item.getAlbum_img_small());
        viewHolder.tvAlbum.setText(item.getSong_name());
        viewHolder.tvSinger.setText("歌手：" + item.getSinger_name());
        // The button listener is replaced on each bind so it captures the item this row is
        // currently showing.
        viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOrderSong(item);
                }
            }
        });
        if (item.getCopyright() != null) {
            if (item.getCopyright().getChannel() != 0) {
                viewHolder.ivChannel.setImageResource(0);
                viewHolder.ivChannel.setVisibility(View.GONE);
            } else {
                viewHolder.ivChannel.setImageResource(R.drawable.song_channel_yinsuda);
                viewHolder.ivChannel.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.ivChannel.setImageResource(0);
            viewHolder.ivChannel.setVisibility(View.GONE);
        }
    }

    static class ServerSongHolder extends IViewHolder {
        SongAlbumImageView saiAlbum;
        TextView tvAlbum;
        TextView tvSinger;
        TextView tvButton;
        ImageView ivChannel;

        public ServerSongHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called when a row's order button is tapped, with that row's song.
     */
    public interface IServerSongAdapterListener {
        public void onOrderSong(KTVSongData songData);
    }
}
