/*
 * Shows the song that is playing in a KTV room: album art, song and singer names, the person who
 * ordered it with their avatar, the mode, a time or download readout, and scrolling lyrics in a
 * ZegoLyricView. Song metadata arrives as JSON through setSongLyricInfo and the lyric text through
 * loadLyricInfo. The order id kept in oid decides when lyrics are parsed again or reset. Taps on
 * the avatar and on the original and accompaniment buttons go to the IKTVLyricViewCallback. Track
 * switching is allowed only when trackEnabled, which setSongLyricInfo derives from the song type
 * and the current user.
 */
package com.dorlavan.xunai.ui.view.lyricview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.faceunity.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.widget.CircleImageView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.KTVOrderSongData;
import com.dorlavan.entity.KTVOrderSongOperation;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.view.SongAlbumImageView;
import com.dorlavan.xunai.ui.view.lyricview.model.ZGKTVLyric;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class KTVLyricView extends RelativeLayout implements View.OnClickListener {
    private IKTVLyricViewCallback callback;
    private CircleImageView      civAvatar;
    private KTVOrderSongOperation     model;
    /**
     * Order id of the lyrics now loaded; 0 means none, as clear() sets it.
     */
    private int                  oid;
    private SongAlbumImageView   saivAlbum;
    private String               songId;
    private TextView             tvAccompaniment;
    private TextView             tvAlbumName;
    private TextView             tvNick;
    private TextView             tvOrigin;
    private TextView             tvProgress;
    private TextView             tvSinger;
    private TextView             tvType;
    /**
     * True when the current user may switch tracks; computed in setSongLyricInfo and stays false
     * until that runs.
     */
    private boolean              trackEnabled;
    private int                  trackIndex;
    private ZegoLyricView        zlvLyric;

    public interface IKTVLyricViewCallback {
        void onClickTrackIndex(int trackIndex);

        void onClickUser(int uid);
    }

    public KTVLyricView(Context context) {
        super(context);
        init(context);
    }

    public KTVLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KTVLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the child views exist before any setter. The lyric view
     * gets fixed sizes, spacing and two colours here.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_ktv_lyric, this);
        this.saivAlbum = findViewById(R.id.saiv_album);
        this.tvAlbumName = findViewById(R.id.tv_album_name);
        this.tvSinger = findViewById(R.id.tv_singer);
        this.tvNick = findViewById(R.id.tv_nick);
        this.tvType = findViewById(R.id.tv_type);
        this.tvProgress = findViewById(R.id.tv_progress);
        this.tvOrigin = findViewById(R.id.tv_origin);
        this.tvOrigin.setOnClickListener(this);
        this.tvAccompaniment = findViewById(R.id.tv_accompaniment);
        this.tvAccompaniment.setOnClickListener(this);
        this.civAvatar = findViewById(R.id.civ_avatar);
        this.civAvatar.setBorderWidth(0);
        this.civAvatar.setOnClickListener(this);
        this.zlvLyric = findViewById(R.id.zlv_lyric);
        this.zlvLyric.setHighLightTextSizeDp(17.0f);
        this.zlvLyric.setDefaultTextSizeDp(15.0f);
        this.zlvLyric.setLineSpaceDp(10.0f);
        this.zlvLyric.setHighLightTextColor(Color.parseColor("#CE59F2"));
        this.zlvLyric.setDefaultTextColor(Color.parseColor("#EEEEEE"));
    }

    /**
     * Track ids: 0 selects the accompaniment and 1 selects the original vocal, matching how the
     * track buttons are highlighted elsewhere.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_avatar:
                if (this.model != null && this.callback != null) {
                    this.callback.onClickUser(this.model.getUid());
                    return;
                }
                return;
            case R.id.tv_accompaniment:
                _updateTrackIndex(0);
                return;
            case R.id.tv_origin:
                _updateTrackIndex(1);
                return;
            default:
                return;
        }
    }

    /**
     * Empty JSON clears the whole view. Lyrics are parsed, marked as KRC and rewound to 0 only
     * when oid changes, so repeated calls for the same order keep the playback position. An oid of
     * 0 matches the cleared state and is never parsed.
     */
    public void loadLyricInfo(String lyricJson, int oid, String songId) {
        if (TextUtils.isEmpty(lyricJson)) {
            clear();
            return;
        }
        {
            if (this.oid != oid) {
                this.oid = oid;
                this.songId = songId;
                ZGKTVLyric krc = new Gson().fromJson(lyricJson, ZGKTVLyric.class);
                krc.setHasKrcFormat(true);
                this.zlvLyric.setupLyric(krc);
                this.zlvLyric.setCurrentTimeMillis(0);
            }
            // The requester's details are shown only when the manager's current song matches
            // songId, which keeps another song's requester off the view.
            KTVOrderSongData songData = ZegoLiveKTVManager.ins().getCurrentSong();
            if (songData != null && songData.getSong_id().equals(songId)) {
                setUserInfo(songData.getUser_info());
            }
        }
    }

    /**
     * Replaces the stored model on every call. The rest of the view reads it later for the avatar
     * tap, the duration in setProgress and the current track in _updateTrackIndex.
     */
    public void setSongLyricInfo(String songLyricJson) {
        this.model = new Gson().fromJson(songLyricJson, KTVOrderSongOperation.class);
        if (this.model != null) {
            if (TextUtils.isEmpty(this.model.getAlbum_img_medium())) {
                this.saivAlbum.setAlbumImage(null);
            } else {
                this.saivAlbum.setAlbumImage(this.model.getAlbum_img_medium());
            }
            this.tvAlbumName.setText(this.model.getSong_name());
            this.tvSinger.setText("歌手：" + this.model.getSinger_name());
            _updateTrackButton(this.tvOrigin, this.model.getTrackIndex() == 1);
            _updateTrackButton(this.tvAccompaniment, this.model.getTrackIndex() == 0);
            // Metadata for a different order than the loaded lyrics blanks the lyric view until
            // loadLyricInfo supplies the matching text.
            if (this.model.getOid() != this.oid) {
                this.zlvLyric.reset("");
            }
            String modeText = null;
            // Only types 0 and 1 have a label. Any other type leaves modeText null, which clears
            // the mode text.
            switch (this.model.getType()) {
                case 0:
                    modeText = "（独唱模式）";
                    break;
                case 1:
                    modeText = "（合唱模式）";
                    break;
            }
            this.tvType.setText(modeText);
            // In type 0 only the user who ordered the song may switch tracks. Every other type
            // lets anyone switch.
            this.trackEnabled = UserManager.ins().getUid() == this.model.getUid() || this.model.getType() != 0;
            this.trackIndex = this.model.getTrackIndex();
        }
    }

    public void setUserInfo(AnchorEntity userInfo) {
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getPortrait())) {
                this.civAvatar.setImageResource(0);
            } else {
                GlideImageLoader.loadImage(userInfo.getPortrait(), 0, this.civAvatar);
            }
            this.tvNick.setText("点歌人：" + userInfo.getNick());
            return;
        }
        this.civAvatar.setImageResource(0);
        this.tvNick.setText(null);
    }

    public void setDownloadProgress(float downloadProgress) {
        this.zlvLyric.setCurrentTimeMillis(0);
        // Fraction to whole percent by truncation, capped at 100. Example: 0.456 shows 45% and 1.2
        // shows 100%; negative values are not raised.
        int progress = (int) (100.0f * downloadProgress);
        if (progress > 100) {
            progress = 100;
        }
        this.tvProgress.setText("加载" + progress + "%");
    }

    /**
     * Always drives the lyric view, even with no model. The mm:ss/mm:ss readout needs a positive
     * duration, and the current time is capped there.
     */
    public void setProgress(long progress) {
        this.zlvLyric.setCurrentTimeMillis(progress);
        if (this.model == null || this.model.getDuration() <= 0) {
            this.tvProgress.setText(null);
            return;
        }
        long duration = this.model.getDuration();
        if (progress > duration) {
            progress = duration;
        }
        String currentTime = _getCountDownTime(progress);
        this.tvProgress.setText(currentTime + "/" + _getCountDownTime(duration));
    }

    /**
     * Applies a track index from outside and toasts only when it differs from the last one seen.
     * It updates trackIndex and the buttons but not model, which _updateTrackIndex compares
     * against.
     */
    public void setTrackIndex(int trackIndex) {
        if (this.trackIndex != trackIndex) {
            switch (trackIndex) {
                case 0:
                    ToastUtil.showToast(getContext(), "主唱切换成伴唱");
                    break;
                case 1:
                    ToastUtil.showToast(getContext(), "主唱切换成原唱");
                    break;
            }
        }
        this.trackIndex = trackIndex;
        _updateTrackButton(this.tvOrigin, trackIndex == 1);
        _updateTrackButton(this.tvAccompaniment, trackIndex == 0);
    }

    /**
     * Resetting oid and songId makes the next loadLyricInfo with a nonzero oid parse its lyrics
     * again.
     */
    public void clear() {
        this.zlvLyric.reset("");
        this.saivAlbum.setAlbumImage(null);
        this.tvProgress.setText(null);
        this.tvAlbumName.setText(null);
        this.tvSinger.setText(null);
        this.tvNick.setText(null);
        this.tvType.setText(null);
        this.civAvatar.setImageResource(0);
        this.oid = 0;
        this.songId = null;
    }

    public void setCallback(IKTVLyricViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when there is no model or the requested track is already the model's. The
     * callback is told first, then the model and the buttons change.
     */
    private void _updateTrackIndex(int trackIndex) {
        if (this.trackEnabled) {
            if (!(this.model == null || this.model.getTrackIndex() == trackIndex)) {
                if (this.callback != null) {
                    this.callback.onClickTrackIndex(trackIndex);
                }
                this.model.setTrackIndex(trackIndex);
                _updateTrackButton(this.tvOrigin, this.model.getTrackIndex() == 1);
                _updateTrackButton(this.tvAccompaniment, this.model.getTrackIndex() == 0);
            }
        } else {
            ToastUtil.showToast(getContext(), "当前模式仅与主唱同步");
        }
    }

    private void _updateTrackButton(TextView view, boolean isSelected) {
        view.setBackgroundResource(isSelected ? R.drawable.bg_btn_lyric_accompaniment_selected : 0);
    }

    /**
     * Divides by 1000 to get whole seconds, rounding down. Example: 125400 becomes 125 s, shown as
     * 02:05; anything below 0 gives 00:00; minutes past 99 print with more digits.
     */
    private String _getCountDownTime(long microsecond) {
        BigDecimal bd = new BigDecimal(microsecond).divide(new BigDecimal(1000), 0, RoundingMode.FLOOR);
        if (bd.longValue() < 0) {
            return "00:00";
        }
        BigDecimal minutes = bd.divide(new BigDecimal(60), 0, RoundingMode.FLOOR);
        return String.format("%02d", new Object[]{Long.valueOf(minutes.longValue())}) + ":" + String.format("%02d", new Object[]{Integer.valueOf((int) (bd.longValue() % 60))});
    }
}
