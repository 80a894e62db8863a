/*
 * Shows one audience seat in a multi-person live room and plays that seat occupant's stream from a
 * CDN URL. setData fills in the avatar, nick, coin count and mute icon from a link bean, and
 * switches to an empty-seat look when the bean has no user info. startCDNStream reads the same
 * bean, so it only sees a new occupant after setData has run. The streamId field records which
 * stream is playing, so repeated starts restart playback only when the id changes. stopCDBStream,
 * which also runs on detach, stops playback and removes the TextureView.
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
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.DensityUtil;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.MultiRoomCoinInfoBean;
import com.dorlavan.entity.MultiRoomLinksBean;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.liveroom.ZegoApiManager;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.WaveView;
import com.dorlavan.xunai.util.imageselect.utils.StringUtils;

public class ZegoMultiLiveAudienceSeatItemView extends FrameLayout {
	private CircleImageView portrait;
	private ImageView circle;
	/**
	 * The last bean passed to setData. startCDNStream reads it, and setData compares against it to
	 * detect a new occupant.
	 */
	public MultiRoomLinksBean thisLinksBean;
	private TextView consumeText, nick;
	private ImageView mute;
	private LinearLayout consumePanel;
	private TextureView cdnView;
	private RelativeLayout videoView;
	private WaveView wvWaveView;
	private int streamUid = 0;
	/**
	 * Id of the stream now playing into cdnView. Null or empty means nothing is playing, which
	 * startCDNStream and stopCDBStream both test before calling the Zego manager.
	 */
	private String streamId = null;
	private String tempStreamId = null;

	public ZegoMultiLiveAudienceSeatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.multi_audience_seat_item_zego, this);
		initView();
	}

	private void initView() {
		portrait = findViewById(R.id.portrait);
		portrait.setBorderWidth(0);
		circle = findViewById(R.id.ivCircle);
		consumePanel = findViewById(R.id.ll_consume);
		consumeText = findViewById(R.id.consumeText);
		mute = findViewById(R.id.mute);
		nick = findViewById(R.id.nick);
		videoView = findViewById(R.id.rl_video_view);
		wvWaveView = findViewById(R.id.wv_wave);
		// The pulse runs for 1000 ms, and the ring grows from 4 dp to 9 dp with a 3 dp red stroke.
		// enableWave only starts or stops this preset animation.
		wvWaveView.setDuration(1000);
		wvWaveView.setSpeed(500);
		wvWaveView.setInitialRadius(DensityUtils.dip2px(getContext(), 4));
		wvWaveView.setMaxRadius(DensityUtils.dip2px(getContext(), 9));
		wvWaveView.setCircleWidth(DensityUtil.dp2px(getContext(), 3));
		wvWaveView.setStyle(Paint.Style.STROKE);
		wvWaveView.setColor(Color.parseColor("#FF0000"));
		wvWaveView.setInterpolator(new LinearInterpolator());
	}

	public void setData(MultiRoomLinksBean thisLinksBean) {
		// A view event is reported only when the uid differs from the previous bean. A refresh
		// with uid 7 after uid 7 reports nothing, while uid 8 after uid 7 reports uid 8 once.
		if (thisLinksBean != null && (this.thisLinksBean == null || thisLinksBean.getUid() != this.thisLinksBean.getUid())) {
			DataReportManager.ins().viewUser(thisLinksBean.getUid());
		}
		this.thisLinksBean = thisLinksBean;
		try {
			AnchorEntity anchorEntity = thisLinksBean.getUser_info();
			if (anchorEntity != null) {
				String portraitUrl = anchorEntity.getPortrait();
				// A non-empty cover image wins over the portrait. If the cover is empty or null,
				// the portrait URL is loaded instead.
				String backgroundImgUrl = !StringUtils.isEmptyString(anchorEntity.getCover_img()) ? anchorEntity.getCover_img() : portraitUrl;
				GlideImageLoader.loadImage(backgroundImgUrl, R.drawable.default_head, portrait);
				nick.setText(thisLinksBean.getUser_info().getRemarksNick());
				nick.setTextColor(Color.WHITE);
				circle.setVisibility(View.VISIBLE);
				mute.setVisibility(View.VISIBLE);
				consumePanel.setVisibility(View.VISIBLE);
				wvWaveView.setVisibility(View.VISIBLE);
			} else {
				// With no user info the seat is shown as vacant. It gets a placeholder ring, fixed
				// dimmed text at alpha 51, and hidden mute, coin and wave views.
				portrait.setImageResource(R.drawable.img_mplive_circle_small);
				nick.setText("虚位以待");
				nick.setTextColor(Color.argb(51, 255, 255, 255));
				circle.setVisibility(View.INVISIBLE);
				mute.setVisibility(View.INVISIBLE);
				consumePanel.setVisibility(View.INVISIBLE);
				// The wave is stopped as well as hidden, so its animation does not keep running on
				// a vacant seat.
				wvWaveView.stop();
				wvWaveView.setVisibility(INVISIBLE);
			}

			MultiRoomCoinInfoBean coinInfoBean = thisLinksBean.getCoin_info();
			if (coinInfoBean != null) {
				// Shows the occupant's consume figure. A missing coin info shows "0" rather than
				// leaving the previous occupant's number.
				consumeText.setText(Integer.toString(coinInfoBean.getConsume()));
			} else {
				consumeText.setText("0");
			}
			// Only a mute value of exactly 1 shows the muted icon. Any other value shows the
			// normal icon.
			if (thisLinksBean.getMute() == 1) {
				mute.setImageResource(R.drawable.ic_mplive_yuyin_off);
			} else {
				mute.setImageResource(R.drawable.ic_mplive_yuyin_nor);
			}
		} catch (NullPointerException e) {
		}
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
		// The TextureView is created once and reused across stream changes. It is removed again
		// only in stopCDBStream.
		if (cdnView == null) {
			cdnView = new TextureView(getContext());
			cdnView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			cdnView.setVisibility(View.VISIBLE);
			videoView.addView(cdnView);
		}

		String newStreamId = thisLinksBean.getStream_id();
		// Three cases follow. With nothing playing, the new id starts. If "a" is playing and the
		// new id is "b", "a" is stopped and then "b" starts. If "a" is playing and "a" comes
		// again, nothing is restarted.
		if (TextUtils.isEmpty(streamId)) {
			ZegoApiManager.ins().startPlayingCDNStream(newStreamId, streamUrl, cdnView);
		} else if (!streamId.equals(newStreamId)) {
			ZegoApiManager.ins().stopPlayingStream(streamId);
			ZegoApiManager.ins().startPlayingCDNStream(newStreamId, streamUrl, cdnView);
		}
		streamId = newStreamId;

	}

	public void stopCDBStream() {
		// The stream is stopped before the view is removed, and both references are cleared. A
		// later startCDNStream therefore builds a fresh view and starts from the empty-id case.
		if (!TextUtils.isEmpty(streamId)) {
			ZegoApiManager.ins().stopPlayingStream(streamId);
			streamId = null;
		}
		if (cdnView != null) {
			videoView.removeView(cdnView);
			cdnView = null;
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
		// Leaving the window releases CDN playback, so a seat taken out of the layout does not
		// keep a stream running.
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

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public String getTempStreamId() {
		return tempStreamId;
	}

	public void setTempStreamId(String tempStreamId) {
		this.tempStreamId = tempStreamId;
	}
}
