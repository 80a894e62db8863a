package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.ui.activity.CommentActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.ZegoVideoRoomActivity;
import com.google.gson.JsonObject;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import localserver.CallEndpoints;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-to-one calls between the anchor 小雨 (20001, 60 diamonds a minute) and the user 阿杰 (20002,
 * 300 diamonds), one side in the app from MainActivity, the other played through the backend (its
 * app's calls) and a live-room engine of its own (its device).
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    private static final String ANCHOR = "13800000001";
    private static final String USER = "13800000002";

    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // the ring and hang-up sounds play (as on a phone) for as long as they last
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        host.signOut();
        server.stop();
    }

    private static void tap(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static int coin(ImPeer peer) {
        return peer.app("/user/get_account").getAsJsonObject("data").getAsJsonObject("account_info").get("coin").getAsInt();
    }

    private static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The user's detail page, as the app opens it from a list row. */
    private UserDetailActivity detailOf(MainActivity main, int uid) {
        AnchorEntity anchor = new AnchorEntity();
        anchor.setUid(uid);
        UserDetailActivity.start(main, anchor);
        assertTrue(host.runUntilShowing(UserDetailActivity.class, 10_000));
        UserDetailActivity detail = (UserDetailActivity) host.current();
        assertTrue(host.runUntil(() -> texts(detail).contains("UID: " + uid), 15_000));
        return detail;
    }

    /** The other side's device joins the room's stream group and publishes, as its app does on answering. */
    private static ZegoLiveRoom joinAndPublish(int uid, long streamGroup) {
        ZegoLiveRoom device = new ZegoLiveRoom();
        ZegoLiveRoom.setUser(String.valueOf(uid), String.valueOf(uid));
        device.initSDK(0, new byte[32], null);
        shadowOf(Looper.getMainLooper()).idle();
        device.loginRoom(String.valueOf(streamGroup), 1, null);
        device.startPublishing(streamGroup + "_" + uid, "", 0);
        return device;
    }

    private static JsonObject invitation(ImPeer callee) {
        JsonObject found = null;
        for (com.google.gson.JsonElement m : callee.sync().getAsJsonArray("messages")) {
            JsonObject elem = m.getAsJsonObject().getAsJsonObject("elem");
            if (elem.has("data") && elem.get("data").getAsString().contains("\"videoCall\"")) {
                found = com.google.gson.JsonParser.parseString(elem.get("data").getAsString()).getAsJsonObject();
            }
        }
        return found;
    }

    /** The user calls 小雨 from her page: the screen rings, she is invited, answers, they talk, the user hangs up and reviews. */
    @Test
    public void aUserCallsAnAnchorWhoAnswersAndTheUserHangsUp() {
        MainActivity main = host.startSignedIn(server, USER, 30_000);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        UserDetailActivity detail = detailOf(main, 20001);

        tap(detail.findViewById(R.id.tvVideo));
        assertTrue("showing " + host.current() + ", toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + ", rooms " + anchor.app("/room/get_list") + ", started " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity(),
                host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        ZegoVideoRoomActivity room = (ZegoVideoRoomActivity) host.current();
        assertTrue(texts(room), texts(room).contains("视频聊天(60钻/分钟)"));
        assertTrue(visible(room, R.id.llCallUser));

        JsonObject invite = invitation(anchor);
        assertNotNull("the anchor got no videoCall", invite);
        JsonObject roomInfo = invite.getAsJsonObject("data").getAsJsonObject("room_info");
        assertEquals(20002, roomInfo.get("bill_uid").getAsInt());
        assertEquals(60, roomInfo.get("price").getAsInt());
        assertEquals(300, coin(ImPeer.appUser(server)));

        // she answers: her device publishes in the room; the first minute is billed
        ZegoLiveRoom her = joinAndPublish(20001, roomInfo.get("stream_group_id").getAsLong());
        try {
            assertTrue(host.runUntil(() -> !visible(room, R.id.llCallUser), 10_000));
            assertTrue(host.runUntil(() -> coin(ImPeer.appUser(server)) == 240, 10_000));
            // the timer runs from the heartbeat's start time
            TextView time = room.findViewById(R.id.tvVideoChatTime);
            assertTrue(host.runUntil(() -> time.getText().toString().contains(":"), 15_000));

            tap(room.findViewById(R.id.ivHangup));
            android.app.Dialog confirm = AppHost.dialogWith("确定关闭视频聊天");
            assertNotNull(confirm);
            tapText(confirm.getWindow().getDecorView(), "确定");
            assertTrue(host.runUntilShowing(CommentActivity.class, 15_000));
            CommentActivity comment = (CommentActivity) host.current();
            assertTrue(texts(comment), texts(comment).contains("主动挂断"));
            assertTrue(texts(comment), texts(comment).contains("小雨"));
        } finally {
            her.logoutRoom();
        }
    }

    private static void tapText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no " + text + " in " + AppHost.texts(root), found);
        tap(found);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
