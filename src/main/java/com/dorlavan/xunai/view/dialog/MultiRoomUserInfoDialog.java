/*
 * Shows a popup with another user's profile in a multi-person room and forwards taps on its
 * buttons to a listener. The constructor inflates the layout, wires the views, then requests the
 * profile by user id. Until the response arrives userInfo stays null and every button tap is
 * ignored. A non-null response is stored and updateUI fills in the avatar, nickname, distance
 * label, signature and star badge. isManager hides the manager-only buttons, and isLink decides
 * both the link button's label and which listener method it calls.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

public class MultiRoomUserInfoDialog extends CommonDialog implements View.OnClickListener {

  /**
   * Fixed at construction; a link tap does not flip it, so the label and the chosen callback stay
   * the same while the dialog is open.
   */
  private boolean isLink;
  private IOnMultiRoomUserInfoPanelClickListener dialogListener;
  private boolean isManager;
  private LinearLayout userPanel;
  private AvatarView avAvatar;
  private ImageView ivStar;
  private TextView tvNick;
  private TextView tvCity;
  private TextView tvSignature;
  private TextView tvLink;
  private LinearLayout buttons;
  private LinearLayout giftButton;
  private LinearLayout videoButton;
  private LinearLayout linkButton;
  private LinearLayout tickOffButton;

  /**
   * Null until the profile request delivers a result; every click case checks it before calling
   * the listener.
   */
  private AnchorEntity userInfo;

  public MultiRoomUserInfoDialog(Context context, int userId, boolean isManager, boolean isLink) {
    super(context, R.style.XBAlertDialog);
    setContentView(R.layout.dialog_multi_room_user_info_panel);
    this.isManager = isManager;
    this.isLink = isLink;
    // Views are looked up before the request starts, so updateUI, reached from the response,
    // always finds its fields set.
    initViews();
    getUserInfo(userId);
  }

  private void initViews() {
    this.userPanel = findViewById(R.id.ll_user_info_panel);
    this.avAvatar = findViewById(R.id.av_avatar);
    this.avAvatar.setOnClickListener(this);
    this.ivStar = findViewById(R.id.iv_star);
    // The star badge stays hidden until updateUI decides the user qualifies for one.
    this.ivStar.setVisibility(View.GONE);
    this.tvNick = findViewById(R.id.tv_nick);
    this.tvCity = findViewById(R.id.tv_city);
    this.tvSignature = findViewById(R.id.tv_signature);
    this.tvLink = findViewById(R.id.tv_bring_text);
    this.tvLink.setText(isLink ? "抱下麦" : "邀请上麦");
    this.buttons = findViewById(R.id.ll_user_info_buttons);
    this.giftButton = findViewById(R.id.ll_gift_button);
    this.giftButton.setOnClickListener(this);
    this.videoButton = findViewById(R.id.ll_video_button);
    this.videoButton.setOnClickListener(this);
    this.linkButton = findViewById(R.id.ll_link_button);
    this.linkButton.setOnClickListener(this);
    this.tickOffButton = findViewById(R.id.ll_tick_button);
    this.tickOffButton.setOnClickListener(this);
    // For non-managers the link and kick buttons are hidden; their cases in onClick stay but
    // cannot be reached while the buttons are gone.
    if (!isManager) {
      linkButton.setVisibility(View.GONE);
      tickOffButton.setVisibility(View.GONE);
    }
  }

  private void updateUI() {
    // A null or empty portrait falls back to the avatar view's default image with resource id 0
    // instead of loading a URL.
    if (userInfo.getPortrait() == null || userInfo.getPortrait().isEmpty()) {
      avAvatar.setDefaultAvatarResId(0);
    } else {
      avAvatar.setAvatarUrl(userInfo.getPortrait());
    }
    avAvatar.setVip(userInfo.getVip());
    tvNick.setText(userInfo.getNick());
    if (!TextUtils.isEmpty(userInfo.getCity())) {
      String currentCity = userInfo.getCity();
      // getLocation returns whole kilometres, or 0 when coordinates are missing. For example, 15
      // shows the city followed by "15km", while 10 or the 0 from missing coordinates both show
      // the under-10km label.
      int location = getLocation(userInfo);
      if (location > 10)
        tvCity.setText(currentCity + " " + location + "km");
      else
        tvCity.setText(currentCity + " 小于10km");
    } else {
      // With no city the label shows a fixed placeholder text in place of a place name.
      tvCity.setText("火星");
    }
    AnchorEntity user = UserManager.ins().getUserEntity();
    // Only an anchor viewer looking at a non-anchor user sees this line instead of the signature;
    // it is built from the shown user's fake city and the distance between their real and fake
    // coordinates.
    if (user != null && user.isAnchor() && !userInfo.isAnchor()) {
        String signature;
      if (userInfo.getFake_location() != null && !TextUtils.isEmpty(userInfo.getFake_location().getCity())) {
        String fakeCity = userInfo.getFake_location().getCity();
        int location = getFakeLocation(userInfo);
        if (location > 10)
          signature = "TA看你: " + fakeCity + " " + location + "km";
        else
          signature = "TA看你: " + fakeCity + " 小于10km";
      } else {
        signature = "TA看你: " + "火星";
      }
      tvSignature.setText(signature);
    } else {
      tvSignature.setText(userInfo.getSignature());
    }
    // The badge appears only for anchors with a star level of 3 or more. Levels 3 to 5 each pick
    // an image; a higher level leaves the view visible with whatever image it already holds.
    if (userInfo.isAnchor() && userInfo.getStar_info() != null && userInfo.getStar_info().getStar() >= 3) {
      ivStar.setVisibility(View.VISIBLE);
      switch (userInfo.getStar_info().getStar()) {
        case 3:
          ivStar.setImageResource(R.drawable.anchor_level_3);
          break;
        case 4:
          ivStar.setImageResource(R.drawable.anchor_level_4);
          break;
        case 5:
          ivStar.setImageResource(R.drawable.anchor_level_5);
          break;
      }
    } else {
      ivStar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.ll_video_button:
        // 视频
        if (userInfo != null && dialogListener != null) {
          dialogListener.onClickVideo(userInfo);
        }
        break;
      case R.id.ll_gift_button:
        // 礼物
        if (userInfo != null && dialogListener != null) {
          dialogListener.onClickGift(userInfo);
        }
        break;
      case R.id.ll_link_button:
        // 邀请/抱下麦
        if (userInfo != null && dialogListener != null) {
          // isLink picks the callback: a linked user is offered for removal, any other user for an
          // invitation.
          if (isLink)
            dialogListener.onClickUnlink(userInfo);
          else
            dialogListener.onClickLink(userInfo);
        }
        break;
      case R.id.ll_tick_button:
        // 踢出直播间
        if (userInfo != null && dialogListener != null) {
          dialogListener.onClickTickOff(userInfo);
        }
        break;
      case R.id.av_avatar:
        // 头像
        if (userInfo != null && dialogListener != null) {
          dialogListener.onClickAvatar(userInfo);
        }
        break;
        default:
          break;
    }
  }

  /**
   * Each callback receives the profile loaded by getUserInfo, so callers never see a null entity.
   */
  public interface IOnMultiRoomUserInfoPanelClickListener {
    void onClickVideo(AnchorEntity userInfo);
    void onClickGift(AnchorEntity userInfo);
    void onClickUnlink(AnchorEntity userInfo);
    void onClickLink(AnchorEntity userInfo);
    void onClickTickOff(AnchorEntity userInfo);
    void onClickAvatar(AnchorEntity userInfo);
  }

  /**
   * The listener can be set after construction; taps made while it is null are ignored.
   */
  public void setDialogListener(IOnMultiRoomUserInfoPanelClickListener dialogListener) {
    this.dialogListener = dialogListener;
  }

  private void getUserInfo(int uid) {
    // Request parameters pair the current user's uid with the target uid; the result is handled on
    // the scheduler chosen by switchSchedulers.
    Api.sDefaultService.getOtherUserInfo(
            HttpParams.getUserInfoParams(UserManager.ins().getUid(), uid))
            .compose(Transformer.<UserInfoData>serverTransformer())
            .compose(Transformer.<UserInfoData>switchSchedulers())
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
              protected void onError(ApiException e) {
                super.onError(e);
                // On failure the server message is shown as a long toast and the panel keeps its
                // empty layout values.
                ToastUtils.showLongToast(getContext(), e.message);
              }

              @Override
              public void onNext(UserInfoData userInfoData) {
                super.onNext(userInfoData);
                // A null result leaves userInfo unset, so the buttons stay inert.
                if (userInfoData != null) {
                  userInfo = userInfoData;
                  updateUI();
                }
              }
            });
  }

  /**
   * Distance in whole kilometres between the shown user and the current user. It returns 0 if any
   * of the four coordinate strings is empty.
   */
  private int getLocation(AnchorEntity data) {
    if (TextUtils.isEmpty(data.getLat()) || TextUtils.isEmpty(data.getLng())
            || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
      return 0;
    } else {//接口返回的坐标
      double lng = Double.parseDouble(data.getLng());
      double lat = Double.parseDouble(data.getLat());
      double my_lng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
      double my_lat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());

      // A parsed coordinate at or below zero on either axis also yields 0, which the caller shows
      // as under 10km.
      if (lat <= 0 || lng <= 0 || my_lat <= 0 || my_lng <= 0) {
        return 0;
      } else {
        // The result is divided by 1000 and then truncated by the int cast; for example, 15700
        // becomes 15.
        double distance = DistanceUtil.getDistance(lng, lat, my_lng, my_lat) / 1000;
        return (int) distance;
      }
    }
  }

  /**
   * Distance in whole kilometres between the user's real coordinates and their fake_location
   * coordinates. It returns 0 under the same empty and non-positive rules as getLocation, and also
   * when fake_location is null.
   */
  private int getFakeLocation(AnchorEntity data) {
    if (TextUtils.isEmpty(data.getLat()) || TextUtils.isEmpty(data.getLng())
            || data.getFake_location() == null || TextUtils.isEmpty(data.getFake_location().getLat()) || TextUtils.isEmpty(data.getFake_location().getLng())) {
      return 0;
    } else {
      double lng = Double.parseDouble(data.getLng());
      double lat = Double.parseDouble(data.getLat());
      double fake_lng = Double.parseDouble(data.getFake_location().getLng());
      double fake_lat = Double.parseDouble(data.getFake_location().getLat());

      if (lat <= 0 || lng <= 0 || fake_lat <= 0 || fake_lng <= 0) {
        return 0;
      } else {
        double distance = DistanceUtil.getDistance(lng, lat, fake_lng, fake_lat) / 1000;
        return (int) distance;
      }
    }
  }

}
