/*
 * Shows recommended anchors as rows with a circular avatar and a nickname, and forwards row clicks
 * to the base adapter's mOnItemClickListener. onCreateViewHolder inflates a row, wraps it in an
 * AnchorHolder, and attaches the click handler. onBindViewHolder fills the row from the shared
 * data list and reports a user view for each bind.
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
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class HallRecommendStarAdapter extends BaseRecyclerAdapter<AnchorEntity> {

    @Override
    public IViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = ((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hall_recommend_star, parent, false));
        final AnchorHolder viewHolder = new AnchorHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reported position and the looked-up entity sit two past the holder's adapter
                // position. For example, a holder at position 0 reports index 2 and passes
                // data.get(2).
                int position = viewHolder.getIAdapterPosition()+2;
                AnchorEntity entity = data.get(position);

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, entity, v);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        AnchorEntity item = data.get(position);
        AnchorHolder aHolder = (AnchorHolder) holder;

        // A border width of 0 is set on every bind, so a recycled holder never keeps an earlier
        // width.
        aHolder.civAvatar.setBorderWidth(0);

        // The avatar comes from the thumbnail form of the anchor's cover image, not from a
        // portrait field.
        GlideImageLoader.loadImage(ThumbnailUtil.thumbnailCover(item.getCover_img()), R.drawable.default_head,  aHolder.civAvatar);
        aHolder.tvNick.setText(item.getNick());

        // This runs each time a row is bound, so rebinding while scrolling reports the same uid
        // again.
        DataReportManager.ins().viewUser(item.getUid());
    }

    static class AnchorHolder extends IViewHolder {

        @BindView(R.id.civ_avatar)
        CircleImageView civAvatar;
        @BindView(R.id.tv_nick)
        TextView tvNick;

        public AnchorHolder(View itemView) {
            super(itemView);

            // Fills civAvatar and tvNick through the
            // HallRecommendStarAdapter$AnchorHolder_ViewBinding shown above, so both are set once
            // the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
