/*
 * Shows one guest seat of a multi-person live room: background image, nick, gift income or PK
 * score, mute icon, position number, and the video surfaces for that seat. setSeatData picks the
 * position-th link of type 1 from the room info and lays it out. startCDNStream and stopCDBStream
 * play or stop that link's CDN stream in a TextureView created on demand. startRtcStreamView and
 * setPublishView put other TextureViews into the same video container. The userPanelHidden flag is
 * shared by setUserPanelHidden and setSeatData, so later refreshes keep the panel hidden.
 * Detaching stops only the CDN playback.
 */
package com.dorlavan.xunai.ui.view.multilive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.DensityUtil;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.MultiRoomCoinInfoBean;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.MultiRoomLinksBean;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.liveroom.ZegoApiManager;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.CornerImageView;
import com.dorlavan.xunai.ui.view.WaveView;
import com.dorlavan.xunai.util.imageselect.utils.StringUtils;

public class ZegoMultiLiveSeatView extends FrameLayout {
	private CornerImageView ivBgView;
	private TextView tvIncome;
	public MultiRoomLinksBean thisLinksBean;
	private LinearLayout tipView, giftPanel;
	private TextView tvNick;
	private TextView tvPos;
	private ImageView ivMute, ivGift, ivPk;
	private TextureView streamView;
	private TextureView cdnView;
	private TextureView publishView;
	private RelativeLayout videoView, rlInfoPanel;
	private boolean showTip = false;
	private WaveView wvWaveView;
	private int streamUid = 0;
	private String streamId = null;
	private String tempStreamId = null;
	/**
	 * Set by setUserPanelHidden and read by every later setSeatData call. While true, the info
	 * panel, gift icon and PK badge stay invisible whatever the data says.
	 */
	private boolean userPanelHidden;

	public ZegoMultiLiveSeatView(Context context) {
		super(context);
		init(context);
	}

	public ZegoMultiLiveSeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZegoMultiLiveSeatView(Context context, AttributeSet attrs,
								 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * All three constructors end here. The wave pulses from 5 dp to 10 dp, a little larger than
	 * the audience seat's ring.
	 */
	private void init(Context context) {
		inflate(context, R.layout.view_multi_live_seat_zego, this);
		ivBgView = findViewById(R.id.ivBg);
		videoView = findViewById(R.id.video_view);
		rlInfoPanel = findViewById(R.id.rl_info_panel);
		tvPos = findViewById(R.id.tv_pos);
		tvIncome = findViewById(R.id.tv_gift_income);
		tvNick = findViewById(R.id.multi_bulletin_seat_text2);
		ivMute = findViewById(R.id.iv_mute);
		ivGift = findViewById(R.id.iv_gift);
		giftPanel = findViewById(R.id.ll_gift_panel);
		ivPk = findViewById(R.id.iv_pk_result);
		tipView = findViewById(R.id.ll_mask);
		wvWaveView = findViewById(R.id.wv_wave);
		wvWaveView.setDuration(1000);
		wvWaveView.setSpeed(500);
		wvWaveView.setInitialRadius(DensityUtils.dip2px(getContext(), 5));
		wvWaveView.setMaxRadius(DensityUtils.dip2px(getContext(), 10));
		wvWaveView.setCircleWidth(DensityUtil.dp2px(getContext(), 3));
		wvWaveView.setStyle(Paint.Style.STROKE);
		wvWaveView.setColor(Color.parseColor("#FF0000"));
		wvWaveView.setInterpolator(new LinearInterpolator());
	}

	/**
	 * position is 1-based and counts only type-1 links. With links typed [2, 1, 1] and position 2,
	 * the third link is chosen. If no link matches, thisLinksBean keeps its previous value and is
	 * drawn again.
	 */
	public void setSeatData(MultiRoomInfo multiRoomInfo, int position) {
		int currPosition = 0;
		for (MultiRoomLinksBean mutilLinksBean : multiRoomInfo.getRoom_links()) {
			if (mutilLinksBean.getType() == 1) {
				currPosition++;
				if (currPosition == position) {
					// A view event is reported only when the occupant's uid changes, so repeated
					// refreshes of the same seat report once.
					if (mutilLinksBean != null && (thisLinksBean == null || mutilLinksBean.getUid() != thisLinksBean.getUid())) {
						DataReportManager.ins().viewUser(mutilLinksBean.getUid());
					}
					thisLinksBean = mutilLinksBean;
					break;
				}
			}
		}
		// Returns with nothing changed only when no bean has ever been set.
		if (thisLinksBean == null) {
			return;
		}
		AnchorEntity mAnchorInfo = thisLinksBean.getUser_info();
		if (mAnchorInfo != null) {
			String portraitUrl = mAnchorInfo.getPortrait();
			// Uses the cover image when it is non-empty, and falls back to the portrait otherwise.
			String backgroundImgUrl = !StringUtils.isEmptyString(mAnchorInfo.getCover_img()) ? mAnchorInfo.getCover_img() : portraitUrl;
			GlideImageLoader.loadImage(backgroundImgUrl, R.drawable.ic_mplive_site_big, ivBgView);
			rlInfoPanel.setVisibility(userPanelHidden ? INVISIBLE : VISIBLE);
			// A host value of 1 puts a fixed prefix before the nick.
			String nickPrefix = thisLinksBean.getHost() == 1 ? "主持-" : "";
			tvNick.setText(nickPrefix + mAnchorInfo.getRemarksNick());
		} else {
			ivBgView.setImageResource(R.drawable.ic_mplive_site_big);
			rlInfoPanel.setVisibility(INVISIBLE);
			tvNick.setText(null);
			wvWaveView.stop();
		}
		// When PK info is present, the panel switches to the PK background and shows the PK score
		// instead of coin income. Winner is checked before loser, and a seat with neither flag
		// shows the gift icon.
		if (thisLinksBean.getPk_info() != null) {
			giftPanel.setBackgroundResource(R.drawable.multi_bulletin_seat_liwu_pk_bg);
			tvIncome.setText(Integer.toString(thisLinksBean.getPk_info().getScore()));
			if (thisLinksBean.getPk_info().getWinner() == 1) {
				ivGift.setVisibility(INVISIBLE);
				ivPk.setImageResource(R.drawable.ic_mplive_win);
				ivPk.setVisibility(userPanelHidden ? INVISIBLE : VISIBLE);
			} else if (thisLinksBean.getPk_info().getLoser() == 1) {
				ivGift.setVisibility(INVISIBLE);
				ivPk.setImageResource(R.drawable.ic_mplive_fail);
				ivPk.setVisibility(userPanelHidden ? INVISIBLE : VISIBLE);
			} else {
				ivGift.setVisibility(userPanelHidden ? INVISIBLE : VISIBLE);
				ivPk.setVisibility(INVISIBLE);
			}
		} else {
			giftPanel.setBackgroundResource(R.drawable.multi_bulletin_seat_liwu_bg);
			MultiRoomCoinInfoBean coinInfoBean = thisLinksBean.getCoin_info();
			if (coinInfoBean != null) {
				tvIncome.setText(Integer.toString(coinInfoBean.getIncome()));
			} else {
				tvIncome.setText("0");
			}
			ivGift.setVisibility(userPanelHidden ? INVISIBLE : VISIBLE);
			ivPk.setVisibility(INVISIBLE);
		}
		// A video mute of 1 hides the whole video container, including any CDN, RTC or publish
		// surface inside it.
		if (thisLinksBean.getVideo_mute() == 1) {
			videoView.setVisibility(INVISIBLE);
		} else {
			videoView.setVisibility(VISIBLE);
		}
		if (thisLinksBean.getMute() == 1) {
			ivMute.setImageResource(R.drawable.ic_mplive_yuyin_off);
		} else {
			ivMute.setImageResource(R.drawable.ic_mplive_yuyin_nor);
		}
		// Shows the 1-based position that was passed in, even if no type-1 link matched it.
		tvPos.setText(String.valueOf(position));
	}


	public void startCDNStream() {
		String streamUrl = thisLinksBean != null ? thisLinksBean.getStream_url() : null;
		// Nothing plays without a bean, for uid 0, or when the stream URL is empty.
		if (thisLinksBean == null || thisLinksBean.getUid() == 0 || TextUtils.isEmpty(streamUrl)) {
			return;
		}
		if (UserManager.ins().getUid() == thisLinksBean.getUid()) {
			// 不播放自己的流
			return;
		}
		if (cdnView == null) {
			cdnView = new TextureView(getContext());
			cdnView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			cdnView.setVisibility(View.VISIBLE);
			videoView.addView(cdnView);
		}
		String newStreamId =thisLinksBean.getStream_id();
		// A new id starts playback. A different id stops the old stream first. The same id leaves
		// playback running. Example: "a" playing and "b" requested stops "a", then starts "b".
		if (TextUtils.isEmpty(streamId)) {
			ZegoApiManager.ins().startPlayingCDNStream(newStreamId, streamUrl, cdnView);
		} else if (!streamId.equals(newStreamId)) {
			ZegoApiManager.ins().stopPlayingStream(streamId);
			ZegoApiManager.ins().startPlayingCDNStream(newStreamId, streamUrl, cdnView);
		}
		// Recorded even when unchanged, so stopCDBStream and getStreamId see the id now in use.
		streamId = newStreamId;

	}

	public void stopCDBStream() {
		if (!TextUtils.isEmpty(streamId)) {
			// Stops the stream, then removes its view. Both fields are cleared, so the next start
			// builds a new view.
			ZegoApiManager.ins().stopPlayingStream(streamId);
			streamId = null;
		}
		if (cdnView != null) {
			videoView.removeView(cdnView);
			cdnView = null;
		}
	}

	/**
	 * Returns the same TextureView on every call until stopRtcStreamView. Callers render the
	 * seat's RTC stream into it.
	 */
	public TextureView startRtcStreamView() {
		if (streamView == null) {
			streamView = new TextureView(getContext());
			streamView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			streamView.setVisibility(View.VISIBLE);
			videoView.addView(streamView);
		}
		return streamView;
	}

	public void stopRtcStreamView() {
		if (streamView != null) {
			videoView.removeView(streamView);
			streamView = null;
		}
	}

	public void enableWave(boolean enable) {
		if (enable) {
			wvWaveView.start();
		} else {
			wvWaveView.stop();
		}
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroy();
	}

	private void destroy() {
		stopCDBStream();
	}

	public Activity getActivity() {
		if (getContext() instanceof Activity) {
			return ((Activity) getContext());
		}
		return null;
	}

	public int getStreamUid() {
		return streamUid;
	}

	public void setStreamUid(int streamUid) {
		this.streamUid = streamUid;
	}

	public String getTempStreamId() {
		return tempStreamId;
	}

	public void setTempStreamId(String tempStreamId) {
		this.tempStreamId = tempStreamId;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	/**
	 * Passing null removes the current publish view. A different view replaces the old one in the
	 * container. Passing the view already held changes nothing.
	 */
	public void setPublishView(TextureView publishView) {
		if (publishView == null) {
			if (this.publishView != null) {
				videoView.removeView(this.publishView);
			}
		} else {
			if (publishView != this.publishView) {
				if (this.publishView != null) {
					videoView.removeView(this.publishView);
				}
				videoView.addView(publishView);
			}
		}
		this.publishView = publishView;
	}

	/**
	 * The flag is stored first, so the next setSeatData call keeps the same state.
	 */
	public void setUserPanelHidden(boolean hidden) {
		this.userPanelHidden = hidden;
		if (hidden) {
			rlInfoPanel.setVisibility(INVISIBLE);
			tvPos.setVisibility(INVISIBLE);
		} else {
			// Showing the panel again only makes it visible when the seat has a bean with a
			// positive uid. An empty seat keeps it invisible.
			rlInfoPanel.setVisibility(thisLinksBean != null && thisLinksBean.getUid() > 0 ? VISIBLE : INVISIBLE);
			tvPos.setVisibility(VISIBLE);
		}
	}

	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
		// The tip uses GONE rather than INVISIBLE, so a hidden tip takes no layout space.
		tipView.setVisibility(showTip ? VISIBLE : GONE);
	}
}
