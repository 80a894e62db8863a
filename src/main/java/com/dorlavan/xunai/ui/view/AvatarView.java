/*
 * Shows a circular profile picture with a decoration image over it, chosen by VIP level. init
 * inflates the layout and finds both child views. onMeasure then pushes the decoration one eighth
 * of this view's measured size past every edge. The icon is set from a URL or a resource, and
 * setVip loads the decoration from the list in the global config.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.GlobalConfigManager;

/**
 * 头像
 */

public class AvatarView extends RelativeLayout {
    private CircleImageView mIconView;
    private ImageView mDecorateImageView;

    public AvatarView(Context context) {
        super(context);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_avatar_view, this);
        ButterKnife.bind(this);
        // Turned off because the decoration gets negative margins in onMeasure and must be able to
        // draw outside this view's bounds.
        setClipChildren(false);

        mDecorateImageView = findViewById(R.id.decorate_image);
        mIconView = findViewById(R.id.profile_icon);
        mIconView.setBorderWidth(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: an 80 by 80 px view gives margins of -10 px on every side, so the decoration
        // covers 100 by 100 px centred on the icon.
        int xMargin = (getMeasuredWidth() / 8);
        int yMargin = (getMeasuredHeight() / 8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDecorateImageView.getLayoutParams();
        layoutParams.topMargin = layoutParams.bottomMargin = -yMargin;
        layoutParams.leftMargin = layoutParams.rightMargin = -xMargin;
        // Setting layout params inside onMeasure asks for another layout pass; the margins only
        // depend on the measured size, so repeated passes give the same values.
        mDecorateImageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置默认头像资源ID
     *
     * @param defaultAvatarResId 默认头像资源ID
     */
    public void setDefaultAvatarResId(int defaultAvatarResId) {
        mIconView.setImageResource(defaultAvatarResId);
    }

    /**
     * 设置头像URL地址
     *
     * @param url 头像URL地址
     */
    public void setAvatarUrl(String url) {
        GlideImageLoader.loadImage(url, R.drawable.default_head, mIconView);
    }

    public void setVip(int vip) {
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        // vip is used directly as an index into vip_avatars. With three URLs, levels 0 to 2 load a
        // decoration. Level 3, a missing config or a missing list clears it with resource 0.
        if (globalConfig != null && globalConfig.getVip_avatars() != null && vip < globalConfig.getVip_avatars().size()) {
            GlideImageLoader.loadImage(globalConfig.getVip_avatars().get(vip), 0, mDecorateImageView);
        } else {
            mDecorateImageView.setImageResource(0);
        }
    }
}
