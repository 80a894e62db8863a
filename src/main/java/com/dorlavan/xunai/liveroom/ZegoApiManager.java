package com.dorlavan.xunai.liveroom;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.faceunity.FURenderer;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoVoiceReverbType;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.manager.FURenderManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one live room engine (video calls, multi-seat rooms, the beauty preview): starts it
 * once for the logged-in user, and wraps what the screens do with it: room login, publishing
 * and playing streams, the preview and devices, CDN relays, volumes and reverb (kept across
 * runs), sound levels and the custom commands between the two ends of a call.
 */
public class ZegoApiManager {

    /**
     * Placeholders for the app's id and sign with the live room service.
     */
    private static final long APP_ID = 0L;
    private static final byte[] APP_SIGN = new byte[32];

    private static final int ROLE_ANCHOR = 1;
    private static final int ROLE_AUDIENCE = 2;
    private static final int PUBLISH_FLAG_JOIN = 0;
    private static final int SOUND_LEVEL_CYCLE_MS = 200;

    private static final int STATE_NONE = 0;
    private static final int STATE_INITIALIZING = 1;
    private static final int STATE_READY = 2;

    private static final String PREFERENCES_VOLUME = "zego_preferences_volume";
    private static final String KEY_CAPTURE_VOLUME = "capture_volume";
    private static final String KEY_PLAY_VOLUME = "play_volume";
    private static final String KEY_REVERB = "reverb";

    /**
     * Receives the engine's state: 2 once it is ready, or another state with a non-zero error
     * when starting it failed.
     */
    public interface IZegoInitCallBack {
        void callback(int state, int error);
    }

    private static class ZegoApiManagerHolder {
        private static final ZegoApiManager INSTANCE = new ZegoApiManager();
    }

    public static ZegoApiManager ins() {
        return ZegoApiManagerHolder.INSTANCE;
    }

    private final ZegoLiveRoom liveRoom = new ZegoLiveRoom();
    private final List<IZegoInitCallBack> initCallBacks = new ArrayList<>();
    private int initState = STATE_NONE;
    /** The user the engine was started for; another signed-in user starts it again. */
    private String initUid;
    private boolean front = true;
    private int captureVolume;
    private int playVolume;
    private ZegoVoiceReverbType reverberation = ZegoVoiceReverbType.OFF;

    private ZegoApiManager() {
        loadVolumeParams();
    }

    /**
     * @return the engine itself, for calls this class does not wrap
     */
    public static ZegoLiveRoom getLiveRoom() {
        return ins().liveRoom;
    }

    /**
     * @return the beauty renderer whose settings the beauty panel changes
     */
    public static FURenderer getFaceunityController() {
        return FURenderManager.getInstance().getFuRenderer();
    }

    /**
     * @param action what failed, e.g. "视频服务初始化"; may be ""
     * @return a message for the user naming the error code
     */
    public static String errorString(String action, int errorCode) {
        String prefix = TextUtils.isEmpty(action) ? "" : action + "失败，";
        return prefix + "错误码：" + errorCode;
    }

    /**
     * Starts the engine for the logged-in user unless it is ready for that user; the callback hears when it
     * is (at once when it already was). Calls made while it is starting wait for that start.
     */
    public void init(IZegoInitCallBack callBack) {
        String uid = UserManager.ins().getStringUid();
        if (initState == STATE_READY && !uid.equals(initUid)) {
            liveRoom.unInitSDK();
            initState = STATE_NONE;
        }
        if (initState == STATE_READY) {
            if (callBack != null) {
                callBack.callback(STATE_READY, 0);
            }
            return;
        }
        if (callBack != null) {
            initCallBacks.add(callBack);
        }
        if (initState == STATE_INITIALIZING) {
            return;
        }
        initState = STATE_INITIALIZING;

        initUid = uid;
        ZegoLiveRoom.setUser(uid, uid);
        GlobalConfig config = GlobalConfigManager.getInstance().getGlobalConfig();
        ZegoLiveRoom.setTestEnv(config != null && config.getZego_test() == 1);
        liveRoom.initSDK(APP_ID, APP_SIGN, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                if (errorCode == 0) {
                    initState = STATE_READY;
                    liveRoom.setCaptureVolume(captureVolume);
                    liveRoom.setPlayVolume(playVolume);
                    ZegoAudioProcessing.setReverbPreset(reverberation);
                } else {
                    initState = STATE_NONE;
                }
                List<IZegoInitCallBack> waiting = new ArrayList<>(initCallBacks);
                initCallBacks.clear();
                for (IZegoInitCallBack waitingCallBack : waiting) {
                    waitingCallBack.callback(initState, errorCode);
                }
            }
        });
    }

    /**
     * Joins a room, as a publisher when isAnchor.
     */
    public void loginRoom(String roomId, boolean isAnchor, IZegoLoginCompletionCallback callback) {
        liveRoom.loginRoom(roomId, isAnchor ? ROLE_ANCHOR : ROLE_AUDIENCE, callback);
    }

    public void logout() {
        liveRoom.logoutRoom();
    }

    /**
     * Sets who hears the room's, its messages', the publishing's and the playing's events.
     */
    public void setDelegate(IZegoRoomCallback roomCallback, IZegoIMCallback imCallback,
                            IZegoLivePublisherCallback publisherCallback, IZegoLivePlayerCallback playerCallback) {
        liveRoom.setZegoRoomCallback(roomCallback);
        liveRoom.setZegoIMCallback(imCallback);
        liveRoom.setZegoLivePublisherCallback(publisherCallback);
        liveRoom.setZegoLivePlayerCallback(playerCallback);
    }

    public void setDeviceDelegate(IZegoDeviceEventCallback callback) {
        liveRoom.setZegoDeviceEventCallback(callback);
    }

    /**
     * Video capture and encoding: size, frame rate, and bit rate in kbps.
     */
    public void setAvConfig(int width, int height, int fps, int bitrateKbps) {
        ZegoAvConfig config = new ZegoAvConfig(ZegoAvConfig.Level.High);
        config.setVideoCaptureResolution(width, height);
        config.setVideoEncodeResolution(width, height);
        config.setVideoFPS(fps);
        config.setVideoBitrate(bitrateKbps * 1000);
        liveRoom.setAVConfig(config);
    }

    /**
     * The view (a TextureView) that shows the camera; null detaches it.
     */
    public void setPreview(View view) {
        liveRoom.setPreviewView(view);
    }

    public void enablePreview(boolean enable) {
        if (enable) {
            liveRoom.startPreview();
        } else {
            liveRoom.stopPreview();
        }
    }

    public void enableMic(boolean enable) {
        liveRoom.enableMic(enable);
    }

    public void enableSpeaker(boolean enable) {
        liveRoom.enableSpeaker(enable);
    }

    public void enableCamera(boolean enable) {
        liveRoom.enableCamera(enable);
    }

    public void setFrontCam(boolean front) {
        this.front = front;
        liveRoom.setFrontCam(front);
    }

    /**
     * @return whether the front camera is the one in use
     */
    public boolean isFront() {
        return front;
    }

    /**
     * Sends the local camera and microphone as the stream.
     */
    public void startPublisher(String streamId) {
        liveRoom.startPublishing(streamId, "", PUBLISH_FLAG_JOIN);
    }

    public void stopPublisher() {
        liveRoom.stopPublishing();
    }

    /**
     * @param muteVideo stop sending the camera
     * @param muteAudio stop sending the microphone
     */
    public void muteLocalVideo(boolean muteVideo, boolean muteAudio) {
        liveRoom.enableCamera(!muteVideo);
        liveRoom.enableMic(!muteAudio);
    }

    /**
     * Plays a stream of the room into the view (null for sound only).
     */
    public void startPlayingStream(String streamId, View view) {
        liveRoom.startPlayingStream(streamId, view);
    }

    /**
     * Plays a stream from its CDN address (rtmp or http-flv) into the view.
     */
    public void startPlayingCDNStream(String streamId, String url, View view) {
        ZegoStreamExtraPlayInfo info = new ZegoStreamExtraPlayInfo();
        if (url != null && url.startsWith("rtmp")) {
            info.rtmpUrls = new String[]{url};
        } else {
            info.flvUrls = new String[]{url};
        }
        liveRoom.startPlayingStream(streamId, view, info);
    }

    public void stopPlayingStream(String streamId) {
        liveRoom.stopPlayingStream(streamId);
    }

    /**
     * Relays the published stream to a CDN address.
     */
    public void addCDNPublish(String url, String streamId, IZegoUpdatePublishTargetCallback callback) {
        liveRoom.addPublishTarget(url, streamId, callback);
    }

    public void deleteCDNPublish(String url, String streamId, IZegoUpdatePublishTargetCallback callback) {
        liveRoom.deletePublishTarget(url, streamId, callback);
    }

    /**
     * Tells the users whether the local camera is off, as {"type":"mute_video","value":mute}.
     */
    public void sendMuteVideoCommand(ZegoUser[] users, boolean mute, IZegoCustomCommandCallback callback) {
        JSONObject content = new JSONObject();
        try {
            content.put("type", "mute_video");
            content.put("value", mute);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        liveRoom.sendCustomCommand(users, content.toString(), callback);
    }

    public void startSoundLevelMonitor(IZegoSoundLevelCallback callback) {
        ZegoSoundLevelMonitor monitor = ZegoSoundLevelMonitor.getInstance();
        monitor.setCallback(callback);
        monitor.setCycle(SOUND_LEVEL_CYCLE_MS);
        monitor.start();
    }

    public void stopSoundLevelMonitor() {
        ZegoSoundLevelMonitor monitor = ZegoSoundLevelMonitor.getInstance();
        monitor.stop();
        monitor.setCallback(null);
    }

    /**
     * @return the microphone's volume, 0–100
     */
    public int getCaptureVolume() {
        return captureVolume;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
        liveRoom.setCaptureVolume(volume);
    }

    /**
     * @return the volume of the streams played, 0–100
     */
    public int getPlayVolume() {
        return playVolume;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
        liveRoom.setPlayVolume(volume);
    }

    public ZegoVoiceReverbType getReverberation() {
        return reverberation;
    }

    /**
     * Applies the reverb preset with this code (no reverb for an unknown code).
     */
    public void setReverberationCode(int code) {
        reverberation = reverbOf(code);
        ZegoAudioProcessing.setReverbPreset(reverberation);
    }

    /**
     * Keeps the volumes and the reverb for the next run.
     */
    public void saveVolumeParams() {
        SharedPreferences.Editor editor = XBApplication.getInstance()
                .getSharedPreferences(PREFERENCES_VOLUME, Activity.MODE_PRIVATE).edit();
        editor.putInt(KEY_CAPTURE_VOLUME, captureVolume);
        editor.putInt(KEY_PLAY_VOLUME, playVolume);
        editor.putInt(KEY_REVERB, reverberation.getCode());
        editor.apply();
    }

    private void loadVolumeParams() {
        SharedPreferences preferences = XBApplication.getInstance()
                .getSharedPreferences(PREFERENCES_VOLUME, Activity.MODE_PRIVATE);
        captureVolume = preferences.getInt(KEY_CAPTURE_VOLUME, 100);
        playVolume = preferences.getInt(KEY_PLAY_VOLUME, 100);
        reverberation = reverbOf(preferences.getInt(KEY_REVERB, ZegoVoiceReverbType.OFF.getCode()));
    }

    private static ZegoVoiceReverbType reverbOf(int code) {
        for (ZegoVoiceReverbType type : ZegoVoiceReverbType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return ZegoVoiceReverbType.OFF;
    }
}
