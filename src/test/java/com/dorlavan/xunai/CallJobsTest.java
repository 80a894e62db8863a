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
import org.robolectric.annotation.GraphicsMode;

import localserver.CallEndpoints;
import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.find;
import static com.dorlavan.xunai.AppHost.tap;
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
    /** The call of callAnswered: the user's screen, the room's info (from her invitation), her device. */
    private ZegoVideoRoomActivity room;
    private JsonObject roomInfo;
    private ZegoLiveRoom her;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        rx.plugins.RxJavaHooks.reset();
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        if (room != null && !room.isFinishing()) {
            // she hangs up: the screen leaves the IM handlers as a call's end does
            ImPeer.login(server, ANCHOR).app("/room/close", "room_id", roomInfo.get("room_id").getAsString());
            host.runUntil(room::isFinishing, 10_000);
        }
        if (her != null) {
            her.logoutRoom();
        }
        host.signOut();
        server.stop();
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

    /** The user calls 小雨 from her page and her device answers: the call is on. Answers her. */
    private ImPeer callAnswered() {
        MainActivity main = signedIn(USER);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        tap(detailOf(main, 20001).findViewById(R.id.tvVideo));
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        room = (ZegoVideoRoomActivity) host.current();
        roomInfo = invitation(anchor).getAsJsonObject("data").getAsJsonObject("room_info");
        her = joinAndPublish(20001, roomInfo.get("stream_group_id").getAsLong());
        assertTrue(host.runUntil(() -> !visible(room, R.id.llCallUser), 10_000));
        return anchor;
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
            // on the default small screen every control of the call shows whole
            assertTrue(host.runUntil(() -> ((TextView) room.findViewById(R.id.tv_intimacy)).length() > 0, 10_000));
            for (int id : new int[]{R.id.civAvatar, R.id.tvVideoChatFollow, R.id.ll_panel, R.id.ivBeauty, R.id.ivEnableVideo,
                    R.id.ivSwitchCamera, R.id.ivHangup, R.id.ivGift, R.id.iv_chat, R.id.iv_sound, R.id.iv_recharge, R.id.iv_smash_egg}) {
                assertTrue(room.getResources().getResourceEntryName(id), whole(room.findViewById(id)));
            }
            assertTrue(whole(room.findViewById(R.id.noticePannel).findViewById(R.id.rvMessagePannel)));
            anchor.im("/im/group/join", "group", roomInfo.get("im_group_id").getAsString());

            anchor.app("/room/sendRoomTextMsg", "room_id", roomId, "content", "你好呀");
            assertTrue(host.runUntil(() -> texts(room).contains("你好呀"), 10_000));

            tap(room.findViewById(R.id.iv_chat));
            assertTrue(whole(room.findViewById(R.id.multi_chat_input)) && whole(room.findViewById(R.id.tv_send)));
            ((android.widget.EditText) room.findViewById(R.id.multi_chat_input)).setText("晚上好");
            tap(room.findViewById(R.id.tv_send));
            assertTrue(host.runUntil(() -> texts(room).contains("晚上好"), 10_000));
            assertTrue(anchor.sync().toString().contains("晚上好"));
            assertTrue(!visible(room, R.id.multi_chat_panel));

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
    public void aCalledPayerAcceptsAndReviewsTheCaller() throws Exception {
        signedIn(USER);
        // the backend has no bad tags
        java.lang.reflect.Method of = CallEndpoints.class.getDeclaredMethod("of", LocalServer.class);
        java.lang.reflect.Field seed = CallEndpoints.class.getDeclaredField("seed");
        of.setAccessible(true);
        seed.setAccessible(true);
        ((JsonObject) seed.get(of.invoke(null, server))).add("bad_tags", new com.google.gson.JsonArray());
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
            // 差评 has no tags to show, so the good ones go
            tap(comment.findViewById(R.id.llCommentBad));
            assertTrue(find(comment.getWindow().getDecorView(), "热情大方") == null);
            tap(comment.findViewById(R.id.llCommentGood));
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

    /**
     * Gifts sent in a call play in the room's animation view: two small ones at once in the two
     * lanes (sender, receiver, count), a third when a lane is free; a bag gift with an SVGA is
     * fetched from the backend and played through the player, then a costly one shows its cover.
     */
    @Test
    public void giftsInACallPlayInTheLanesTheSvgaPlayerAndTheCover() throws Exception {
        ImPeer anchor = callAnswered();
        // animation frames come only as the test moves the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ImPeer me = ImPeer.appUser(server);
        String roomId = roomInfo.get("room_id").getAsString();
        View animation = room.findViewById(R.id.rv_room_gift_animation);
        ViewGroup lanes = animation.findViewById(R.id.fl_small_gift);
        ViewGroup cover = animation.findViewById(R.id.fl_big_gift);

        me.app("/gift/giving", "target_uid", "20001", "gift_id", "201", "count", "3", "room_id", roomId);
        anchor.app("/gift/giving", "target_uid", "20002", "gift_id", "202", "count", "2", "room_id", roomId);
        me.app("/gift/giving", "target_uid", "20001", "gift_id", "203", "count", "1", "room_id", roomId);
        assertTrue(host.runUntil(() -> frame() && texts(room).contains("（棒棒糖）x1"), 10_000));
        assertEquals(2, lanes.getChildCount());
        String shown = AppHost.texts(lanes);
        assertTrue(shown, shown.contains("阿杰") && shown.contains("送给 小雨") && shown.contains("x 3"));
        assertTrue(shown, shown.contains("小雨") && shown.contains("送给 阿杰") && shown.contains("x 2"));
        assertTrue(shown, !shown.contains("x 1"));
        // the first two slide off; the third takes a lane
        frames(4_000);
        assertEquals(1, lanes.getChildCount());
        assertTrue(AppHost.texts(lanes).contains("x 1"));

        // from his bag: the ring (an SVGA) and the castle (999, a cover)
        localserver.GiftBags.put(server, 20002, 102, 1);
        localserver.GiftBags.put(server, 20002, 103, 1);
        String svgaUrl = server.baseUrl() + "/static/gift/102.svga";
        java.io.File svga = new java.io.File(com.dorlavan.xunai.update.utils.MNUtils.getCachePath(room)
                + com.dorlavan.xunai.util.MD5Utils.encode(svgaUrl) + ".svga");
        assertTrue(!svga.exists() || svga.delete());
        int ring = me.app("/gift/giving", "target_uid", "20001", "gift_id", "102", "count", "1", "room_id", roomId,
                "use_voucher", "1").getAsJsonObject("data").get("gift_record_id").getAsInt();
        me.app("/gift/giving", "target_uid", "20001", "gift_id", "103", "count", "1", "room_id", roomId, "use_voucher", "1");
        assertTrue(host.runUntil(() -> frame() && cover.getChildCount() == 1, 10_000));
        assertEquals("SVGA 102", new String(java.nio.file.Files.readAllBytes(svga.toPath()), "UTF-8"));
        java.lang.reflect.Field played = animation.getClass().getDeclaredField("lastSvgaGiftRecordId");
        played.setAccessible(true);
        assertEquals(ring, played.getInt(animation));
        assertTrue(cover.getChildAt(0) instanceof android.widget.ImageView);
        // it fades in and out in 6 s
        frames(7_000);
        assertEquals(0, cover.getChildCount());
        assertEquals(0, lanes.getChildCount());
    }

    /**
     * Ticks the ring's clock a second at a time until the screen has counted the given seconds (its
     * timer is subscribed to off the main thread: the clock's first seconds may pass before it).
     */
    private void ringFor(rx.schedulers.TestScheduler clock, ZegoVideoRoomActivity ringing, int seconds) {
        try {
            java.lang.reflect.Field now = ZegoVideoRoomActivity.class.getDeclaredField("now");
            now.setAccessible(true);
            for (int tick = 0; tick < seconds + 50 && now.getInt(ringing) < seconds; tick++) {
                clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
                host.runUntil(() -> false, 20);
            }
            assertEquals(seconds, now.getInt(ringing));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the clock on by ms, a tenth of a second at a time (a frame in each). */
    private static void frames(int ms) {
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Moves the clock on by a frame (true, for a wait's condition). */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        return true;
    }

    /** Nobody answers: 30 s on (the ring's clock) the caller's app cancels the call and its screen closes. */
    @Test
    public void anUnansweredCallIsCancelledAfterThirtySeconds() {
        MainActivity main = signedIn(USER);
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        UserDetailActivity detail = detailOf(main, 20001);
        rx.schedulers.TestScheduler clock = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnComputationScheduler(s -> clock);
        tap(detail.findViewById(R.id.tvVideo));
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        ZegoVideoRoomActivity ringing = (ZegoVideoRoomActivity) host.current();
        String roomId = invitation(anchor).getAsJsonObject("data").getAsJsonObject("room_info").get("room_id").getAsString();

        // its clock ticks each second, as on a phone: 29 s ring on, the 30th cancels
        ringFor(clock, ringing, 29);
        assertTrue(!ringing.isFinishing());
        clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(host.runUntil(ringing::isFinishing, 10_000));
        assertEquals(3, anchor.app("/room/heartbeat", "room_id", roomId)
                .getAsJsonObject("data").getAsJsonObject("room_info").get("status").getAsInt());
        assertEquals(300, coin(ImPeer.appUser(server)));
    }

    /**
     * 小雨 in the app doesn't answer a call whose caller's cancel never comes: 30 s on (her ring's
     * clock) her own screen cancels it, and the caller is told the backend's cancelled state, uncharged.
     */
    @Test
    public void anUnansweredIncomingCallIsCancelledByTheCalleeAfterThirtySeconds() {
        signedIn(ANCHOR);
        ImPeer user = ImPeer.login(server, USER);
        rx.schedulers.TestScheduler clock = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnComputationScheduler(s -> clock);
        JsonObject roomInfo = user.app("/room/create", "target_uid", "20001", "room_type", "1")
                .getAsJsonObject("data").getAsJsonObject("room_info");
        String roomId = roomInfo.get("room_id").getAsString();
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 10_000));
        ZegoVideoRoomActivity ringing = (ZegoVideoRoomActivity) host.current();
        assertTrue(visible(ringing, R.id.llCallAnchorAccept));
        // his phone is in the room and publishes as his ringing screen does: that starts no call
        ZegoLiveRoom his = joinAndPublish(20002, roomInfo.get("stream_group_id").getAsLong());
        try {
            ringFor(clock, ringing, 29);
            assertTrue(!ringing.isFinishing());
            clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(host.runUntil(ringing::isFinishing, 10_000));

            assertEquals(3, user.app("/room/heartbeat", "room_id", roomId)
                    .getAsJsonObject("data").getAsJsonObject("room_info").get("status").getAsInt());
            // his app is told through the IM cloud, as its onMessage reads it
            JsonObject notice = null;
            for (com.google.gson.JsonElement m : user.sync().getAsJsonArray("messages")) {
                JsonObject elem = m.getAsJsonObject().getAsJsonObject("elem");
                if (elem.has("data") && elem.get("data").getAsString().contains("\"videoMsg\"")) {
                    notice = com.google.gson.JsonParser.parseString(elem.get("data").getAsString()).getAsJsonObject();
                }
            }
            assertNotNull("the caller got no videoMsg", notice);
            JsonObject told = notice.getAsJsonObject("data").getAsJsonObject("room_info");
            assertEquals(roomId, told.get("room_id").getAsString());
            assertEquals(3, told.get("status").getAsInt());
            assertEquals(300, coin(user));
        } finally {
            his.logoutRoom();
        }
    }

    /**
     * In a call the payer's camera off reaches her device as the mute command and hides his own
     * picture; hers off hides hers for him. Her avatar opens her card, whose 私聊 opens the room's text input.
     */
    @Test
    public void cameraOffReachesTheOtherSideAndHerCardOpensFromHerAvatar() {
        callAnswered();
        java.util.List<String> commands = new java.util.concurrent.CopyOnWriteArrayList<>();
        her.setZegoRoomCallback((com.zego.zegoliveroom.callback.IZegoRoomCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.zego.zegoliveroom.callback.IZegoRoomCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onRecvCustomCommand")) {
                        commands.add((String) args[2]);
                    }
                    return null;
                }));
        com.dorlavan.xunai.ui.view.VideoViewLayout videos = room.findViewById(R.id.vvl_main_view);

        tap(room.findViewById(R.id.ivEnableVideo));
        assertTrue(host.runUntil(() -> commands.contains("{\"type\":\"mute_video\",\"value\":true}"), 5_000));
        assertEquals(View.INVISIBLE, videos.getVideoView("20002").getTextureView().getVisibility());

        com.zego.zegoliveroom.entity.ZegoUser him = new com.zego.zegoliveroom.entity.ZegoUser();
        him.userID = "20002";
        her.sendCustomCommand(new com.zego.zegoliveroom.entity.ZegoUser[]{him}, "{\"type\":\"mute_video\",\"value\":true}", null);
        assertTrue(host.runUntil(() -> videos.getVideoView("20001").getTextureView().getVisibility() == View.INVISIBLE, 5_000));

        tap(room.findViewById(R.id.civAvatar));
        android.app.Dialog card = AppHost.latestDialog();
        assertTrue(card instanceof com.dorlavan.xunai.view.dialog.VideoRoomUserInfoDialog);
        View decor = card.getWindow().getDecorView();
        assertTrue(host.runUntil(() -> AppHost.texts(decor).contains("小雨"), 10_000));
        assertTrue(AppHost.texts(decor), AppHost.texts(decor).contains("喜欢唱歌和旅行"));
        assertTrue(AppHost.texts(decor), AppHost.texts(decor).contains("杭州"));
        tap(decor.findViewById(R.id.ll_chat_button));
        assertTrue(!card.isShowing());
        assertTrue(visible(room, R.id.multi_chat_panel));
    }

    /** The view shows whole: within its parents and the window. */
    private static boolean whole(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    private static void tapText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no " + text + " in " + AppHost.texts(root), found);
        tap(found);
    }
}
