/*
 * Dialog that shows another user's profile card and forwards gift and chat taps to an outside
 * listener. The constructor inflates the layout, looks up the views and immediately requests the
 * user's data over the network. updateUI fills the card only when a non-null response arrives;
 * until then userInfo stays null and the gift and chat buttons do nothing. City distance, and for
 * anchors viewing non-anchors a distance to the viewed user's fake location, are computed from
 * latitude and longitude strings, with 0 standing for any unknown distance.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.util.DistanceUtil;

public class VideoRoomUserInfoDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Set only from a successful response; null means no data has arrived yet.
     */
    private AnchorEntity userInfo;

    private LinearLayout userPanel;
    private AvatarView avAvatar;
    private TextView tvNick, tvCity, tvSignature;
    private LinearLayout giftButton, chatButton;
    private IOnVideoRoomUserInfoPanelClickListener dialogListener;

    public VideoRoomUserInfoDialog(Context context, int uid) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_video_room_user_info_panel);
        initViews();
        getUserInfo(uid);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Both buttons need loaded data and a listener; without either, the tap is dropped
        // silently.
        switch (view.getId()) {
            case R.id.ll_chat_button:
                if (userInfo != null) {
                    if (dialogListener != null) {
                        dialogListener.onClickChat(userInfo);
                    }
                }
                break;
            case R.id.ll_gift_button:
                if (userInfo != null) {
                    if (dialogListener != null) {
                        dialogListener.onClickGift(userInfo);
                    }
                }
                break;
        }
    }

    private void initViews() {
        userPanel = findViewById(R.id.ll_user_info_panel);
        avAvatar = findViewById(R.id.av_avatar);
        avAvatar.setOnClickListener(this);
        tvNick = findViewById(R.id.tv_nick);
        tvCity = findViewById(R.id.tv_city);
        tvSignature = findViewById(R.id.tv_signature);
        giftButton = findViewById(R.id.ll_gift_button);
        giftButton.setOnClickListener(this);
        chatButton = findViewById(R.id.ll_chat_button);
        chatButton.setOnClickListener(this);
    }

    private void updateUI() {
        if(userInfo.getPortrait() != null && !userInfo.getPortrait().isEmpty())
            avAvatar.setAvatarUrl(userInfo.getPortrait());
        else
            avAvatar.setDefaultAvatarResId(0);
        avAvatar.setVip(userInfo.getVip());
        tvNick.setText(userInfo.getNick());
        if (!TextUtils.isEmpty(userInfo.getCity())) {
            // Distances of 10 or less show 小于10km, which also covers the 0 that getLocation
            // returns for missing or non-positive coordinates. For example, 10.9 km truncates to
            // 10 and shows 小于10km, while 11.2 km shows 11km.
            int distance = getLocation(userInfo);
            if (distance > 10) {
                tvCity.setText(userInfo.getCity() + " " + distance + "km");
            } else {
                tvCity.setText(userInfo.getCity() + " 小于10km");
            }
        } else {
            // With no city at all, the fixed placeholder 火星 is shown.
            tvCity.setText("火星");
        }

        //当前用户为主播，显示用户看主播地理位置
        AnchorEntity userEntity = UserManager.ins().getUserEntity();
        // When the viewer is not an anchor, or the viewed user is one, the user's own signature is
        // shown instead.
        if (userEntity != null && userEntity.isAnchor() && !userInfo.isAnchor()) {
            String signature = "";
            if (userInfo.getFake_location() != null && !TextUtils.isEmpty(userInfo.getFake_location().getCity())) {
                int distance = getFakeLocation(userInfo);
                if (distance > 10) {
                    signature = "TA看你: " + userInfo.getFake_location().getCity() + " " + distance + "km";
                } else {
                    signature = "TA看你: " + userInfo.getFake_location().getCity() + " 小于10km";
                }
            } else {
                signature = "TA看你: " + "火星";
            }
            tvSignature.setText(signature);
        }else{
            tvSignature.setText(userInfo.getSignature());
        }
    }

    private void getUserInfo(int userId) {
        // Sends the current uid and the target uid; results arrive through the RxSubscriber below.
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), userId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // A failure only shows the server message as a long toast; the card keeps
                        // its layout defaults.
                        ToastUtils.showLongToast(getContext(), apiException.message);
                    }

                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);
                        // UserInfoData is stored as the AnchorEntity, so it is a subtype of it; a
                        // null item leaves the card untouched.
                        if (userInfoData != null) {
                            userInfo = userInfoData;
                            updateUI();
                        }
                    }
                });
    }

    /**
     * Returns the truncated whole-kilometre distance between the viewed user and the current user.
     * It returns 0 when any of the four coordinate strings is empty or any parsed value is 0 or
     * negative. Non-numeric strings make Double.parseDouble throw NumberFormatException.
     */
    private int getLocation(AnchorEntity anchor) {
        int location = 0;
        if (TextUtils.isEmpty(anchor.getLat()) || TextUtils.isEmpty(anchor.getLng()) ||
                TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            location = 0;
        } else {
            double lat1 = Double.parseDouble(anchor.getLat());
            double lng1 = Double.parseDouble(anchor.getLng());
            double lat2 = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
            double lng2 = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
            if (lat1 <= 0 || lng1 <= 0 || lat2 <= 0 || lng2 <= 0) {
                location = 0;
            } else {
                // getDistance's result is divided by 1000 and cast to int, which truncates toward
                // zero: 12800 becomes 12.
                double local = DistanceUtil.getDistance(lng1, lat1, lng2, lat2) / 1000;
                location = (int) local;
            }
        }
        return location;
    }

    /**
     * Same calculation as getLocation, but between the viewed user's own coordinates and their
     * fake_location coordinates; a null fake_location also yields 0.
     */
    private int getFakeLocation(AnchorEntity anchor) {
        int location = 0;

        if (TextUtils.isEmpty(anchor.getLat()) || TextUtils.isEmpty(anchor.getLng()) ||
                anchor.getFake_location() == null || TextUtils.isEmpty(anchor.getFake_location().getLat()) ||
                TextUtils.isEmpty(anchor.getFake_location().getLng())) {
            location = 0;
        } else {
            double lat1 = Double.parseDouble(anchor.getLat());
            double lng1 = Double.parseDouble(anchor.getLng());
            double lat2 = Double.parseDouble(anchor.getFake_location().getLat());
            double lng2 = Double.parseDouble(anchor.getFake_location().getLng());
            if (lat1 <= 0 || lng1 <= 0 || lat2 <= 0 || lng2 <= 0) {
                location = 0;
            } else {
                double local = DistanceUtil.getDistance(lng1, lat1, lng2, lat2) / 1000;
                location = (int) local;
            }
        }

        return location;
    }

    /**
     * The listener is read on each click, so it can be set any time after construction.
     */
    public void setDialogListener(IOnVideoRoomUserInfoPanelClickListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Both callbacks receive the loaded profile and are only called after data has arrived.
     */
    public interface IOnVideoRoomUserInfoPanelClickListener {
        void onClickGift(AnchorEntity anchor);
        void onClickChat(AnchorEntity anchor);
    }


}
