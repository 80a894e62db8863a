/*
 * Drives the red-packet screens under Robolectric against a freshly started local server, with one
 * server and one AppHost per test, and checks both what the screens show and what the server
 * recorded. Each test signs a phone in through AppHost and reaches the list from 我的 → 红包, a chat
 * or a room. It then finds rows by their content text, taps, and polls with host.runUntil until
 * the expected screen, dialog, toast or text appears. The as helper plays other accounts by
 * calling the backend directly with their own login, and coins reads a balance the same way, so
 * grabs and publishes are checked by the diamonds that moved.
 */
package com.dorlavan.xunai;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RedPacketInfoActivity;
import com.dorlavan.xunai.ui.activity.RedPacketListActivity;
import com.dorlavan.xunai.ui.activity.RedPacketLiveRoomActivity;
import com.dorlavan.xunai.ui.activity.RedPacketMineListActivity;
import com.dorlavan.xunai.ui.activity.RedPacketPublishActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;
import localserver.RedPacketSide;

import static com.dorlavan.xunai.AppHost.find;
import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red-packet jobs from MainActivity's 我的 → 红包 against the local server: browsing the lists,
 * grabbing (with the server's refusals), a packet's info and grabs, and publishing. Seeded
 * (redpacket.json): 1 "新人福利，大家一起抢" (all, 100/5, one grab), 2 "给可爱的主播们" (anchors only,
 * random 60/3), 3 "谢谢大家支持" (users only, all grabbed), 4 "晚上一起来聊天" (users only, 50/2,
 * none grabbed), 5 "整点红包，十分钟后开抢" (waiting), 6 and 7 by the user 20002 (anchors only).
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {

    /** 20002 阿杰, a user with 300 diamonds. */
    private static final String USER = "13800000002";
    /** 20001 小雨, an anchor with 120 diamonds. */
    private static final String ANCHOR = "13800000001";

    /**
     * Started in setUp and stopped in tearDown, so each test begins from the seeded data,
     * untouched by other tests.
     */
    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
        // Clears toasts left by an earlier test, since showedToast matches any toast shown since
        // the last reset.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // The app is signed out first, while the server it talks to is still up.
        host.signOut();
        server.stop();
    }

    // ---- other users' apps: backend calls with their own login ----

    private JsonObject as(String phone, String path) throws Exception {
        // Logs the phone in afresh on each call and sends its uid and login_token as headers, as
        // that account's own app would; the POST body is empty, so parameters travel in the path's
        // query, as in /redpacket/grab?rid=4.
        JsonObject login = JsonParser.parseString(server.login(phone)).getAsJsonObject();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("uid", login.get("uid").getAsString());
        c.setRequestProperty("token", login.get("login_token").getAsString());
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[0]);
        }
        try (InputStream in = c.getInputStream()) {
            // The whole response is read, decoded as UTF-8 and parsed as one JSON object, from
            // which callers read code, msg and data.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---- the user's taps ----

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idles the main looper so whatever setText triggers runs before the next step reads the
        // screen, e.g. tv_price showing 60 after 060 is typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: the view itself, then each child in order, so the first match in child order
     * wins; null when the tree holds none.
     */
    private static <T extends View> T findOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        return AppHost.texts(view);
    }

    private boolean toastSaid(String text) {
        // Polls for up to 10 s. Callers reset toasts before the tap whose toast they await, or an
        // earlier toast with the same text would pass at once.
        return host.runUntil(() -> ShadowToast.showedToast(text), 10_000);
    }

    /**
     * Taps the entry and waits up to 10 s for that screen class to be the current activity; on
     * failure the message names what is showing instead.
     */
    private <T extends Activity> T open(View entry, Class<T> screen) {
        tap(entry);
        assertTrue("showing " + host.current(), host.runUntilShowing(screen, 10_000));
        return screen.cast(host.current());
    }

    /** 我的 → 红包. */
    private RedPacketListActivity redPackets(String phone) {
        // Signing in may take up to 30 s; ll_redpacket has to be laid out and shown on the 我的 tab
        // before it can be tapped.
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        main.findViewById(R.id.mine).performClick();
        assertTrue(host.runUntil(() -> main.findViewById(R.id.ll_redpacket) != null
                && main.findViewById(R.id.ll_redpacket).isShown(), 10_000));
        return open(main.findViewById(R.id.ll_redpacket), RedPacketListActivity.class);
    }

    /** The packet's row in the screen's list (scrolled to), once the list has it. */
    private View row(Activity screen, String content) {
        RecyclerView list = screen.findViewById(R.id.iRecyclerView);
        // A one-slot array so the lambda can carry the scroll position from one poll to the next.
        int[] next = {0};
        assertTrue("no row " + content, host.runUntil(() -> {
            if (rowWith(list, content) != null) {
                return true;
            }
            // While the row is not bound, each poll scrolls one position further and wraps round.
            // With 7 items it visits 1, 2 … 6, 0, so a row off screen gets bound within one lap
            // and is found on a later poll.
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (n > 0) {
                next[0] = (next[0] + 1) % n;
                list.scrollToPosition(next[0]);
            }
            return false;
        }, 10_000));
        // Looked up again after the wait so the view returned is the one bound now; tests that
        // wait for a refresh call row again for the same reason.
        return rowWith(list, content);
    }

    private static View rowWith(RecyclerView list, String content) {
        // Searches only the children attached now, the bound rows, and matches tv_content exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_content);
            if (tv != null && content.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasRow(Activity screen, String content) {
        RecyclerView list = screen.findViewById(R.id.iRecyclerView);
        // Unlike row, this walks every adapter position once, idling after each scroll so that row
        // is bound, and answers false only after all positions are tried. It does not wait for
        // loading, so callers use it after row has seen the list filled.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (rowWith(list, content) != null) {
                return true;
            }
        }
        return false;
    }

    private Dialog grabDialog() {
        // The grab dialog is told apart by its ll_detal view (查看领取详情), so another dialog showing
        // does not count.
        assertTrue(host.runUntil(() -> AppHost.latestDialog() != null
                && AppHost.latestDialog().findViewById(R.id.ll_detal) != null, 10_000));
        return AppHost.latestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The balance comes from the server, not the screen, through /user/get_account's
     * data.account_info.coin.
     */
    private int coins(String phone) throws Exception {
        return as(phone, "/user/get_account").getAsJsonObject("data").getAsJsonObject("account_info")
                .get("coin").getAsInt();
    }

    // ---- the jobs ----

    @Test
    public void browseTheListsMineAndAPacketsGrabs() {
        // The user 20002 sees every packet; rows not meant for users are dimmed, not left out.
        RedPacketListActivity list = redPackets(USER);
        assertTrue(texts(list.getWindow().getDecorView()).contains("红包助手"));

        View welcome = row(list, "新人福利，大家一起抢");
        String shown = texts(welcome);
        // Packet 1 is 100 diamonds in 5 shares: 100 / 5 = 20钻/个, with one of the five already
        // grabbed.
        assertTrue(shown, shown.contains("红包助手") && shown.contains("普通红包") && shown.contains("20钻/个")
                && shown.contains("已抢1/5个") && shown.contains("进行中") && shown.contains("距离结束："));
        // Full opacity marks a packet this user may grab.
        assertEquals(1f, welcome.findViewById(R.id.rl_redpacket).getAlpha(), 0f);
        View forAnchors = row(list, "给可爱的主播们");
        // A random packet shows its total, 共60钻, instead of an amount per share.
        assertTrue(texts(forAnchors), texts(forAnchors).contains("随机红包") && texts(forAnchors).contains("共60钻"));
        // a packet for anchors only is not for this user: drawn dimmed
        assertEquals(0.5f, forAnchors.findViewById(R.id.rl_redpacket).getAlpha(), 0f);
        assertTrue(texts(row(list, "谢谢大家支持")).contains("已完成"));
        View waiting = row(list, "整点红包，十分钟后开抢");
        assertTrue(texts(waiting), texts(waiting).contains("等待中") && texts(waiting).contains("距离开始："));

        // 我的红包: the packets this user published
        RedPacketMineListActivity mine = open(find(list.getWindow().getDecorView(), "我的红包"),
                RedPacketMineListActivity.class);
        // Only the user's own packets are listed here; packet 1, published by someone else, must
        // be absent at every position.
        View task = row(mine, "唱首歌给我听吧");
        assertTrue(texts(task), texts(task).contains("红包任务") && texts(task).contains("30钻/个")
                && texts(task).contains("已抢1/3个"));
        row(mine, "主播们辛苦了");
        assertFalse(hasRow(mine, "新人福利，大家一起抢"));

        // a row opens the packet's info: the packet and who got what
        RedPacketInfoActivity info = open(task, RedPacketInfoActivity.class);
        // The grabs load after the page opens, hence the wait for another account's 30-diamond
        // grab.
        assertTrue(host.runUntil(() -> texts(info.getWindow().getDecorView()).contains("婉儿抢得红包30钻石"), 10_000));
        assertTrue(texts(info.getWindow().getDecorView()).contains("唱首歌给我听吧"));
    }

    /** Each second's tick counts each row down to its own packet's end (the waiting packet is two rows below). */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aPacketUnderWayCountsDownToItsOwnEnd() {
        View song = row(redPackets(USER), "唱首歌给我听吧");
        // The text bound at first show is kept; within 5 s it must change, meaning the countdown
        // ticked, and it must still read as under way rather than as the waiting packet's 距离开始.
        String bound = texts(song);
        assertTrue(host.runUntil(() -> !texts(song).equals(bound), 5_000));
        assertTrue(texts(song), texts(song).contains("进行中") && texts(song).contains("距离结束："));
    }

    @Test
    public void theRedPacketAccountsChatOpensTheList() {
        // The red-packet account (红包助手, 10002, the config's redpacket_uid) wrote to the user.
        RedPacketSide.message(server, 10002, 20002, "新红包来啦，快去抢");
        // The message is stored before sign-in, so it is already there when the session list
        // loads.
        MainActivity main = host.startSignedIn(server, USER, 30_000);
        // 消息 (a tab is a radio button: the tap checks it)
        main.findViewById(R.id.mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = main.findViewById(R.id.session_panel);
        // (The clock goes on as it waits: the session list redraws on a delayed post, as in the messaging tests.)
        assertTrue(texts(panel), host.runUntil(() -> {
            // Each poll first advances 20 frames with the messaging tests' helper, then needs both
            // the 红包助手 session and its last message.
            com.dorlavan.xunai.MessagingJobsTest.frames(20);
            return com.dorlavan.xunai.MessagingJobsTest.clickableWith(panel, "红包助手") != null
                    && texts(panel).contains("新红包来啦，快去抢");
        }, 15_000));
        // Tapping that session opens the red-packet list, not a chat.
        RedPacketListActivity list = open(com.dorlavan.xunai.MessagingJobsTest.clickableWith(panel, "红包助手"),
                RedPacketListActivity.class);
        // Seeded packet 1 showing proves the full list loaded.
        row(list, "新人福利，大家一起抢");
    }

    @Test
    public void grabCreditsTheUserAndShowsInTheGrabs() throws Exception {
        RedPacketListActivity list = redPackets(USER);
        // Packet 4 is users only, 50 diamonds in 2 shares, with none grabbed yet.
        View evening = row(list, "晚上一起来聊天");
        assertTrue(texts(evening).contains("已抢0/2个"));
        tap(evening.findViewById(R.id.tv_grab_btn1));

        Dialog got = grabDialog();
        // A normal packet pays one share, 50 / 2 = 25, and names its publisher 婉儿.
        assertEquals("25", text(got, R.id.tv_coin));
        assertEquals("来自婉儿", text(got, R.id.tv_nick));
        // The row refreshes to one of two grabbed, then dims as a packet this user already holds.
        assertTrue(host.runUntil(() -> texts(row(list, "晚上一起来聊天")).contains("已抢1/2个"), 10_000));
        assertEquals(0.5f, row(list, "晚上一起来聊天").findViewById(R.id.rl_redpacket).getAlpha(), 0f);

        // 查看领取详情: the packet's grabs, the user's first
        RedPacketInfoActivity info = open(got.findViewById(R.id.ll_detal), RedPacketInfoActivity.class);
        assertTrue(host.runUntil(() -> texts(info.getWindow().getDecorView()).contains("阿杰抢得红包25钻石"), 10_000));
        // 300 + 25 = 325, read back from the server.
        assertEquals(325, coins(USER));
    }

    @Test
    public void secondGrabAndEmptyPacketAreRefusedAsTheServerSays() throws Exception {
        RedPacketListActivity list = redPackets(USER);
        // the info page grabs the packet...
        RedPacketInfoActivity info = open(row(list, "新人福利，大家一起抢"), RedPacketInfoActivity.class);
        // The info page's 抢 is enabled only once the packet has loaded, so the test waits for that
        // before tapping.
        assertTrue(host.runUntil(() -> find(info.getWindow().getDecorView(), "抢") != null
                && find(info.getWindow().getDecorView(), "抢").isEnabled(), 10_000));
        tap(find(info.getWindow().getDecorView(), "抢"));
        // Packet 1 pays 100 / 5 = 20.
        assertEquals("20", text(grabDialog(), R.id.tv_coin));
        // Closing the dialog leaves the list underneath with the rows it loaded before the grab.
        tap(grabDialog().findViewById(R.id.iv_close));

        // ...and the list, loaded before, still offers it: the server refuses the second grab
        tap(row(list, "新人福利，大家一起抢").findViewById(R.id.tv_grab_btn1));
        // The refusal text is the server's answer, shown as a toast.
        assertTrue(toastSaid("您已经抢过这个红包了"));

        // two other users empty a packet the list still offers
        ShadowToast.reset();
        // The row is taken while the list still shows packet 4 with both shares open.
        View evening = row(list, "晚上一起来聊天");
        // Each other user takes one of the two shares, so nothing is left although this list has
        // not reloaded.
        assertEquals(200, as("13800002001", "/redpacket/grab?rid=4").get("code").getAsInt());
        assertEquals(200, as("13800002002", "/redpacket/grab?rid=4").get("code").getAsInt());
        tap(evening.findViewById(R.id.tv_grab_btn1));
        assertTrue(toastSaid("红包已被抢完"));
        // Only the first grab paid: 300 + 20 = 320.
        assertEquals(320, coins(USER));
    }

    @Test
    public void packetsForTheOtherSideAreNotGrabbable() throws Exception {
        // The anchor 20001 holds 120 diamonds, and packet 4 is for users only.
        RedPacketListActivity list = redPackets(ANCHOR);
        View forUsers = row(list, "晚上一起来聊天");
        assertEquals(0.5f, forUsers.findViewById(R.id.rl_redpacket).getAlpha(), 0f);
        // the row's button then opens the info page, whose button is off as well
        RedPacketInfoActivity info = open(forUsers.findViewById(R.id.tv_grab_btn1), RedPacketInfoActivity.class);
        assertTrue(host.runUntil(() -> find(info.getWindow().getDecorView(), "抢") != null, 10_000));
        View grab = find(info.getWindow().getDecorView(), "抢");
        // Disabled, so the tap below must neither grab nor bring the server's refusal toast.
        assertFalse(grab.isEnabled());
        tap(grab);
        // The condition never holds, so this only lets 300 ms pass for anything the tap might have
        // started.
        host.runUntil(() -> false, 300);
        assertFalse(ShadowToast.showedToast("该红包仅限用户领取"));
        assertEquals(120, coins(ANCHOR));
        // the server refuses it too (another anchor's app asking)
        JsonObject refused = as("13800001001", "/redpacket/grab?rid=4");
        // Code 400 with the refusal in msg; packet 2 refuses a user the other way round.
        assertEquals(400, refused.get("code").getAsInt());
        assertEquals("该红包仅限用户领取", refused.get("msg").getAsString());
        JsonObject refusedUser = as("13800002001", "/redpacket/grab?rid=2");
        assertEquals("该红包仅限主播领取", refusedUser.get("msg").getAsString());
    }

    @Test
    public void anchorGrabsAnAnchorsPacketFromItsInfoPage() throws Exception {
        RedPacketListActivity list = redPackets(ANCHOR);
        // An anchors-only packet, so for the anchor the info page's 抢 becomes enabled.
        RedPacketInfoActivity info = open(row(list, "主播们辛苦了"), RedPacketInfoActivity.class);
        assertTrue(host.runUntil(() -> find(info.getWindow().getDecorView(), "抢") != null
                && find(info.getWindow().getDecorView(), "抢").isEnabled(), 10_000));
        tap(find(info.getWindow().getDecorView(), "抢"));
        assertEquals("20", text(grabDialog(), R.id.tv_coin));
        // The page adds the anchor's own grab, as 小雨, to its list of grabs.
        assertTrue(host.runUntil(() -> texts(info.getWindow().getDecorView()).contains("小雨抢得红包20钻石"), 10_000));
        // 120 + 20 = 140 after the grab.
        assertEquals(140, coins(ANCHOR));
    }

    @Test
    public void publishTakesTheCoinsAndTheScreenChecksTheForm() throws Exception {
        RedPacketListActivity list = redPackets(USER);
        RedPacketPublishActivity publish = open(list.findViewById(R.id.tv_button), RedPacketPublishActivity.class);
        // The form shows the balance from the server, 300 for this user; waiting for it makes sure
        // the form has loaded.
        assertTrue(host.runUntil(() -> "300钻石".contentEquals(((TextView) publish.findViewById(R.id.tv_diamond)).getText()), 10_000));

        // The form checks amount, then count, then content, so an empty form is refused for the
        // amount first.
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(toastSaid("请输入正确的红包金额"));
        // Zero is refused the same as an empty amount.
        type(publish, R.id.et_coin, "0");
        ShadowToast.reset();
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(toastSaid("请输入正确的红包金额"));
        type(publish, R.id.et_coin, "060");
        // A leading zero is dropped: 060 reads as 60.
        assertEquals("60", ((TextView) publish.findViewById(R.id.tv_price)).getText().toString());
        ShadowToast.reset();
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(toastSaid("请输入正确的红包个数"));
        type(publish, R.id.et_count, "3");
        ShadowToast.reset();
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(toastSaid("请输入红包内容"));

        // more than the balance: the server's answer
        type(publish, R.id.et_coin, "500");
        type(publish, R.id.et_content, "周末快乐");
        ShadowToast.reset();
        // 500 is over the 300 balance but passes the form's own checks, so the refusal comes from
        // the server.
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(toastSaid("钻石余额不足，请先充值"));

        // a normal packet that opens in 5 minutes
        tap(publish.findViewById(R.id.tv_type));
        // Option 0 of the type picker makes the packet normal, and option 1 of the begin-time
        // picker gives 5分钟后开抢.
        pick(publish, 0);
        tap(publish.findViewById(R.id.tv_begin_time));
        pick(publish, 1);
        assertTrue(((TextView) publish.findViewById(R.id.tv_begin_time)).getText().toString().contains("5分钟后开抢"));
        // 60 diamonds over the 3 shares typed earlier gives 20钻/个.
        type(publish, R.id.et_coin, "60");
        ShadowToast.reset();
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(toastSaid("发布红包成功"));
        // On success the publish screen finishes by itself.
        assertTrue(host.runUntil(publish::isFinishing, 5_000));

        RedPacketMineListActivity mine = open(find(list.getWindow().getDecorView(), "我的红包"),
                RedPacketMineListActivity.class);
        View mineRow = row(mine, "周末快乐");
        // It opens in 5 minutes, so it still reads 等待中 with none grabbed.
        assertTrue(texts(mineRow), texts(mineRow).contains("普通红包") && texts(mineRow).contains("20钻/个")
                && texts(mineRow).contains("等待中") && texts(mineRow).contains("已抢0/3个"));
        // 300 - 60 = 240: the full amount is taken at publish.
        assertEquals(240, coins(USER));
    }

    @Test
    public void aRoomsPacketShowsInTheRoomsList() throws Exception {
        // As the room's toolbar does: publish for the room, then its icon opens the room's packets.
        MainActivity main = host.startSignedIn(server, USER, 30_000);
        // Publishing with a room id, as the room's toolbar would, ties the packet to room-8001.
        RedPacketPublishActivity.start(main, "room-8001");
        assertTrue(host.runUntilShowing(RedPacketPublishActivity.class, 10_000));
        RedPacketPublishActivity publish = (RedPacketPublishActivity) host.current();
        // The type is left at the screen's default.
        type(publish, R.id.et_coin, "30");
        type(publish, R.id.et_count, "2");
        type(publish, R.id.et_content, "房间红包");
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(toastSaid("发布红包成功"));

        RedPacketLiveRoomActivity.start(publish, "room-8001", "欢乐房");
        assertTrue(host.runUntilShowing(RedPacketLiveRoomActivity.class, 10_000));
        RedPacketLiveRoomActivity room = (RedPacketLiveRoomActivity) host.current();
        assertTrue(texts(room.getWindow().getDecorView()).contains("欢乐房的红包"));
        // the screen's default type: random
        assertTrue(texts(row(room, "房间红包")).contains("共30钻"));
        // Only room-8001's packets are listed, so seeded packet 1 is not among them.
        assertFalse(hasRow(room, "新人福利，大家一起抢"));
        // the room's icon: its packet going on
        JsonObject icon = as("13800001001", "/redpacket/room?live_room_id=room-8001").getAsJsonObject("data");
        assertEquals("房间红包", icon.get("content").getAsString());
        // Asked by another account, the room reports this packet with grab_enable 1.
        assertEquals(1, icon.get("grab_enable").getAsInt());
    }

    /** Chooses the option of the picker showing over the activity and confirms it. */
    private static void pick(Activity activity, int option) {
        View decor = activity.getWindow().getDecorView();
        // Takes the first NumberPicker in the window, so this relies on only one picker dialog
        // showing; 完成 then confirms the value set.
        NumberPicker column = findOf(decor, NumberPicker.class);
        assertNotNull(column);
        column.setValue(option);
        tap(find(decor, "完成"));
    }
}
