package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lzy.widget.CircleImageView;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ThumbnailUtil;

/**
 * One choice in the multi-room gift dialog's recipient row: a user's round avatar, or with select
 * type 0 the "全选" choice. A selected choice gets a coloured ring.
 */
public class MultiGiftUserView extends FrameLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#FFFA39F6");

    private CircleImageView civAvatar;
    private TextView tvAll;

    public MultiGiftUserView(Context context) {
        super(context);
        inflate(context, R.layout.view_multi_gift_user, this);
        civAvatar = findViewById(R.id.civ_avatar);
        tvAll = findViewById(R.id.tv_all);
        civAvatar.setBorderColor(SELECTED_COLOR);
        setItemSelected(false);
    }

    /**
     * Type 0 is the select-all choice, shown as "全选" on a translucent disc instead of an avatar.
     */
    public void setSelectType(int selectType) {
        if (selectType == 0) {
            civAvatar.setImageDrawable(new ColorDrawable(Color.argb(80, 255, 255, 255)));
            tvAll.setVisibility(View.VISIBLE);
        } else {
            tvAll.setVisibility(View.GONE);
        }
    }

    public void setUserInfo(AnchorEntity entity) {
        GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(entity.getPortrait()), R.drawable.default_head, civAvatar);
    }

    public void setItemSelected(boolean selected) {
        civAvatar.setBorderWidth(selected ? DensityUtils.dip2px(getContext(), 2) : 0);
    }
}
