/*
 * Runs Robolectric UI tests of the people screens against a freshly started local server for each
 * test. Each test first sets up backend state through as(), which logs another phone in and calls
 * the REST API with that login's uid and token. It then signs one user in through AppHost and
 * drives the mine tab. Finally it checks views, toasts, dialogs and started intents, and re-reads
 * the backend. The helpers chain together: visitors() opens the recent-visit list, rowWith() finds
 * a row by text, and openDetail() clears any prompt, taps the row and waits for a loaded user
 * detail page.
 */
package com.dorlavan.xunai;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.ModifyInfoActivity;
import com.dorlavan.xunai.ui.activity.RecentVisitRecordsActivity;
import com.dorlavan.xunai.ui.activity.RelationUserActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServer;
import localserver.PeopleEndpoints;

import static com.dorlavan.xunai.AppHost.find;
import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The people jobs: user detail (follow, remark, black list, bottom bar), the mine tab, the follow
 * and fans lists, recent visitors (with and without VIP) and the paid WeChat contact, each from
 * MainActivity against the local server. What other users do (visit, follow) is done by them
 * through the same backend calls their app would make.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /**
     * The phones sign these two seeded accounts in; tests address the same accounts by uid 20001
     * and 20002.
     */
    private static final String ANCHOR = "13800000001";   // 20001 小雨, anchor
    private static final String USER = "13800000002";     // 20002 阿杰

    /**
     * Both are created anew in setUp, so every test starts its own server and app host.
     */
    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Signing out comes before the server is stopped.
        host.signOut();
        server.stop();
    }

    // ---- other users' apps: backend calls with their own login ----

    private JsonObject as(String phone, String method, String path) throws Exception {
        // Each call logs in again; the uid and login_token from that answer go into the request
        // headers.
        JsonObject login = JsonParser.parseString(server.login(phone)).getAsJsonObject();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("uid", login.get("uid").getAsString());
        c.setRequestProperty("token", login.get("login_token").getAsString());
        // A POST sends an empty body; every parameter travels in the query string.
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        // HttpURLConnection throws on an HTTP error status, so only answers of status 200 or
        // similar reach the JSON check.
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Fails with the whole answer as the message unless the JSON code is 200.
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            // A JSON-null data field returns null, so callers that chain .get on the result need
            // calls that answer with data.
            return answer.get("data").isJsonNull() ? null : answer.getAsJsonObject("data");
        }
    }

    /** A new registered user of the phone; answers the uid. */
    private int newUser(String phone, String nick) throws Exception {
        // The nick is URL-encoded into the query, so Chinese names such as 小明 arrive intact.
        return as(phone, "POST", "/user/update_with_info?gender=1&nick=" + URLEncoder.encode(nick, "UTF-8"))
                .get("uid").getAsInt();
    }

    private void visit(String visitorPhone, int target) throws Exception {
        // The visitor's own login records a visit to the target uid with type=0.
        as(visitorPhone, "POST", "/user/visit?type=0&target_uid=" + target);
    }

    // ---- the user's taps ----

    private static String texts(Activity activity) {
        // Reads the whole window's text, dialogs excluded, through AppHost.texts.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static String texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    private boolean toastSaid(String text) {
        // Only the latest toast counts, so a toast replaced by another before the poll runs is
        // missed; polls for up to 10 s.
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10_000);
    }

    private Dialog waitDialog(String text) {
        // Looks the dialog up again after the wait and returns it.
        assertTrue("no dialog with " + text, host.runUntil(() -> AppHost.dialogWith(text) != null, 10_000));
        return AppHost.dialogWith(text);
    }

    /** Taps the 我的 tab (a radio button: no click listener of its own). */
    private static void tapMine(Activity main) {
        main.findViewById(R.id.mine).performClick();
        // Idling the main looper runs the work the tab switch posted before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity mineTab(String phone) {
        // Allows 30 s for sign-in and MainActivity.
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        tapMine(main);
        // The diamond balance (such as "300钻") is the sign that the mine tab has loaded its
        // account data.
        assertTrue(host.runUntil(() -> texts(main).contains("钻"), 10_000));
        return main;
    }

    /** Mine -> 来访; the VIP prompt, if any, is left showing. */
    private RecyclerView visitors(Activity main, String firstRow) {
        tap(main.findViewById(R.id.rlRecentVisit));
        assertTrue(host.runUntilShowing(RecentVisitRecordsActivity.class, 10_000));
        RecyclerView list = host.current().findViewById(R.id.iRecyclerView);
        // Waits until the expected row is laid out, not merely until the activity shows.
        assertTrue(host.runUntil(() -> rowWith(list, firstRow) != null, 10_000));
        return list;
    }

    /**
     * Searches only the children currently attached, returns the first whose texts contain the
     * text as a substring, and returns null when none match.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list's rows (the adapter's own, after the refresh header and the header rows), each row's texts. */
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only adapter rows hold a tvNick; header views lack one and add nothing. For example,
            // two visitors give "[小雨][**]".
            if (child.findViewById(R.id.tvNick) != null) {
                sb.append("[").append(((TextView) child.findViewById(R.id.tvNick)).getText()).append("]");
            }
        }
        return sb.toString();
    }

    /** Taps the row and waits for the user detail with the user's header loaded. */
    private UserDetailActivity openDetail(RecyclerView list, String nick) {
        // A VIP prompt left by visitors() would sit over the list, so the latest dialog is
        // dismissed before the tap.
        Dialog prompt = AppHost.latestDialog();
        if (prompt != null) {
            prompt.dismiss();
        }
        tap(rowWith(list, nick));
        assertTrue(host.runUntilShowing(UserDetailActivity.class, 10_000));
        UserDetailActivity detail = (UserDetailActivity) host.current();
        // The page counts as loaded once tvFollow exists and the header shows "UID: "; this allows
        // 15 s.
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.tvFollow) != null && texts(detail).contains("UID: "), 15_000));
        return detail;
    }

    private static String pageTitles(UserDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.viewpager);
        StringBuilder sb = new StringBuilder();
        // Joins every pager title with ';', so a page with video reads "视频;详细资料;".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            sb.append(pager.getAdapter().getPageTitle(i)).append(";");
        }
        return sb.toString();
    }

    // ---- job 1: user detail ----

    @Test
    public void anAnchorsDetailShowsVideoPricesAndIntimacyRecordsTheVisitAndFollowFlips() throws Exception {
        // The anchor visits 阿杰 first so that she appears in his visitor list.
        visit(ANCHOR, 20002);
        RecyclerView list = visitors(mineTab(USER), "小雨");
        UserDetailActivity detail = openDetail(list, "小雨");

        assertEquals("视频;详细资料;", pageTitles(detail));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("UID: 20001"));
        assertTrue(shown, shown.contains("视频：60钻/分钟"));
        assertTrue(shown, shown.contains("语音：30钻/分钟"));
        assertTrue(shown, shown.contains("接通率：95%"));
        // The intimacy top list: 阿杰 is closest to 小雨.
        assertTrue(host.runUntil(() -> AppHost.texts(detail.findViewById(R.id.llIntimacyPersons)).contains("阿杰"), 10_000));
        // The intro video plays on the video page; the photos run in the banner.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.spvVideo).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.banner).getVisibility());
        // Not VIP: the private photos are masked, the private video asks for VIP.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_private_photo_mask).getVisibility());
        // The private video entry appears only after its data arrives, so the test waits for it.
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.rl_private_video).getVisibility() == View.VISIBLE, 10_000));
        tap(detail.findViewById(R.id.rl_private_video));
        // Dismisses the VIP prompt so later taps reach the page; the call bar stays visible
        // underneath.
        waitDialog("开通VIP尊享私密视频特权").dismiss();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llVideo).getVisibility());

        // The visit shows in 小雨's visitors.
        JsonObject visitorsOfAnchor = as(ANCHOR, "GET", "/user/visit/list/v2?page=1&count=20");
        // The newest visit to 小雨 is by uid 20002, the user signed in here.
        assertEquals(20002, visitorsOfAnchor.getAsJsonObject("list").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonObject("user_info").get("uid").getAsInt());

        TextView follow = detail.findViewById(R.id.tvFollow);
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        assertTrue(toastSaid("关注成功"));
        assertEquals("已关注", follow.getText().toString());
        // tvFollower shows 小雨's fan count, which goes from 0 to 1 with this follow.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvFollower)).getText().toString());
        // The backend agrees: a single fan, 阿杰.
        JsonArray fans = as(ANCHOR, "GET", "/user/follow/follower_list?page=1&count=20").getAsJsonArray("data");
        assertEquals(1, fans.size());
        assertEquals(20002, fans.get(0).getAsJsonObject().get("follower_uid").getAsInt());

        // The debounced button takes the next tap after the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        tap(follow);
        assertTrue(toastSaid("取消关注成功"));
        assertEquals("关注", follow.getText().toString());
        // After unfollowing, the backend lists no fans for 小雨.
        assertEquals(0, as(ANCHOR, "GET", "/user/follow/follower_list?page=1&count=20").getAsJsonArray("data").size());

        // The bottom bar opens the chat with this user.
        tap(detail.findViewById(R.id.tvTalk));
        // Peeks without consuming, so only the launch of the chat intent is checked.
        Intent chat = shadowOf(detail).peekNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aUsersDetailHasOnlyTheDetailsPageAndTakesAnAnchorsRemarkAndBlackList() throws Exception {
        PeopleEndpoints.grantVip(server, 20001, 1, 0);
        // 阿杰 visits 小雨 so that he shows in her visitor list.
        visit(USER, 20001);
        RecyclerView list = visitors(mineTab(ANCHOR), "阿杰");
        UserDetailActivity detail = openDetail(list, "阿杰");

        // No video: the details page is the only one, and the private photos are shown there (masked:
        // the anchor is no VIP).
        assertEquals("详细资料;", pageTitles(detail));
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.ll_private_photos).getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_private_photo_mask).getVisibility());
        String shown = texts(detail);
        assertTrue(shown, shown.contains("UID: 20002"));
        // No star info for a user who is no anchor: no prices, no call buttons.
        assertFalse(shown, shown.contains("钻/分钟"));
        assertEquals(View.GONE, detail.findViewById(R.id.llVideo).getVisibility());
        // An anchor sees where the user sees her from.
        assertTrue(shown, shown.contains("TA看你：火星"));

        tap(detail.findViewById(R.id.ll_more_btn));
        Dialog sheet = waitDialog("拉黑");
        // The sheet's items come in this order, with the cancel item fourth.
        assertTrue(texts(sheet).startsWith("备注 | 举报 | 拉黑 | 取消"));
        tap(find(sheet.getWindow().getDecorView(), "拉黑"));
        assertTrue(toastSaid("拉黑成功"));
        tap(detail.findViewById(R.id.ll_more_btn));
        // Once blocked, the same sheet offers 取消拉黑 instead of 拉黑.
        sheet = waitDialog("取消拉黑");
        tap(find(sheet.getWindow().getDecorView(), "取消拉黑"));
        assertTrue(toastSaid("取消拉黑成功"));

        tap(detail.findViewById(R.id.ll_more_btn));
        sheet = waitDialog("备注");
        tap(find(sheet.getWindow().getDecorView(), "备注"));
        assertTrue(host.runUntilShowing(ModifyInfoActivity.class, 10_000));
        ModifyInfoActivity modify = (ModifyInfoActivity) host.current();
        assertTrue(texts(modify).contains("备注"));
        // An empty remark is caught by the editor.
        tap(modify.findViewById(R.id.submitModify));
        assertTrue(toastSaid("请输入备注"));
        // The empty remark keeps the editor open.
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.etContentSingle)).setText("球友阿杰");
        tap(modify.findViewById(R.id.submitModify));
        // A non-empty remark closes the editor.
        assertTrue(modify.isFinishing());
        // The system hands the editor's result back to the detail page that asked for it.
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Robolectric does not route results itself, so the editor's result code and intent go to
        // the detail page by hand.
        shadowOf(detail).receiveResult(asked, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertTrue(toastSaid("备注成功"));

        // The remark is the anchor's name for the user from now on (the app caches its GET answers for
        // two minutes, so the backend is asked here).
        assertEquals("球友阿杰", as(ANCHOR, "GET", "/user/get_info?target_uid=20002").get("remarks").getAsString());
    }

    // ---- job 2: mine tab ----

    @Test
    public void mineTabShowsCountsBalanceVipAndVisitsAndKeepsDoNotDisturb() throws Exception {
        // Sets up these counts for 阿杰: fans 小雨 and 小明 (2), one follow of 小雨 (1), and one unread
        // visit.
        newUser("13900000701", "小明");
        as(ANCHOR, "POST", "/user/follow/add?target_uid=20002");
        as("13900000701", "POST", "/user/follow/add?target_uid=20002");
        as(USER, "POST", "/user/follow/add?target_uid=20001");
        visit(ANCHOR, 20002);
        // Grants 阿杰 VIP before sign-in so that the mine tab shows the VIP block.
        PeopleEndpoints.grantVip(server, 20002, 1, 30);

        Activity main = mineTab(USER);
        assertEquals("阿杰", ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("UID: 20002", ((TextView) main.findViewById(R.id.tvUid)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvFollowNum)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tvFansNum)).getText().toString());
        assertEquals("300钻", ((TextView) main.findViewById(R.id.tvDiamondCount)).getText().toString());
        assertEquals("15元", ((TextView) main.findViewById(R.id.tvMoneyCount)).getText().toString());
        assertEquals("Lv.0 经验值0", ((TextView) main.findViewById(R.id.tvLevel)).getText().toString());
        // The counts are read only after the unread badge appears, since it shows once the visit
        // data is loaded.
        assertTrue(host.runUntil(() -> ((TextView) main.findViewById(R.id.tvUnread)).getVisibility() == View.VISIBLE, 10_000));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvRecentVisitNum)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvUnread)).getText().toString());
        assertTrue(host.runUntil(() -> main.findViewById(R.id.ll_vip_info).getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, main.findViewById(R.id.ll_become_vip).getVisibility());
        // The expected expiry is today plus 30 days (30 × 86 400 000 ms), matching the 30 passed
        // to grantVip, formatted as yyyy-MM-dd.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400_000L));
        assertEquals("到期时间：" + expiry, ((TextView) main.findViewById(R.id.tv_vip_info)).getText().toString());

        SwitchButton dnd = main.findViewById(R.id.sbWorkStatus);
        assertFalse(dnd.isChecked());
        // Switching the button on sends the setting to the backend, and the toast confirms it.
        tap(dnd);
        assertTrue(toastSaid("已打开勿扰功能"));
        assertTrue(dnd.isChecked());
        // Another user now sees 阿杰 busy.
        assertEquals(4, as(ANCHOR, "GET", "/user/get_info?target_uid=20002")
                .getAsJsonObject("status_info").get("work_status").getAsInt());

        // The avatar opens the user's own page: no follow button, no call bar, no contact entry.
        tap(main.findViewById(R.id.avCover));
        assertTrue(host.runUntilShowing(UserDetailActivity.class, 10_000));
        UserDetailActivity own = (UserDetailActivity) host.current();
        assertTrue(host.runUntil(() -> texts(own).contains("UID: 20002"), 15_000));
        assertEquals("详细资料;", pageTitles(own));
        assertEquals(View.GONE, own.findViewById(R.id.tvFollow).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.callLayout).getVisibility());
        // The contact entry is INVISIBLE, not GONE, so it still takes its layout space.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.ll_check_wechat).getVisibility());

    }

    @Test
    public void mineTabShowsASavedDoNotDisturbWithoutSendingItAgain() throws Exception {
        // The switch is saved through the backend before the app signs in.
        as(USER, "POST", "/user/status/dontDisturbSwitch?switch=1");
        Activity main = mineTab(USER);
        // The switch starts checked from the loaded profile.
        assertTrue(((SwitchButton) main.findViewById(R.id.sbWorkStatus)).isChecked());
        // runUntil returns false only after the full 3 s pass without the toast, proving the
        // switch was not sent again.
        assertFalse(host.runUntil(() -> ShadowToast.showedToast("已打开勿扰功能"), 3_000));
    }

    @Test
    public void mineTabEntriesOpenTheirScreens() {
        Activity main = mineTab(USER);
        // Pairs each mine-tab view id with the activity its tap must start; several ids share a
        // target.
        Object[][] entries = {
                {R.id.followArea, RelationUserActivity.class},
                {R.id.fansArea, RelationUserActivity.class},
                {R.id.rlRecentVisit, RecentVisitRecordsActivity.class},
                {R.id.llInfo, com.dorlavan.xunai.ui.activity.EditProfileActivity.class},
                {R.id.publishArea, com.dorlavan.xunai.ui.activity.DynamicUserActivity.class},
                {R.id.llPurse, com.dorlavan.xunai.ui.activity.RechargeActivity.class},
                {R.id.llMoney, com.dorlavan.xunai.ui.activity.IncomeActivity.class},
                {R.id.ll_redpacket, com.dorlavan.xunai.ui.activity.RedPacketListActivity.class},
                {R.id.llTask, com.dorlavan.xunai.ui.activity.TaskActivity.class},
                {R.id.llShare, com.dorlavan.xunai.ui.activity.ShareActivity.class},
                {R.id.llSettings, com.dorlavan.xunai.ui.activity.SettingsActivity.class},
                {R.id.ll_become_vip, com.dorlavan.xunai.ui.activity.RechargeVipActivity.class},
                {R.id.llBecomeAnchor, com.dorlavan.xunai.ui.activity.EditProfileActivity.class},
        };
        for (Object[] entry : entries) {
            tap(main.findViewById((Integer) entry[0]));
            // getNextStartedActivity consumes the intent, so each pass sees only its own tap, and
            // main stays the current activity.
            Intent started = shadowOf(main).getNextStartedActivity();
            // A failure names the view by its resource entry name.
            assertNotNull(main.getResources().getResourceEntryName((Integer) entry[0]), started);
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
    }

    // ---- job 3: follow and fans lists ----

    @Test
    public void followAndFansListsShowTheFollowsMade() throws Exception {
        newUser("13900000702", "小明");
        newUser("13900000703", "小红");
        visit(ANCHOR, 20002);
        as("13900000702", "POST", "/user/follow/add?target_uid=20002");
        as("13900000703", "POST", "/user/follow/add?target_uid=20002");
        // uid 10000 shows up as 官方客服 in 阿杰's follows.
        as(USER, "POST", "/user/follow/add?target_uid=10000");

        // 阿杰 follows 小雨 on her page.
        UserDetailActivity detail = openDetail(visitors(mineTab(USER), "小雨"), "小雨");
        tap(detail.findViewById(R.id.tvFollow));
        assertTrue(toastSaid("关注成功"));

        // A second host launches the app again, and the test expects MainActivity without another
        // sign-in.
        host = new AppHost();
        host.launch();
        assertTrue(host.runUntilShowing(MainActivity.class, 30_000));
        Activity main = host.current();
        tapMine(main);
        tap(main.findViewById(R.id.followArea));
        assertTrue(host.runUntilShowing(RelationUserActivity.class, 10_000));
        RecyclerView follows = host.current().findViewById(R.id.iRecyclerView);
        // Newest first: 10000 was followed before 小雨, yet 小雨 leads the list.
        assertTrue(host.runUntil(() -> rows(follows).equals("[小雨][官方客服]"), 10_000));
        assertTrue(texts(host.current()).contains("我的关注"));

        tap(main.findViewById(R.id.fansArea));
        // The current activity may still be the follow list, so the wait continues until a
        // RelationUserActivity with a different list is showing.
        assertTrue(host.runUntil(() -> host.current() instanceof RelationUserActivity && host.current().findViewById(R.id.iRecyclerView) != follows, 10_000));
        RecyclerView fans = host.current().findViewById(R.id.iRecyclerView);
        // 小红 followed after 小明 and comes first; 小雨 only visited, so she is no fan.
        assertTrue(host.runUntil(() -> rows(fans).equals("[小红][小明]"), 10_000));
        assertTrue(texts(host.current()).contains("我的粉丝"));

        // A row opens that user's page.
        tap(rowWith(fans, "小明"));
        assertTrue(host.runUntilShowing(UserDetailActivity.class, 10_000));

        // Back on the fans list, turning the phone keeps the fans list.
        host.back();
        // Recreating the activity acts as a configuration change such as a rotation.
        host.controller().recreate();
        RecyclerView turned = host.current().findViewById(R.id.iRecyclerView);
        assertTrue(host.runUntil(() -> rows(turned).equals("[小红][小明]"), 10_000));
        assertTrue(texts(host.current()).contains("我的粉丝"));
    }

    @Test
    public void seededFollowsShowOnThePeopleScreens() {
        // Seeded (home.json): 小林 follows 晓晴, 婉儿 and 子轩, as the home 关注 tab lists them.
        Activity main = mineTab("13800002001");
        // The seeded data gives user 13800002001 three follows.
        assertEquals("3", ((TextView) main.findViewById(R.id.tvFollowNum)).getText().toString());
        tap(main.findViewById(R.id.followArea));
        assertTrue(host.runUntilShowing(RelationUserActivity.class, 10_000));
        RecyclerView follows = host.current().findViewById(R.id.iRecyclerView);
        // The seeded follows appear in the order 子轩, 婉儿, 晓晴.
        assertTrue(host.runUntil(() -> rows(follows).equals("[子轩][婉儿][晓晴]"), 10_000));
        UserDetailActivity detail = openDetail(follows, "晓晴");
        // The detail page opened from the follow list shows the existing follow.
        assertEquals("已关注", ((TextView) detail.findViewById(R.id.tvFollow)).getText().toString());
    }

    // ---- job 4: recent visitors ----

    @Test
    public void withoutVipVisitorsAfterTheFirstAreMaskedAndAskForVipAndOpeningReadsThem() throws Exception {
        newUser("13900000704", "小明");
        visit("13900000704", 20002);
        visit(ANCHOR, 20002);

        Activity main = mineTab(USER);
        // contentEquals compares the CharSequence directly; both visits are still unread here.
        assertTrue(host.runUntil(() -> "2".contentEquals(((TextView) main.findViewById(R.id.tvUnread)).getText()), 10_000));
        RecyclerView list = visitors(main, "小雨");
        // The first answer without VIP asks for it at once.
        assertNotNull(waitDialog("开通VIP尊享查看访客特权"));
        AppHost.latestDialog().dismiss();
        // Without VIP, only the first (newest) visitor shows; the second has its nick masked as
        // "**".
        assertEquals("[小雨][**]", rows(list));

        // Tapping the masked row raises the VIP prompt again and stays on the list.
        tap(rowWith(list, "**"));
        assertNotNull(waitDialog("开通VIP尊享查看访客特权"));
        assertTrue(host.current() instanceof RecentVisitRecordsActivity);
        AppHost.latestDialog().dismiss();
        // The first visitor opens.
        openDetail(list, "小雨");

        // Opening the list read the visits.
        JsonObject count = as(USER, "GET", "/user/visit/count");
        assertEquals(2, count.get("all_count").getAsInt());
        // Opening the list marked both visits as read.
        assertEquals(0, count.get("unread_count").getAsInt());
    }

    @Test
    public void withVipEveryVisitorShowsAndOpens() throws Exception {
        newUser("13900000705", "小明");
        visit("13900000705", 20002);
        visit(ANCHOR, 20002);
        PeopleEndpoints.grantVip(server, 20002, 1, 30);

        // Waits for 小明, the second row, since with VIP no row is masked.
        RecyclerView list = visitors(mineTab(USER), "小明");
        assertEquals("[小雨][小明]", rows(list));
        // No VIP prompt appears for a VIP user.
        assertNull(AppHost.dialogWith("开通VIP尊享查看访客特权"));
        UserDetailActivity detail = openDetail(list, "小明");
        assertTrue(texts(detail).contains("小明"));
    }

    // ---- job 5: paid WeChat contact ----

    @Test
    public void buyingAContactTakesTheDiamondsAndUnlocksTheWechatId() throws Exception {
        visit(USER, 20001);
        UserDetailActivity detail = openDetail(visitors(mineTab(ANCHOR), "阿杰"), "阿杰");
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.ll_check_wechat).getVisibility() == View.VISIBLE, 10_000));

        tap(detail.findViewById(R.id.ll_check_wechat));
        // The dialog quotes 阿杰's contact price of 20 diamonds.
        Dialog pay = waitDialog("确定消费20钻添加主播微信？");
        tap(pay.findViewById(R.id.btn_confirm));
        Dialog wechat = waitDialog("微信号：ajie_1998");
        tap(wechat.findViewById(R.id.btn_confirm));
        // Confirming copies the id to the system clipboard, which is checked next.
        assertTrue(toastSaid("复制微信号成功"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ajie_1998", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        wechat.dismiss();

        // Bought once: the id shows straight away and costs nothing more.
        tap(detail.findViewById(R.id.ll_check_wechat));
        assertNotNull(waitDialog("微信号：ajie_1998"));
        // The balance is read after the second tap, so a second charge would show as a lower coin
        // count.
        assertEquals(100, as(ANCHOR, "GET", "/user/get_account").getAsJsonObject("account_info").get("coin").getAsInt());
    }

    @Test
    public void tooFewDiamondsForAContactOpenTheRechargeDialog() throws Exception {
        visit(ANCHOR, 20002);
        UserDetailActivity detail = openDetail(visitors(mineTab(USER), "小雨"), "小雨");
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.ll_check_wechat).getVisibility() == View.VISIBLE, 10_000));

        tap(detail.findViewById(R.id.ll_check_wechat));
        // The price is 400 diamonds against a balance of 300, so confirming cannot go through.
        Dialog pay = waitDialog("确定消费400钻添加主播微信？");
        tap(pay.findViewById(R.id.btn_confirm));
        assertNotNull(waitDialog("钻石不足，需要立即充值！"));
        // The id stays hidden after the failed purchase.
        assertNull(AppHost.dialogWith("微信号：xiaoyu_2001"));
        JsonObject account = as(USER, "GET", "/user/get_account").getAsJsonObject("account_info");
        // The balance is untouched at 300.
        assertEquals(300, account.get("coin").getAsInt());
    }
}
