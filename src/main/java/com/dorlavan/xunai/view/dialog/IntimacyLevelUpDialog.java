/*
 * Shows a centered level-up dialog that pairs the current user's avatar and nickname with the
 * other user's. The title and reward lines come from an IntimacyLevelUpMessage. The constructor
 * fills everything once, and setIntimacyLevelUpMessage can be called again to redraw the title and
 * rewards. The dialog does not dismiss itself: taps on tv_button or vMaskTop only notify the
 * OnDialogClickListener, which is expected to close it.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.IntimacyLevelUpMessage;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.ThumbnailUtil;

public class IntimacyLevelUpDialog extends CommonDialog implements View.OnClickListener {

    private Context context;

    private AnchorEntity userInfo;
    private IntimacyLevelUpMessage message;

    private TextView tvTitle;
    private TextView tvDes;

    private CircleImageView civUser;
    private TextView tvUserNick;
    private CircleImageView civAvatar;
    private TextView tvAvatarNick;

    /**
     * May be null, in which case the close taps have no effect.
     */
    private OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onDismiss();
    }

    public IntimacyLevelUpDialog(Context context, AnchorEntity userInfo, IntimacyLevelUpMessage message, OnDialogClickListener listener) {
        super(context, R.style.GiftDialog);

        this.context = context;
        this.userInfo = userInfo;
        this.message = message;
        this.listener = listener;

        setContentView(R.layout.dialog_intimacy_level_up);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0; // 顶端距离0
        // Centered, unlike the bottom-gravity dialogs that share this window setup.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());

        civUser = findViewById(R.id.civ_user);
        // A 2 dp border is converted to pixels for the current screen density.
        civUser.setBorderWidth(DensityUtils.dip2px(context, 2));
        civUser.setBorderColor(Color.parseColor("#E681A6"));
        tvUserNick = findViewById(R.id.tv_user_nick);
        civAvatar = findViewById(R.id.civ_avatar);
        civAvatar.setBorderWidth(DensityUtils.dip2px(context, 2));
        civAvatar.setBorderColor(Color.parseColor("#E681A6"));
        tvAvatarNick = findViewById(R.id.tv_avatar_nick);

        tvTitle = findViewById(R.id.tv_title);
        tvDes = findViewById(R.id.tv_des);

        // If no user is logged in, the left avatar keeps its layout default.
        if (UserManager.ins().getUserEntity() != null) {
            GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(UserManager.ins().getUserEntity().getPortrait()),
                    R.drawable.default_head, civUser);
            tvUserNick.setText(UserManager.ins().getUserEntity().getNick());
        }

        if (userInfo != null) {
            GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(userInfo.getPortrait()),
                    R.drawable.default_head, civAvatar);
            tvAvatarNick.setText(userInfo.getNick());
        }

        // The message passed in the constructor is shown right away.
        setIntimacyLevelUpMessage(message);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both views lead to the same path, and dismiss() is never called here.
            case R.id.tv_button:
            case R.id.vMaskTop:
                if (isShowing()) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null message or null data leaves the title and reward text unchanged.
     */
    public void setIntimacyLevelUpMessage(IntimacyLevelUpMessage message) {

        if (message != null && message.getData() != null) {

            String level = "Lv." + message.getData().getNext_level();
            SpannableString string = new SpannableString("恭喜亲密度等级升级为" + level);
            // The colored span starts at 10 because the fixed prefix is 10 characters long.
            // Example: next_level 3 gives "Lv.3", so characters 10 to 14 are colored.
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#FE27C9")), 10, 10 + level.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(string);

            String des = "";
            // index is the number given to the coin line: 2 if a tag line comes before it,
            // otherwise 1.
            int index = 0;
            if (!TextUtils.isEmpty(message.getData().getTag())) {
                index = 2;
                des = "1、获得“" + message.getData().getTag() + "”标签";
            } else {
                index = 1;
            }
            // Examples: a tag and 50 coins give two lines numbered 1 and 2; no tag and 50 coins
            // give one line numbered 1; a tag and 0 coins give only the tag line; neither gives an
            // empty text.
            if (message.getData().getCoin() > 0) {
                if (index > 1) {
                    des += "\n";
                }
                des += index + "、获得" + message.getData().getCoin() + "钻石";
            }
            tvDes.setText(des);
        }
    }

}
