package com.dorlavan.xunai;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorlavan.entity.RoomTextMessageData;
import com.dorlavan.xunai.manager.ChatPromptManager;
import com.dorlavan.xunai.manager.MessageParser;
import com.dorlavan.xunai.manager.TUIKitManager;
import com.dorlavan.xunai.ui.activity.RealAuthActivity;
import com.dorlavan.xunai.ui.activity.RechargeVipActivity;
import com.tencent.imsdk.TIMCallBack;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.util.video.activity.LocalVideosActivity;
import com.dorlavan.xunai.util.video.entity.LocalVideo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.BackendSide;
import localserver.LocalServer;
import localserver.SettingsRecords;

import static com.dorlavan.xunai.AppHost.find;
import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messaging jobs: conversation list, one-to-one chat and its sheets, incoming messages; two users on one backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessagingJobsTest {

    static final String USER_PHONE = "13800000002";
    static final int USER = 20002;
    static final String ANCHOR_PHONE = "13800000001";
    static final int ANCHOR = 20001;

    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.signOut();
        server.stop();
    }

    // ---------------------------------------------------------------- helpers

    /** Lets frames pass (layout of lists) for the given time. */
    static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The nearest clickable view holding the text (a list row, a sheet item). */
    static View clickableWith(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    boolean showing(View root, String... texts) {
        boolean ok = host.runUntil(() -> {
            frames(20);
            String shown = AppHost.texts(root);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        }, 15_000);
        if (!ok) {
            System.out.println("Not showing " + java.util.Arrays.toString(texts) + " in: " + AppHost.texts(root));
        }
        return ok;
    }

    boolean toastSaid(String text) {
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15_000);
    }

    MainActivity signInToMessages() {
        return signInToMessages(USER_PHONE);
    }

    /** Starts the app signed in as the phone's user and opens the tab 消息. */
    MainActivity signInToMessages(String phone) {
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        // A tab is a radio button: the tap checks it (no click listener of its own).
        android.widget.RadioButton tab = main.findViewById(R.id.mall);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.isChecked());
        return main;
    }

    ChatActivity openedChat() {
        assertTrue(host.runUntilShowing(ChatActivity.class, 15_000));
        return (ChatActivity) host.current();
    }

    /** The chat asks the backend for the user's right to send pictures and videos as it opens: that answer first. */
    void rightAnswered(ChatActivity chat) {
        assertTrue(host.runUntil(() -> {
            try {
                for (String name : new String[]{"checkVipFuncData", "checkVipFuncErrorStr"}) {
                    java.lang.reflect.Field field = ChatActivity.class.getDeclaredField(name);
                    field.setAccessible(true);
                    if (field.get(chat) != null) {
                        return true;
                    }
                }
                return false;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10_000));
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View sheetItem(String text) {
        Dialog sheet = AppHost.latestDialog();
        assertNotNull(sheet);
        return clickableWith(sheet.getWindow().getDecorView(), text);
    }

    static int unreadInCloud(ImPeer peer, int from) {
        JsonObject data = peer.sync();
        long read = data.getAsJsonObject("read").has("C2C/" + from) ? data.getAsJsonObject("read").get("C2C/" + from).getAsLong() : 0;
        int count = 0;
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("peer").getAsString().equals(String.valueOf(from)) && m.get("sender").getAsString().equals(String.valueOf(from))
                    && m.get("seq").getAsLong() > read) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- jobs

    /**
     * Job 1: conversations with names, last message and unread count, the backend's notices in the
     * header row 系统消息; tap opens the chat; the more sheet marks read and clears.
     */
    @Test
    public void conversationListShowsPeersOpensChatsAndMarksReadOrClears() {
        ImPeer anchor = ImPeer.login(server, ANCHOR_PHONE);
        ImPeer other = ImPeer.login(server, "13800000007");
        assertEquals(200, other.app("/user/update_with_info", "nick", "小美", "gender", "2").get("code").getAsInt());
        anchor.sendText(USER, "晚上好");
        anchor.sendText(USER, "在吗");
        other.sendText(USER, "你好呀");
        // a notice of the backend's system account goes to the header row 系统消息
        BackendSide.raiseIntimacy(server, USER, ANCHOR, 20);

        MainActivity main = signInToMessages();
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "小雨", "在吗", "小美", "你好呀", "系统消息", "通话记录"));
        assertTrue(AppHost.texts(clickableWith(panel, "小雨")).endsWith("| 2 |"));
        assertTrue(AppHost.texts(clickableWith(panel, "小美")).endsWith("| 1 |"));
        assertEquals("系统消息 | 亲密度升级为相识 | 1 |", AppHost.texts(clickableWith(panel, "系统消息")));

        tap(clickableWith(panel, "系统消息"));
        ChatActivity notices = openedChat();
        assertEquals("10001", notices.getPeerId());
        assertTrue(showing(decor(notices), "亲密度升级为相识"));
        assertEquals(main, host.back());
        assertTrue(host.runUntil(() -> AppHost.texts(clickableWith(panel, "系统消息")).equals("系统消息 | 亲密度升级为相识 |"), 10_000));
        tap(clickableWith(panel, "小雨"));
        ChatActivity chat = openedChat();
        // the first visit brings 小雨's greeting (the merged seed gives her one), read as it shows
        assertTrue(showing(decor(chat), "晚上好", "在吗", "你好呀，一起聊聊吧"));
        assertEquals(main, host.back());
        assertTrue(showing(panel, "小雨"));
        assertFalse(AppHost.texts(clickableWith(panel, "小雨")).endsWith("| 2 |"));
        ImPeer self = ImPeer.appUser(server);
        // the read mark goes to the IM cloud in the background
        assertTrue(host.runUntil(() -> unreadInCloud(self, ANCHOR) == 0, 10_000));

        tap(find(panel, "更多"));
        tap(sheetItem("所有消息已读"));
        assertTrue(toastSaid("所有消息已读"));
        assertTrue(host.runUntil(() -> !AppHost.texts(clickableWith(panel, "小美")).endsWith("| 1 |"), 10_000));
        assertTrue(host.runUntil(() -> unreadInCloud(self, other.uid) == 0, 10_000));

        tap(find(panel, "更多"));
        tap(sheetItem("清空消息"));
        assertTrue(toastSaid("消息已清空"));
        assertTrue(host.runUntil(() -> find(panel, "小雨") == null && find(panel, "小美") == null, 10_000));
        assertTrue(host.runUntil(() -> self.sync().getAsJsonArray("messages").size() == 0, 10_000));
    }

    /** A message that comes while the main screen shows moves the 消息 tab's badge (the app's start set up the chat kit). */
    @Test
    public void aMessageArrivingOnTheMainScreenMovesTheMessageTabsBadge() throws Exception {
        MainActivity main = host.startSignedIn(server, USER_PHONE, 30_000);
        assertTrue(host.runUntil(() -> com.tencent.imsdk.TIMManager.getInstance().getLoginStatus() == 1, 10_000));
        java.lang.reflect.Field digit = com.prinetix.lib.widget.PopupRadioButton.class.getDeclaredField("digit");
        digit.setAccessible(true);
        assertEquals("0", digit.get(main.findViewById(R.id.mall)));
        ImPeer.login(server, ANCHOR_PHONE).sendText(USER, "在吗");
        assertTrue(host.runUntil(() -> {
            frames(20);
            try {
                return "1".equals(digit.get(main.findViewById(R.id.mall)));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 15_000));
    }

    /** Opens the chat with the anchor from the conversation list, after the anchor wrote first. */
    ChatActivity chatWithAnchor(ImPeer anchor, String firstMessage) {
        anchor.sendText(USER, firstMessage);
        MainActivity main = signInToMessages();
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "小雨", firstMessage));
        tap(clickableWith(panel, "小雨"));
        return openedChat();
    }

    /**
     * Job 2: the chat shows the profile card and the anchor's greeting; sent text reaches the peer
     * unread; block refuses the peer's messages, unblock lets them in; the peer's block refuses the
     * user's.
     */
    @Test
    public void oneToOneChatSendsTextShowsProfileAndBlocksThroughTheBlackList() {
        ImPeer anchor = ImPeer.login(server, ANCHOR_PHONE);
        ChatActivity chat = chatWithAnchor(anchor, "在吗");
        View screen = decor(chat);
        // profile card (getOtherUserInfo), the tip bar, and visitUserChat's greeting from the anchor
        assertTrue(showing(screen, "小雨", "喜欢唱歌和旅行", "24岁", "165cm", "谨防诈骗", "在吗", "你好呀，一起聊聊吧"));

        EditText input = chat.findViewById(R.id.et_input);
        input.setText("很高兴认识你");
        tap(chat.findViewById(R.id.tv_send));
        // sent: the input empties and the message shows in the list
        assertTrue(host.runUntil(() -> input.getText().length() == 0, 10_000));
        assertTrue(showing(screen, "很高兴认识你"));
        assertEquals(1, unreadInCloud(anchor, USER));

        tap(chat.findViewById(R.id.tv_chat_tips_close));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_tips).getVisibility());

        tap(chat.findViewById(R.id.tv_more));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("拉黑") != null, 10_000));
        assertNotNull(sheetItem("查看个人资料"));
        assertNotNull(sheetItem("举报"));
        tap(sheetItem("拉黑"));
        assertTrue(toastSaid("拉黑成功"));
        assertEquals(20007, anchor.sendText(USER, "为什么不理我").get("code").getAsInt());

        tap(chat.findViewById(R.id.tv_more));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("取消拉黑") != null, 10_000));
        tap(sheetItem("取消拉黑"));
        assertTrue(toastSaid("取消拉黑成功"));
        assertEquals(200, anchor.sendText(USER, "我们继续聊").get("code").getAsInt());
        assertTrue(showing(screen, "我们继续聊"));
        assertFalse(AppHost.texts(screen).contains("为什么不理我"));

        // blocked by the peer, the user's message is refused and the chat says so
        assertEquals(200, anchor.im("/im/blacklist/add", "users", String.valueOf(USER)).get("code").getAsInt());
        input.setText("还在吗");
        tap(chat.findViewById(R.id.tv_send));
        assertTrue(toastSaid("发送失败"));
        assertEquals("还在吗", input.getText().toString());
        assertFalse(anchor.sync().toString().contains("还在吗"));
    }

    /** Job 2, the peer's account closed: its profile no longer loads, yet the more sheet still blocks the peer. */
    @Test
    public void aPeerWhoClosedTheAccountCanStillBeBlocked() {
        ImPeer gone = ImPeer.login(server, "13800002001");
        gone.sendText(USER, "我要注销了");
        SettingsRecords.setCoins(server, 20201, 0);
        assertEquals(200, gone.app("/user/account/logoff").get("code").getAsInt());
        MainActivity main = signInToMessages();
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "我要注销了"));
        tap(clickableWith(panel, "我要注销了"));
        ChatActivity chat = openedChat();
        assertTrue(showing(decor(chat), "我要注销了"));
        tap(chat.findViewById(R.id.tv_more));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("拉黑") != null, 10_000));
        tap(sheetItem("拉黑"));
        assertTrue(toastSaid("拉黑成功"));
        tap(chat.findViewById(R.id.tv_more));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("取消拉黑") != null, 10_000));
        tap(sheetItem("查看个人资料"));
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.UserDetailActivity.class, 10_000));
    }

    /**
     * ChatPromptManager's poll thread starts 5 s after the manager is made (at the first message).
     * A manager made in an earlier test of this JVM lost that start when the host reset the main
     * looper between tests; it is started here as those 5 s would have. Messages queued before the
     * awaited one are dropped.
     */
    static void promptPollingStarted(String awaited) {
        frames(6000);
        try {
            java.lang.reflect.Field queue = ChatPromptManager.class.getDeclaredField("messageList");
            queue.setAccessible(true);
            java.util.List<?> queued = (java.util.List<?>) queue.get(ChatPromptManager.getInstance());
            queued.removeIf(m -> !awaited.equals(String.valueOf(((com.tencent.qcloud.uikit.business.chat.model.MessageInfo) m).getExtra())));
            java.lang.reflect.Field field = ChatPromptManager.class.getDeclaredField("pollThread");
            field.setAccessible(true);
            Thread poll = (Thread) field.get(ChatPromptManager.getInstance());
            if (poll.getState() == Thread.State.NEW) {
                poll.start();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject payload(String type, String dataJson) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.add("data", com.google.gson.JsonParser.parseString(dataJson));
        return payload;
    }

    /**
     * Job 7: a message from another user shows the prompt banner (tap opens the chat); in the
     * background a notification; a recharge prompt opens the recharge dialog; an alert asks for
     * real-name auth; a room's group notice reaches the registered handler with the group's id.
     */
    @Test
    public void incomingMessagesPromptNotifyAlertAndReachGroupHandlers() {
        ImPeer anchor = ImPeer.login(server, ANCHOR_PHONE);
        MainActivity main = signInToMessages();
        View panel = main.findViewById(R.id.session_panel);

        anchor.sendText(USER, "今晚有空吗");
        assertTrue(showing(panel, "小雨", "今晚有空吗"));
        promptPollingStarted("今晚有空吗");
        // the banner leaves when its slide out ends: frames come only as the test moves the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        assertTrue(host.runUntil(() -> {
            frames(16);
            return main.findViewById(R.id.tvPromptContent) != null;
        }, 15_000));
        View banner = (View) main.findViewById(R.id.tvPromptContent).getParent();
        assertEquals("小雨 | 今晚有空吗 |", AppHost.texts(banner));
        tap(banner);
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        frames(16);
        ChatActivity chat = openedChat();
        assertEquals(String.valueOf(ANCHOR), chat.getPeerId());
        assertEquals(main, host.back());

        // in the background: a notification with the sender's name
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), 1, new String[]{main.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        anchor.sendText(USER, "睡了吗");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> shadowOf(nm).getAllNotifications().size() > 0, 15_000));
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("小雨", shadowOf(notification).getContentTitle().toString());
        assertEquals("睡了吗", shadowOf(notification).getContentText().toString());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        // a recharge prompt (the free chat is used up) opens the recharge dialog
        anchor.sendCustom(USER, payload("chatMoneyOut", "{}"), "余额不足");
        assertTrue(host.runUntil(() -> AppHost.dialogWith("钻石不足，需要立即充值！") != null, 15_000));
        AppHost.latestDialog().dismiss();

        // an alert asking for real-name auth leads to RealAuthActivity
        anchor.sendCustom(USER, payload("alertDialog", "{\"type\":\"realAuth\",\"title\":\"实名认证\",\"content\":\"完成实名认证后才能继续聊天\"}"), "实名认证");
        assertTrue(host.runUntil(() -> AppHost.dialogWith("完成实名认证后才能继续聊天") != null, 15_000));
        tap(find(AppHost.latestDialog().getWindow().getDecorView(), "立即认证"));
        assertTrue(host.runUntilShowing(RealAuthActivity.class, 15_000));

        // a room's notice goes to the handlers with the group's id
        List<Object[]> notices = new ArrayList<>();
        MessageParser.INoticeMessageHandler handler = (groupId, info) -> notices.add(new Object[]{groupId, info});
        MessageParser.addNoticeHandler(handler);
        try {
            boolean[] joined = {false};
            TUIKitManager.ins().joinGroup("room_77", "", new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess() {
                    joined[0] = true;
                }
            });
            assertTrue(host.runUntil(() -> joined[0], 10_000));
            anchor.im("/im/group/join", "group", "room_77");
            JsonObject text = payload("roomTextMsg", "{}");
            JsonObject elem = new JsonObject();
            elem.addProperty("elem_type", "Custom");
            elem.addProperty("data", text.toString());
            elem.addProperty("desc", "");
            assertEquals(200, anchor.im("/im/group/send", "group", "room_77", "elem", elem.toString()).get("code").getAsInt());
            assertTrue(host.runUntil(() -> !notices.isEmpty(), 10_000));
            assertEquals("room_77", notices.get(0)[0]);
            assertTrue(notices.get(0)[1] instanceof RoomTextMessageData);
        } finally {
            MessageParser.removeNoticeHandler(handler);
        }
    }

    /**
     * Job 4: the date sheet greets (the greeting reaches the peer; without a greeting text the
     * backend refuses) and sells the WeChat id for coins.
     */
    @Test
    public void dateSheetGreetsAndSellsTheWechatIdForCoins() {
        ImPeer user = ImPeer.login(server, USER_PHONE);
        user.sendText(ANCHOR, "你好");
        MainActivity main = signInToMessages(ANCHOR_PHONE);
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "阿杰", "你好"));
        tap(clickableWith(panel, "阿杰"));
        ChatActivity chat = openedChat();
        assertTrue(showing(decor(chat), "阿杰", "周末喜欢打球"));

        tap(chat.findViewById(R.id.tv_date));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("查看微信(20钻)") != null, 10_000));
        Dialog sheet = AppHost.latestDialog();
        tap(sheet.findViewById(R.id.ll_greet));
        assertTrue(toastSaid("打招呼成功"));
        assertTrue(host.runUntil(() -> user.sync().toString().contains("你好呀，一起聊聊吧"), 10_000));
        assertTrue(showing(decor(chat), "你好呀，一起聊聊吧"));

        // without a greeting text the backend refuses, and the sheet says why
        ImPeer self = ImPeer.appUser(server);
        assertEquals(200, self.app("/user/update_with_info", "greet", "").get("code").getAsInt());
        tap(chat.findViewById(R.id.tv_date));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("查看微信(20钻)") != null && AppHost.latestDialog() != sheet, 10_000));
        Dialog again = AppHost.latestDialog();
        tap(again.findViewById(R.id.ll_greet));
        assertTrue(toastSaid("请先填写打招呼的内容"));

        tap(chat.findViewById(R.id.tv_date));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("查看微信(20钻)") != null && AppHost.latestDialog() != again, 10_000));
        Dialog third = AppHost.latestDialog();
        tap(third.findViewById(R.id.ll_check_wechat_pay));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("确定消费20钻添加主播微信？") != null, 10_000));
        tap(AppHost.latestDialog().findViewById(R.id.btn_confirm));
        // bought: the date sheet, still open, shows the id and the balance less the 20 diamonds
        assertTrue(host.runUntil(() -> third.isShowing() && AppHost.texts(third.getWindow().getDecorView()).contains("微信号ajie_1998")
                && AppHost.texts(third.getWindow().getDecorView()).contains("(余额100钻)"), 10_000));
    }

    /** Job 5: a family invite card from the peer; accepting goes to the backend once, a second answer gets its refusal. */
    @Test
    public void familyInviteCardAcceptsOnceAndTheBackendRefusesASecondAnswer() {
        // The agent 小雨 invites the anchor 梦琪 (20104), who is in no family yet.
        ImPeer agent = ImPeer.login(server, ANCHOR_PHONE);
        agent.sendText(20104, "在吗");
        assertEquals(200, agent.app("/family/invite", "target_uid", "20104").get("code").getAsInt());
        MainActivity main = signInToMessages("13800001004");
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "小雨", "[恩爱邀请]"));
        tap(clickableWith(panel, "小雨"));
        ChatActivity chat = openedChat();
        assertTrue(showing(decor(chat), "[恩爱邀请]", "接受", "拒绝"));

        tap(find(decor(chat), "接受"));
        assertTrue(toastSaid("接受成功"));
        tap(find(decor(chat), "拒绝"));
        assertTrue(toastSaid("邀请不存在或已处理"));
    }

    /** Job 6: intimacy shows over the chat once there is some; tap shows the levels; a level-up notice opens its dialog. */
    @Test
    public void intimacyShowsInChatWithLevelsAndLevelUpDialog() {
        ImPeer anchor = ImPeer.login(server, ANCHOR_PHONE);
        anchor.sendText(USER, "在吗");
        BackendSide.raiseIntimacy(server, USER, ANCHOR, 5);
        ChatActivity chat = chatWithAnchorFromList();
        assertTrue(showing(decor(chat), "亲密度 5"));

        tap(clickableWith(decor(chat), "亲密度 5"));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("当前亲密度为 5") != null, 10_000));
        // the app numbers 相识 Lv.1 (陌生人 is not listed): it is the next level
        assertTrue(showing(AppHost.latestDialog().getWindow().getDecorView(), "相识", "好友", "Lv.1 亲密度达到 5/10"));
        // the level's white texts stand on its row's ground (rl_bg)
        View level = find(AppHost.latestDialog().getWindow().getDecorView(), "Lv.1 亲密度达到 5/10");
        View row = level;
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.graphics.Rect ground = new android.graphics.Rect();
        row.findViewById(R.id.rl_bg).getGlobalVisibleRect(ground);
        for (View text : new View[]{level, find(row, "下一等级")}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(text.getGlobalVisibleRect(shown) && ground.contains(shown));
        }
        AppHost.latestDialog().dismiss();

        BackendSide.raiseIntimacy(server, USER, ANCHOR, 100);
        assertTrue(host.runUntil(() -> AppHost.latestDialog() != null
                && AppHost.latestDialog().getClass().getSimpleName().equals("IntimacyLevelUpDialog"), 15_000));
        assertTrue(showing(AppHost.latestDialog().getWindow().getDecorView(), "好友", "恭喜亲密度等级升级为Lv.2"));
    }

    /** Job 6, at the very start of a level (10, 相识): the chat's intimacy bar is empty, not a placeholder picture. */
    @Test
    public void intimacyAtTheStartOfALevelShowsAnEmptyBar() {
        ImPeer anchor = ImPeer.login(server, ANCHOR_PHONE);
        anchor.sendText(USER, "在吗");
        BackendSide.raiseIntimacy(server, USER, ANCHOR, 10);
        ChatActivity chat = chatWithAnchorFromList();
        assertTrue(showing(decor(chat), "亲密度 10"));
        android.graphics.drawable.Drawable bar = ((android.widget.ImageView) chat.findViewById(R.id.iv_progress)).getDrawable();
        assertTrue(bar == null || bar instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) bar).getBitmap() == null);
    }

    ChatActivity chatWithAnchorFromList() {
        MainActivity main = signInToMessages();
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "小雨"));
        tap(clickableWith(panel, "小雨"));
        return openedChat();
    }

    /** Job 3, without the right: the backend's 413 opens VipAlertDialog with its message, whose button leads to VIP. */
    @Test
    public void photoWithoutVipRightOpensVipAlert() {
        ChatActivity chat = chatWithAnchor(ImPeer.login(server, ANCHOR_PHONE), "在吗");
        assertTrue(showing(decor(chat), "小雨", "在吗"));
        rightAnswered(chat);
        tap(chat.findViewById(R.id.tv_photo));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("开通会员即可在私聊中发送图片和视频") != null, 10_000));
        tap(AppHost.latestDialog().findViewById(R.id.tv_button));
        assertTrue(host.runUntilShowing(RechargeVipActivity.class, 10_000));
    }

    /** Job 3, with the right (an anchor): the picked picture is uploaded and sent; the peer gets its served URL. */
    @Test
    public void photoWithTheRightIsUploadedAndSent() throws Exception {
        ImPeer user = ImPeer.login(server, USER_PHONE);
        user.sendText(ANCHOR, "你好");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = signInToMessages(ANCHOR_PHONE);
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "阿杰", "你好"));
        tap(clickableWith(panel, "阿杰"));
        ChatActivity chat = openedChat();
        assertTrue(showing(decor(chat), "阿杰", "你好"));

        rightAnswered(chat);
        tap(chat.findViewById(R.id.tv_photo));
        // the system picker (another app) answers with a picture
        assertTrue(host.runUntil(() -> !host.startedElsewhere().isEmpty()
                && Intent.ACTION_PICK.equals(host.startedElsewhere().get(host.startedElsewhere().size() - 1).getAction()), 10_000));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        java.nio.file.Files.write(picture.toPath(), png);
        Intent pick = host.startedElsewhere().get(host.startedElsewhere().size() - 1);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertTrue(showing(decor(chat), "[图片]"));
        assertTrue(host.runUntil(() -> user.sync().toString().contains("[图片]"), 10_000));
        String sent = null;
        for (JsonElement e : user.sync().getAsJsonArray("messages")) {
            JsonObject elem = e.getAsJsonObject().getAsJsonObject("elem");
            if (elem.has("desc") && elem.get("desc").getAsString().equals("[图片]")) {
                sent = com.google.gson.JsonParser.parseString(elem.get("data").getAsString()).getAsJsonObject().get("url").getAsString();
            }
        }
        assertNotNull(sent);
        try (java.io.InputStream in = new java.net.URL(sent).openStream()) {
            org.junit.Assert.assertArrayEquals(png, in.readAllBytes());
        }
    }

    /** Job 3, video: the picked video and its cover are uploaded and sent; the peer gets both served URLs. */
    @Test
    public void videoWithTheRightIsUploadedAndSent() throws Exception {
        ImPeer user = ImPeer.login(server, USER_PHONE);
        user.sendText(ANCHOR, "你好");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = signInToMessages(ANCHOR_PHONE);
        View panel = main.findViewById(R.id.session_panel);
        assertTrue(showing(panel, "阿杰", "你好"));
        tap(clickableWith(panel, "阿杰"));
        ChatActivity chat = openedChat();
        assertTrue(showing(decor(chat), "阿杰", "你好"));

        rightAnswered(chat);
        tap(chat.findViewById(R.id.tv_video));
        assertTrue(host.runUntilShowing(LocalVideosActivity.class, 10_000));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0};
        java.nio.file.Files.write(video.toPath(), mp4);
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 4, 5, 6};
        java.nio.file.Files.write(cover.toPath(), png);
        LocalVideo picked = new LocalVideo(video.getAbsolutePath(), "video/mp4", 65_400, 1920, 1080, 90);
        picked.setCover(cover.getAbsolutePath());
        shadowOf(chat).receiveResult(host.current().getIntent(), Activity.RESULT_OK, new Intent().putExtra("SELECT_RESULT", picked));

        assertTrue(host.runUntil(() -> user.sync().toString().contains("[视频]"), 15_000));
        JsonObject sent = null;
        for (JsonElement e : user.sync().getAsJsonArray("messages")) {
            JsonObject elem = e.getAsJsonObject().getAsJsonObject("elem");
            if (elem.has("desc") && elem.get("desc").getAsString().equals("[视频]")) {
                sent = com.google.gson.JsonParser.parseString(elem.get("data").getAsString()).getAsJsonObject();
            }
        }
        assertNotNull(sent);
        // rotated 90°: the sides are swapped so they describe the upright picture; the time in whole seconds
        assertEquals(1080, sent.get("w").getAsInt());
        assertEquals(1920, sent.get("h").getAsInt());
        assertEquals(65, sent.get("time").getAsInt());
        try (java.io.InputStream in = new java.net.URL(sent.get("url").getAsString()).openStream()) {
            org.junit.Assert.assertArrayEquals(mp4, in.readAllBytes());
        }
        try (java.io.InputStream in = new java.net.URL(sent.get("cover").getAsString()).openStream()) {
            org.junit.Assert.assertArrayEquals(png, in.readAllBytes());
        }
    }
}
