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
        // invitations and call notices come through the chat kit
        MessagingJobsTest.agreementAccepted();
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

    /** Starts the app signed in, once it is in the IM cloud (invitations and call notices come that way). */
    private MainActivity signedIn(String phone) {
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        assertTrue(host.runUntil(() -> com.tencent.imsdk.TIMManager.getInstance().getLoginStatus() == 1, 10_000));
        return main;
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
        MainActivity main = signedIn(USER);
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

            // the review: a good one with a tag from the backend's list and a text
            assertTrue(host.runUntil(() -> find(comment.getWindow().getDecorView(), "声音好听") != null, 10_000));
            tap(comment.findViewById(R.id.llCommentGood));
            tap(find(comment.getWindow().getDecorView(), "声音好听"));
            ((android.widget.EditText) comment.findViewById(R.id.etCommentContent)).setText("聊得很开心");
            tap(comment.findViewById(R.id.btnSubmitComment));
            assertTrue(host.runUntil(comment::isFinishing, 10_000));
            java.util.List<JsonObject> reviews = CallEndpoints.commentsOf(server, 20001);
            assertEquals(1, reviews.size());
            assertEquals(20002, reviews.get(0).get("uid").getAsInt());
            assertEquals(5, reviews.get(0).get("score").getAsInt());
            assertEquals("声音好听", reviews.get(0).get("tags").getAsString());
            assertEquals("聊得很开心", reviews.get(0).get("content").getAsString());
        } finally {
            her.logoutRoom();
        }
    }

    /** In a call the texts of both reach the room's notice panel, and a gift sent in it comes back through the room and counts with the call. */
    @Test
    public void inACallTextsAndAGiftReachTheRoom() {
        MainActivity main = signedIn(USER);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        UserDetailActivity detail = detailOf(main, 20001);
        tap(detail.findViewById(R.id.tvVideo));
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        ZegoVideoRoomActivity room = (ZegoVideoRoomActivity) host.current();
        JsonObject roomInfo = invitation(anchor).getAsJsonObject("data").getAsJsonObject("room_info");
        String roomId = roomInfo.get("room_id").getAsString();
        ZegoLiveRoom her = joinAndPublish(20001, roomInfo.get("stream_group_id").getAsLong());
        try {
            assertTrue(host.runUntil(() -> !visible(room, R.id.llCallUser), 10_000));

            anchor.app("/room/sendRoomTextMsg", "room_id", roomId, "content", "你好呀");
            assertTrue(host.runUntil(() -> texts(room).contains("你好呀"), 10_000));

            tap(room.findViewById(R.id.iv_chat));
            ((android.widget.EditText) room.findViewById(R.id.multi_chat_input)).setText("晚上好");
            tap(room.findViewById(R.id.tv_send));
            assertTrue(host.runUntil(() -> texts(room).contains("晚上好"), 10_000));

            tap(room.findViewById(R.id.ivGift));
            android.app.Dialog gifts = AppHost.latestDialog();
            View decor = gifts.getWindow().getDecorView();
            assertTrue(host.runUntil(() -> find(decor, "玫瑰") != null, 10_000));
            View rose = find(decor, "玫瑰");
            while (!rose.hasOnClickListeners()) {
                rose = (View) rose.getParent();
            }
            tap(rose);
            tap(decor.findViewById(R.id.tvGiftSend));
            assertTrue(host.runUntil(() -> !gifts.isShowing(), 10_000));
            // the gift comes back through the room's group: its notice shows who sent what
            assertTrue(host.runUntil(() -> texts(room).contains("阿杰 送给 小雨") && texts(room).contains("（玫瑰）x1"), 10_000));
            JsonObject info = anchor.app("/room/heartbeat", "room_id", roomId).getAsJsonObject("data").getAsJsonObject("room_info");
            assertEquals(10, info.get("gift_coin_count").getAsInt());
            assertEquals(230, coin(ImPeer.appUser(server)));

            tap(room.findViewById(R.id.ivHangup));
            tapText(AppHost.dialogWith("确定关闭视频聊天").getWindow().getDecorView(), "确定");
            assertTrue(host.runUntilShowing(CommentActivity.class, 15_000));
        } finally {
            her.logoutRoom();
        }
    }

    /** A user with too few diamonds for a minute: the app says so and offers the recharge. */
    @Test
    public void tooFewDiamondsForAMinuteOpensTheRechargeDialog() {
        MainActivity main = signedIn("13800002001");
        assertEquals(0, coin(ImPeer.appUser(server)));
        UserDetailActivity detail = detailOf(main, 20001);

        tap(detail.findViewById(R.id.tvVideo));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("钻石不足，需要立即充值！") != null, 10_000));
        assertTrue(host.current() instanceof UserDetailActivity);
        assertEquals(0, ImPeer.login(server, ANCHOR).app("/room/get_list").getAsJsonObject("data")
                .getAsJsonObject("list").get("total").getAsInt());
    }

    /** 小雨 in the app is called: it rings with the caller's price; she answers, the payer is billed; a second invitation in the call is not shown. */
    @Test
    public void anAnchorAnswersAnIncomingCallAndIsNotRungAgainInIt() {
        signedIn(ANCHOR);
        ImPeer user = ImPeer.login(server, USER);
        JsonObject roomInfo = user.app("/room/create", "target_uid", "20001", "room_type", "1")
                .getAsJsonObject("data").getAsJsonObject("room_info");

        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 10_000));
        ZegoVideoRoomActivity room = (ZegoVideoRoomActivity) host.current();
        assertTrue(texts(room), texts(room).contains("阿杰"));
        assertTrue(texts(room), texts(room).contains("邀请你视频聊天(60钻/分钟)"));
        assertTrue(visible(room, R.id.llCallAnchorAccept));

        tap(room.findViewById(R.id.llCallAnchorAccept));
        assertTrue(host.runUntil(() -> !visible(room, R.id.llCallAnchorAccept), 5_000));
        // her stream reached the room: the call started and the user paid the first minute
        assertTrue(host.runUntil(() -> coin(user) == 240, 10_000));
        ZegoLiveRoom his = joinAndPublish(20002, roomInfo.get("stream_group_id").getAsLong());
        try {
            assertTrue(host.runUntil(() -> !visible(room, R.id.ll_waiting), 10_000));

            // another invitation while she talks: the call screen stays
            user.app("/room/create", "target_uid", "20001", "room_type", "2");
            host.runUntil(() -> false, 2_000);
            assertTrue(host.current() == room && !room.isFinishing());
            assertEquals(null, shadowOf(room).peekNextStartedActivity());

            // she hangs up: the screen closes, with no review for the side that didn't pay
            tap(room.findViewById(R.id.ivHangup));
            tapText(AppHost.dialogWith("确定关闭视频聊天").getWindow().getDecorView(), "确定");
            assertTrue(host.runUntil(room::isFinishing, 10_000));
            assertEquals(4, user.app("/room/heartbeat", "room_id", roomInfo.get("room_id").getAsString())
                    .getAsJsonObject("data").getAsJsonObject("room_info").get("status").getAsInt());
            assertTrue(!(host.current() instanceof CommentActivity));
        } finally {
            his.logoutRoom();
        }
    }

    /** 小雨 calls the user, who pays: he accepts (the backend bills him), she hangs up, and his review is of her. */
    @Test
    public void aCalledPayerAcceptsAndReviewsTheCaller() {
        signedIn(USER);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        JsonObject roomInfo = anchor.app("/room/create", "target_uid", "20002", "room_type", "1")
                .getAsJsonObject("data").getAsJsonObject("room_info");
        assertEquals(20002, roomInfo.get("bill_uid").getAsInt());

        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 10_000));
        ZegoVideoRoomActivity room = (ZegoVideoRoomActivity) host.current();
        assertTrue(texts(room), texts(room).contains("小雨"));
        assertTrue(texts(room), texts(room).contains("邀请你视频聊天(60钻/分钟)"));
        tap(room.findViewById(R.id.llCallAnchorAccept));
        assertTrue(host.runUntil(() -> coin(ImPeer.appUser(server)) == 240, 10_000));
        // Accepted: the ringing buttons go (the same answer also says "本次通话由您买单" in the app's shared toast).
        assertTrue(host.runUntil(() -> room.findViewById(R.id.llCallAnchorAccept).getVisibility() == android.view.View.GONE, 10_000));
        ZegoLiveRoom her = joinAndPublish(20001, roomInfo.get("stream_group_id").getAsLong());
        try {
            assertTrue(host.runUntil(() -> !visible(room, R.id.ll_waiting), 10_000));
            anchor.app("/room/close", "room_id", roomInfo.get("room_id").getAsString());
            assertTrue(host.runUntilShowing(CommentActivity.class, 15_000));
            CommentActivity comment = (CommentActivity) host.current();
            assertTrue(texts(comment), texts(comment).contains("对方已挂断"));
            assertTrue(texts(comment), texts(comment).contains("小雨"));
            assertTrue(host.runUntil(() -> find(comment.getWindow().getDecorView(), "热情大方") != null, 10_000));
            tap(find(comment.getWindow().getDecorView(), "热情大方"));
            ((android.widget.EditText) comment.findViewById(R.id.etCommentContent)).setText("很好");
            tap(comment.findViewById(R.id.btnSubmitComment));
            assertTrue(host.runUntil(comment::isFinishing, 10_000));
            assertEquals(1, CallEndpoints.commentsOf(server, 20001).size());
        } finally {
            her.logoutRoom();
        }
    }

    /** The callee refuses: the caller's ringing screen closes. */
    @Test
    public void theCalleeRefusesAndTheCallersScreenCloses() {
        MainActivity main = signedIn(USER);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        UserDetailActivity detail = detailOf(main, 20001);
        tap(detail.findViewById(R.id.tvVoice));
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        ZegoVideoRoomActivity room = (ZegoVideoRoomActivity) host.current();
        assertTrue(texts(room), texts(room).contains("语音聊天(30钻/分钟)"));

        long roomId = invitation(anchor).getAsJsonObject("data").getAsJsonObject("room_info").get("room_id").getAsLong();
        assertEquals(2, anchor.app("/room/refuse", "room_id", String.valueOf(roomId))
                .getAsJsonObject("data").getAsJsonObject("room_info").get("status").getAsInt());
        assertTrue(host.runUntil(room::isFinishing, 10_000));
        assertEquals(300, coin(ImPeer.appUser(server)));
    }

    /** The payer's diamonds run out during the call: the backend ends it (status 5) and the review says why. */
    @Test
    public void theCallEndsWhenThePayersDiamondsRunOut() {
        MainActivity main = signedIn(USER);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        UserDetailActivity detail = detailOf(main, 20001);
        tap(detail.findViewById(R.id.tvVideo));
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        JsonObject roomInfo = invitation(anchor).getAsJsonObject("data").getAsJsonObject("room_info");
        ZegoLiveRoom her = joinAndPublish(20001, roomInfo.get("stream_group_id").getAsLong());
        try {
            assertTrue(host.runUntil(() -> coin(ImPeer.appUser(server)) == 240, 10_000));
            // five minutes on: four more are paid (300 in all), the sixth can't be
            CallEndpoints.passTime(server, 5 * 60);
            JsonObject beat = anchor.app("/room/heartbeat", "room_id", roomInfo.get("room_id").getAsString())
                    .getAsJsonObject("data").getAsJsonObject("room_info");
            assertEquals(5, beat.get("status").getAsInt());
            assertEquals(300, beat.get("amount").getAsInt());
            assertEquals(0, coin(ImPeer.appUser(server)));

            assertTrue(host.runUntilShowing(CommentActivity.class, 30_000));
            assertTrue(texts(host.current()), texts(host.current()).contains("余额不足，自动挂断"));
        } finally {
            her.logoutRoom();
        }
    }

    /** 通话记录 in the message tab lists the user's calls (answered with length and cost, or not); 与Ta视频 calls again. */
    @Test
    public void callRecordsListTheCallsAndCallAgain() {
        MainActivity main = signedIn(USER);
        ImPeer me = ImPeer.appUser(server);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        // an answered call of 90 s (two minutes billed), then one she didn't answer
        String answered = me.app("/room/create", "target_uid", "20001", "room_type", "1")
                .getAsJsonObject("data").getAsJsonObject("room_info").get("room_id").getAsString();
        anchor.app("/room/accept", "room_id", answered);
        CallEndpoints.passTime(server, 90);
        anchor.app("/room/close", "room_id", answered);
        String missed = me.app("/room/create", "target_uid", "20001", "room_type", "2")
                .getAsJsonObject("data").getAsJsonObject("room_info").get("room_id").getAsString();
        me.app("/room/channel", "room_id", missed);

        android.widget.RadioButton tab = main.findViewById(R.id.mall);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(host.runUntil(() -> MessagingJobsTest.clickableWith(panel, "通话记录") != null, 10_000));
        tap(MessagingJobsTest.clickableWith(panel, "通话记录"));
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.CallRecordActivity.class, 10_000));
        Activity records = host.current();
        assertTrue(host.runUntil(() -> texts(records).contains("订单号：" + answered), 10_000));
        String shown = texts(records);
        assertTrue(shown, shown.contains("订单号：" + missed));
        // a minute and a half on the backend's clock (a second more when the hang-up crossed one)
        assertTrue(shown, shown.matches("(?s).*时长：1分3[01]秒.*"));
        assertTrue(shown, shown.contains("消费：120钻"));
        assertTrue(shown, shown.contains("时长：未接通"));
        // the latest first
        assertTrue(shown, shown.indexOf("订单号：" + missed) < shown.indexOf("订单号：" + answered));

        tap(find(records.getWindow().getDecorView(), "与Ta视频"));
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        ZegoVideoRoomActivity room = (ZegoVideoRoomActivity) host.current();
        assertTrue(texts(room), texts(room).contains("小雨"));
        // she doesn't answer: the user gives up
        tap(room.findViewById(R.id.llCallUser));
        tapText(AppHost.dialogWith("主播正在来的路上").getWindow().getDecorView(), "不等了");
        assertTrue(host.runUntil(room::isFinishing, 10_000));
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
