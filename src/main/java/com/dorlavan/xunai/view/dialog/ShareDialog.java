/*
 * Presents a share sheet with two modes, a link card and a screenshot image, and hands every
 * share, save and copy action to the owning ShareActivity. The constructor sets the layout, binds
 * the view fields through ButterKnife, draws link mode and loads the activity's view-shot URL into
 * the image view. The type field is the shared state: the two tab views rewrite it and redraw
 * through setUpViewByType, and the Wechat and Moment buttons read it to choose between shareImage
 * and shareWebPage.
 */
package com.dorlavan.xunai.view.dialog;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.ShareActivity;

/**
 * 分享弹窗
 */
public class ShareDialog extends CommonDialog {

    public static final int TYPE_LINK = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * Current mode, read by the share buttons; every dialog opens in link mode.
     */
    private int type = TYPE_LINK;

    ShareActivity shareActivity;

    TextView tvLinkTitle;
    TextView tvLinkPost;
    TextView tvShareNick;
    TextView tvShareDesc;
    ImageView ivShareLinkImage;
    LinearLayout llLinkContent;
    ImageView ivShareImage;
    TextView tvWechat;
    TextView tvMoment;
    TextView tvSave;
    TextView tvCopyLink;

    public ShareDialog(ShareActivity shareActivity) {
        super(shareActivity);
        this.shareActivity = shareActivity;
        setContentView(R.layout.dialog_share);
        // Binding must come before setUpViewByType and the image load below, since both
        // dereference the bound view fields.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setUpViewByType(type);
        ivShareImage.setImageURI(Uri.parse(this.shareActivity.getViewShotUrl()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLinkTitle:
                // 0 and 1 are the values of TYPE_LINK and TYPE_IMAGE, so the title tab selects
                // link mode and the post tab selects image mode.
                type = 0;
                setUpViewByType(type);
                break;
            case R.id.tvLinkPost:
                type = 1;
                setUpViewByType(type);
                break;
            case R.id.tvWechat:
                if (type == TYPE_IMAGE) {
                    // Wechat passes 1 and Moment passes 2 to the activity, in both modes; the
                    // activity decides what the number means.
                    shareActivity.shareImage(1);
                } else {

                    shareActivity.shareWebPage(1);
                }
                break;
            case R.id.tvMoment:
                if (type == TYPE_IMAGE) {
                    shareActivity.shareImage(2);
                } else {
                    shareActivity.shareWebPage(2);
                }
                break;
            case R.id.tvSave:
                shareActivity.saveShareImage();
                break;
            case R.id.tvCopyLink:
                shareActivity.clipBoard();
                break;
        }
    }

    /**
     * 根据分享页面类型设置视图
     */
    private void setUpViewByType(int type) {
        // The tabs mirror each other: the selected one loses its background and takes the selected
        // colour. Link mode shows the link card and copy button, while image mode shows the
        // screenshot and save button.
        if (type == TYPE_LINK) {
            tvLinkTitle.setBackgroundResource(0);
            tvLinkTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.share_title_selected));
            tvLinkPost.setBackgroundResource(R.drawable.share_bg_right);
            tvLinkPost.setTextColor(ContextCompat.getColor(getContext(), R.color.share_title_normal));

            llLinkContent.setVisibility(View.VISIBLE);
            ivShareImage.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            tvCopyLink.setVisibility(View.VISIBLE);
        } else {
            tvLinkTitle.setBackgroundResource(R.drawable.share_bg_left);
            tvLinkTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.share_title_normal));
            tvLinkPost.setBackgroundResource(0);
            tvLinkPost.setTextColor(ContextCompat.getColor(getContext(), R.color.share_title_selected));

            llLinkContent.setVisibility(View.GONE);
            ivShareImage.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            tvCopyLink.setVisibility(View.GONE);
        }
    }
}
