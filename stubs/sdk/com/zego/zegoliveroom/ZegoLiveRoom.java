// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays no media.
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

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
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The live-room engine: logs in to a room, publishes the local camera and microphone, and plays
 * other members' streams. The stand-in has no media engine: every call succeeds and reports
 * success on the main thread (init, login, publish and play started, relay targets updated,
 * commands sent), and the settings are kept. Its room service is the engines of this process:
 * login reports the streams the room holds, a member's publish or stop reaches the others as
 * onStreamUpdated (2001 added, 2002 deleted), and a custom command reaches the members named.
 * As the service does, it tells the app's backend of each stream created (POST
 * /zego/stream/create with the room and the user, at the backend's address that the app has).
 * Nothing is captured, sent or shown.
 */
public class ZegoLiveRoom {
    private static String userID;
    private static String userName;
    private static boolean testEnv;
    /** The room service: the engines logged in to each room. */
    private static final java.util.Map<String, java.util.List<ZegoLiveRoom>> ROOMS = new HashMap<>();
    /** The engine that last logged in to a room: this device's, whose stream media side info goes with. */
    private static ZegoLiveRoom current;

    private String engineUserID;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean initialized;
    private String roomID;
    private String publishingStreamID;
    private final Set<String> playingStreams = new HashSet<>();

    private IZegoRoomCallback roomCallback;
    private IZegoIMCallback imCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoDeviceEventCallback deviceEventCallback;

    private View previewView;
    private boolean previewing;
    private boolean micEnabled = true;
    private boolean speakerEnabled = true;
    private boolean cameraEnabled = true;
    private boolean frontCam = true;
    private int captureVolume = 100;
    private int playVolume = 100;
    private ZegoAvConfig avConfig;
    private boolean trafficControl;

    /**
     * The user this app is in rooms as; set before initSDK.
     */
    public static void setUser(String userID, String userName) {
        ZegoLiveRoom.userID = userID;
        ZegoLiveRoom.userName = userName;
    }

    /**
     * Whether to use the service's test environment; set before initSDK.
     */
    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    /**
     * Starts the engine for the app's id and sign; the callback gets 0.
     */
    public boolean initSDK(long appID, byte[] appSign, final IZegoInitSDKCompletionCallback callback) {
        initialized = true;
        engineUserID = userID;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitSDK(0);
                }
            }
        });
        return true;
    }

    /**
     * Stops the engine, leaving any room.
     */
    public boolean unInitSDK() {
        logoutRoom();
        initialized = false;
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceEventCallback = callback;
    }

    /**
     * Logs in to a room; role 1 is the anchor, 2 the audience. The callback gets 0 and the streams
     * already in the room (none here). Returns false before initSDK.
     */
    public boolean loginRoom(String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized) {
            return false;
        }
        logoutRoom();
        this.roomID = roomID;
        current = this;
        final ZegoStreamInfo[] streams;
        synchronized (ROOMS) {
            java.util.List<ZegoLiveRoom> members = ROOMS.computeIfAbsent(roomID, k -> new java.util.ArrayList<>());
            java.util.List<ZegoStreamInfo> held = new java.util.ArrayList<>();
            for (ZegoLiveRoom member : members) {
                if (member.publishingStreamID != null) {
                    held.add(member.streamInfo());
                }
            }
            members.add(this);
            streams = held.toArray(new ZegoStreamInfo[0]);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginCompletion(0, streams);
                }
            }
        });
        return true;
    }

    /**
     * Leaves the room, stopping publishing and playing.
     */
    public boolean logoutRoom() {
        stopPublishing();
        playingStreams.clear();
        if (roomID != null) {
            synchronized (ROOMS) {
                java.util.List<ZegoLiveRoom> members = ROOMS.get(roomID);
                if (members != null) {
                    members.remove(this);
                }
            }
        }
        roomID = null;
        return true;
    }

    /**
     * Capture and encode settings of the published video.
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return true;
    }

    /**
     * The view the local camera preview goes to; null detaches it.
     */
    public boolean setPreviewView(View view) {
        previewView = view;
        return true;
    }

    public boolean startPreview() {
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        speakerEnabled = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    /**
     * Lets the engine lower the published video's quality on a poor network.
     */
    public void enableTrafficControl(int properties, boolean enable) {
        trafficControl = enable;
    }

    /**
     * Microphone volume, 0 to 200 (100 unchanged).
     */
    public boolean setCaptureVolume(int volume) {
        captureVolume = volume;
        return true;
    }

    /**
     * Volume of the played streams, 0 to 100.
     */
    public boolean setPlayVolume(int volume) {
        playVolume = volume;
        return true;
    }

    /**
     * Publishes the local stream under this id (flag 0: joining the anchor's live); the publisher
     * callback gets state 0. Returns false outside a room.
     */
    public boolean startPublishing(final String streamID, String title, int flag) {
        if (roomID == null) {
            return false;
        }
        publishingStreamID = streamID;
        streamUpdated(2001, streamInfo());
        streamCallback("/zego/stream/create", roomID, engineUserID);
        post(new Runnable() {
            @Override
            public void run() {
                if (publisherCallback != null && streamID.equals(publishingStreamID)) {
                    publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
                }
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        if (publishingStreamID != null && roomID != null) {
            streamUpdated(2002, streamInfo());
        }
        publishingStreamID = null;
        return true;
    }

    /** The service's callback to the app's backend, on a thread of its own. */
    private static void streamCallback(final String path, final String room, final String user) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                            com.dorlavan.xunai.http.Api.URL_HOST + path).openConnection();
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String body = "room=" + java.net.URLEncoder.encode(room, "UTF-8") + "&user="
                            + java.net.URLEncoder.encode(String.valueOf(user), "UTF-8");
                    try (java.io.OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    c.getInputStream().close();
                } catch (java.io.IOException ignored) {
                    // the backend is not reached: the call starts by the payer's accept only
                }
            }
        }, "zego-callback");
        thread.setDaemon(true);
        thread.start();
    }

    private ZegoStreamInfo streamInfo() {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = engineUserID;
        info.streamID = publishingStreamID;
        return info;
    }

    /** Tells the room's other members that this engine's stream was added or deleted. */
    private void streamUpdated(final int code, final ZegoStreamInfo info) {
        for (final ZegoLiveRoom member : others()) {
            final String room = roomID;
            member.post(new Runnable() {
                @Override
                public void run() {
                    if (member.roomCallback != null && room.equals(member.roomID)) {
                        member.roomCallback.onStreamUpdated(code, new ZegoStreamInfo[]{info}, room);
                    }
                }
            });
        }
    }

    private java.util.List<ZegoLiveRoom> others() {
        synchronized (ROOMS) {
            java.util.List<ZegoLiveRoom> members = new java.util.ArrayList<>(ROOMS.getOrDefault(roomID, new java.util.ArrayList<ZegoLiveRoom>()));
            members.remove(this);
            return members;
        }
    }

    /**
     * Relays the published stream to a CDN address as well; the callback gets 0.
     */
    public boolean addPublishTarget(String url, String streamID, IZegoUpdatePublishTargetCallback callback) {
        return updatePublishTarget(streamID, callback);
    }

    /**
     * Stops relaying to a CDN address; the callback gets 0.
     */
    public boolean deletePublishTarget(String url, String streamID, IZegoUpdatePublishTargetCallback callback) {
        return updatePublishTarget(streamID, callback);
    }

    /**
     * Plays a member's stream into the view (null for sound only); the player callback gets state
     * 0. Returns false outside a room.
     */
    public boolean startPlayingStream(final String streamID, View view) {
        if (roomID == null) {
            return false;
        }
        playingStreams.add(streamID);
        post(new Runnable() {
            @Override
            public void run() {
                if (playerCallback != null && playingStreams.contains(streamID)) {
                    playerCallback.onPlayStateUpdate(0, streamID);
                }
            }
        });
        return true;
    }

    /**
     * Plays a stream from the addresses in extraInfo (its CDN addresses) rather than from the
     * room; otherwise as {@link #startPlayingStream(String, View)}.
     */
    public boolean startPlayingStream(String streamID, View view, ZegoStreamExtraPlayInfo extraInfo) {
        return startPlayingStream(streamID, view);
    }

    public boolean stopPlayingStream(String streamID) {
        playingStreams.remove(streamID);
        return true;
    }

    /**
     * Sends a text command to these members; the callback gets 0 and the room id. Returns false
     * outside a room.
     */
    public boolean sendCustomCommand(ZegoUser[] members, final String content, final IZegoCustomCommandCallback callback) {
        if (roomID == null) {
            return false;
        }
        final String room = roomID;
        for (final ZegoLiveRoom member : others()) {
            for (ZegoUser to : members) {
                if (to != null && to.userID != null && to.userID.equals(member.engineUserID)) {
                    member.post(new Runnable() {
                        @Override
                        public void run() {
                            if (member.roomCallback != null && room.equals(member.roomID)) {
                                member.roomCallback.onRecvCustomCommand(engineUserID, engineUserID, content, room);
                            }
                        }
                    });
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSendCustomCommand(0, room);
                }
            }
        });
        return true;
    }

    private boolean updatePublishTarget(final String streamID, final IZegoUpdatePublishTargetCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUpdatePublishTargetState(0, streamID);
                }
            }
        });
        return true;
    }

    /**
     * Not the SDK's: for the stand-in's media side info (com.zego.zegoavkit2.mediaside), the
     * engine that last logged in to a room.
     */
    public static ZegoLiveRoom current() {
        return current;
    }

    /**
     * Not the SDK's: for the stand-in's media side info, the stream this engine publishes (null
     * when none).
     */
    public String publishingStreamID() {
        return publishingStreamID;
    }

    /**
     * Not the SDK's: for the stand-in's media side info, the engines that play this stream (from
     * the room or its CDN address).
     */
    public static java.util.List<ZegoLiveRoom> playersOf(String streamID) {
        java.util.List<ZegoLiveRoom> players = new java.util.ArrayList<>();
        synchronized (ROOMS) {
            for (java.util.List<ZegoLiveRoom> members : ROOMS.values()) {
                for (ZegoLiveRoom member : members) {
                    if (member.playingStreams.contains(streamID)) {
                        players.add(member);
                    }
                }
            }
        }
        return players;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
