/*
 * Robolectric tests that sign the app in against a fresh LocalServer and walk the earning and
 * sharing screens from MainActivity, checking both what the screens show and what the server
 * recorded through EarningEvents and ImPeer. Each test starts its own server and AppHost, through
 * start() or by hand when setup must come first, and tearDown signs out and stops them. The
 * helpers poll the main looper through the host with a shared 15 second bound. The window is
 * flattened to one string of texts, and the assertions match substrings of it, so the order of
 * views on screen matters.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.provider.MediaStore;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorlavan.xunai.ui.activity.CommentActivity;
import com.dorlavan.xunai.ui.activity.CouponActivity;
import com.dorlavan.xunai.ui.activity.FamilyActivity;
import com.dorlavan.xunai.ui.activity.IncomeActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RankActivity;
import com.dorlavan.xunai.ui.activity.RealAuthActivity;
import com.dorlavan.xunai.ui.activity.ShareActivity;
import com.dorlavan.xunai.ui.activity.TaskActivity;
import com.dorlavan.xunai.ui.activity.WebViewActivity;
import com.dorlavan.xunai.ui.activity.WithDrawalActivity;
import com.dorlavan.xunai.ui.activity.WithDrawalListActivity;
import com.dorlavan.xunai.ui.activity.WithDrawalRuleActivity;
import com.dorlavan.xunai.ui.activity.ZegoVideoRoomActivity;
import com.dorlavan.xunai.ui.fragment.AnchorListFragment;
import com.dorlavan.xunai.ui.fragment.VideoChatFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cn.bingoogolapple.bgabanner.BGABanner;
import localserver.CallEndpoints;
import localserver.EarningEvents;
import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The earning and sharing jobs, each from MainActivity against the local server: withdrawal and its
 * records, the free-call coupon, tasks, invites and sharing, rankings and the family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class EarningJobsTest {

    /** Seeded: anchor 20001, agent of a family (20101-20103), inviter of 20201-20203, certified, one pending withdrawal. */
    private static final String AGENT = "13800000001";
    /** Seeded: user 20002, 15 yuan of money, not certified. */
    private static final String USER = "13800000002";
    /** Seeded: anchor 20101, 300 yuan of money, certified, not signed up for the shared economy. */
    private static final String EARNER = "13800001001";
    /** Seeded: user 20202 with a room voucher of 2 minutes. */
    private static final String VOUCHER_USER = "13800002002";

    /**
     * Set by start() or by the test itself; stays null if a test fails before starting it, which
     * tearDown allows for.
     */
    private LocalServer server;
    /**
     * Runs the main looper and tracks the current activity; every helper below uses it, so it must
     * be set before any of them is called.
     */
    private AppHost host;

    /**
     * The host signs out before the server stops; each is checked for null because a test can fail
     * before either is created.
     */
    @After
    public void tearDown() {
        if (host != null) {
            host.signOut();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Each call gives a new server and host. Toasts are reset so toastSaid only sees this test's
     * toasts, and sign-in may take up to 30 s.
     */
    private MainActivity start(String phone) {
        server = LocalServer.start();
        host = new AppHost();
        ShadowToast.reset();
        return host.startSignedIn(server, phone, 30_000);
    }

    /** 我的 tab, then the entry with the id; waits for the screen it opens. */
    private <T extends Activity> T openFromMine(MainActivity main, int entry, Class<T> screen) {
        // Once the tab is clicked, the entry is waited for until it is both present and shown,
        // because findViewById can return a view that is still hidden.
        main.findViewById(R.id.mine).performClick();
        assertTrue(waitFor(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown()));
        return open(main.findViewById(entry), screen);
    }

    private <T extends Activity> T open(View entry, Class<T> screen) {
        tap(entry);
        // Runs the looper until an activity of the class is current; on failure the message names
        // the activity that was showing instead.
        assertTrue("showing " + host.current(), host.runUntilShowing(screen, 15_000));
        return screen.cast(host.current());
    }

    /**
     * Returns false on timeout rather than failing, so callers wrap it in assertTrue or branch on
     * it.
     */
    private boolean waitFor(BooleanSupplier done) {
        return host.runUntil(done, 15_000);
    }

    private static String screen(Activity activity) {
        // All texts of the window in one string; the expected strings in the tests join
        // neighbouring texts with " | ".
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private boolean shows(Activity activity, String text) {
        // When the text never appears, prints the whole screen so the failing assertion shows what
        // was there instead.
        boolean shown = waitFor(() -> screen(activity).contains(text));
        if (!shown) {
            System.out.println("NOT SHOWN " + text + " ON " + screen(activity));
        }
        return shown;
    }

    private boolean toastSaid(String text) {
        // showedToast matches any toast shown since the last ShadowToast.reset(), so a toast from
        // an earlier step still counts unless a reset ran in between.
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Depth-first, testing a view before its children and the children in index order; the first
     * match wins and null means none.
     */
    private static View find(View view, Predicate<View> which) {
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with exactly the text. */
    private static View text(View root, String text) {
        // contentEquals compares whole character sequences, so styled text matches too and "50"
        // never matches "500"; views that are not shown are skipped.
        return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    private static String text(Activity activity, int id) {
        // Reads the text at this moment; callers poll it through waitFor when it fills in only
        // after a server answer.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** In the row that shows the title, the view with the id. */
    private static View inRow(View root, String title, int id) {
        View titleView = text(root, title);
        assertNotNull("no row " + title, titleView);
        View row = titleView;
        // Climbs from the title to the first ancestor whose subtree holds the id, so the nearest
        // row wins even when every row reuses the same id.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private Dialog dialogShowing(String text) {
        // Polls until a dialog holds the text, then looks it up once more to return it.
        assertTrue("no dialog with " + text, waitFor(() -> AppHost.dialogWith(text) != null));
        return AppHost.dialogWith(text);
    }

    /** Withdrawal screen of the signed-in user, through 收益. */
    private WithDrawalActivity openWithdrawal(MainActivity main) {
        IncomeActivity income = openFromMine(main, R.id.llMoney, IncomeActivity.class);
        // Waits for the balance to arrive before going on.
        assertTrue(waitFor(() -> !text(income, R.id.tvMoney).isEmpty()));
        // A condition that is never true just runs the looper for 300 ms, so pending work on the
        // income screen settles before the button is tapped.
        host.runUntil(() -> false, 300);
        return open(income.findViewById(R.id.btnWithdrawal), WithDrawalActivity.class);
    }

    /** The amount's cell in the grid. */
    private static View amount(WithDrawalActivity withdrawal, String yuan) {
        // Only the grid's direct children are checked, so each candidate is a whole cell; tapping
        // that cell selects the amount.
        ViewGroup grid = withdrawal.findViewById(R.id.rvWithdrawal);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), yuan) != null) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no amount " + yuan + " in " + AppHost.texts(grid));
    }

    @Test
    public void withdrawalSignsTheAgreementThenMovesTheMoneyToCashing() {
        // EARNER has 300 yuan and has not signed up for the shared economy, so the agreement
        // dialog comes up.
        MainActivity main = start(EARNER);
        WithDrawalActivity withdrawal = openWithdrawal(main);
        // The masked phone of the signed-in number.
        assertTrue(shows(withdrawal, "138****1001"));
        assertTrue(shows(withdrawal, "500"));
        assertEquals("300", text(withdrawal, R.id.tvWithDrawalTotal));
        // The amount options, in grid order.
        assertTrue(screen(withdrawal), screen(withdrawal).contains("10 | 50 | 100 | 500"));

        // No amount chosen: the screen's own answer, nothing is sent.
        tap(withdrawal.findViewById(R.id.btnWithdrawal));
        assertTrue(toastSaid("请选择提现金额"));

        // 500 yuan: the agreement first; its items open their pages.
        tap(amount(withdrawal, "500"));
        tap(withdrawal.findViewById(R.id.btnWithdrawal));
        Dialog agreement = dialogShowing("《共享经济合作的协议》");
        // The tap goes to the title's parent, the item that opens the page.
        tap((View) text(agreement.getWindow().getDecorView(), "《委托代征的协议》").getParent());
        // Reads the intent the tap started; its extras are checked through their string form.
        Intent page = shadowOf(withdrawal).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains(server.baseUrl() + "/share/economy/tax.html"));
        assertTrue(page.getExtras().toString().contains("委托代征"));

        // Agreeing signs and sends the withdrawal: more than the money, the server refuses.
        tap(agreement.findViewById(R.id.btn_dialog_right));
        assertTrue(toastSaid("余额不足，无法提现"));
        // The account is kept in hundredths of a yuan: 300 yuan is 30000, and it is unchanged
        // after the refused 500.
        assertEquals(30000, EarningEvents.account(server, 20101, "money"));

        // 50 yuan: signed now, it goes straight through.
        ShadowToast.reset();
        tap(amount(withdrawal, "50"));
        tap(withdrawal.findViewById(R.id.btnWithdrawal));
        Dialog done = dialogShowing("申请成功，等待处理...");
        // 30000 − 5000 = 25000 left; the 5000 (50 yuan) moved to money_cashing.
        assertEquals(25000, EarningEvents.account(server, 20101, "money"));
        assertEquals(5000, EarningEvents.account(server, 20101, "money_cashing"));
        tap(text(done.getWindow().getDecorView(), "确定"));
        // The result dialog's 确定 closes the withdrawal screen.
        assertTrue(withdrawal.isFinishing());
    }

    @Test
    public void aPendingWithdrawalBlocksAnotherAndTheRulesShow() {
        // AGENT has a pending withdrawal, so a new one is refused.
        MainActivity main = start(AGENT);
        WithDrawalActivity withdrawal = openWithdrawal(main);
        assertTrue(shows(withdrawal, "138****0001"));
        // The button turns semi-transparent once the pending state is known, yet it still takes
        // the tap below, which brings the toast.
        assertTrue(waitFor(() -> withdrawal.findViewById(R.id.btnWithdrawal).getAlpha() < 1f));
        tap(amount(withdrawal, "10"));
        tap(withdrawal.findViewById(R.id.btnWithdrawal));
        assertTrue(toastSaid("您有提现正在处理中"));
        // No money was taken from the agent's account.
        assertEquals(52000, EarningEvents.account(server, 20001, "money"));
        // Checked at once, without waiting: no success dialog came up.
        assertNull(AppHost.dialogWith("申请成功，等待处理..."));

        // The rules page.
        WithDrawalRuleActivity rule = open(withdrawal.findViewById(R.id.tvRule), WithDrawalRuleActivity.class);
        assertTrue(screen(rule).contains("提现规则"));
    }

    @Test
    public void uncertifiedUserGoesToRealNameAuthFirst() {
        MainActivity main = start(USER);
        IncomeActivity income = openFromMine(main, R.id.llMoney, IncomeActivity.class);
        // USER has 15 yuan and no real-name certification, so the withdraw button leads to the
        // certification screen instead.
        assertTrue(waitFor(() -> "15".equals(text(income, R.id.tvMoney))));
        open(income.findViewById(R.id.btnWithdrawal), RealAuthActivity.class);
    }

    @Test
    public void withdrawalRecordsShowAmountStatusAndTime() {
        MainActivity main = start(AGENT);
        IncomeActivity income = openFromMine(main, R.id.llMoney, IncomeActivity.class);
        // The records open from the bar's nav_options item.
        WithDrawalListActivity records = open(income.findViewById(R.id.nav_options), WithDrawalListActivity.class);
        assertTrue(shows(records, "提现记录"));
        assertTrue(shows(records, "50元 | 处理中"));
        String s = screen(records);
        // The dates come from the device clock: c goes back 1 day, then 8 more (9 in all), then 9
        // more (18 in all).
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        String yesterday = day.format(c.getTime());
        c.add(Calendar.DATE, -8);
        String nineDaysAgo = day.format(c.getTime());
        c.add(Calendar.DATE, -9);
        String eighteenDaysAgo = day.format(c.getTime());
        // Newest first, each row its time, amount and status: the pending one when it was asked
        // (yesterday), the failed and the paid ones when they were finished.
        int[] order = {s.indexOf("提现 | " + yesterday), s.indexOf(" | 支付宝 | 50元 | 处理中"),
                s.indexOf("提现 | " + nineDaysAgo), s.indexOf(" | 支付宝 | 100元 | 提现失败"),
                s.indexOf("提现 | " + eighteenDaysAgo), s.indexOf(" | 支付宝 | 230元 | 已到帐")};
        // Each piece must be found and come after the one before, so the six pieces appear in this
        // order: each row's time, then its amount and status, rows newest first.
        for (int i = 0; i < order.length; i++) {
            assertTrue(s, order[i] >= 0 && (i == 0 || order[i] > order[i - 1]));
        }
    }

    @Test
    public void choosingACouponAnchorStartsACallWithTheVoucher() {
        // Set up by hand instead of through start(): camera and audio permissions are granted
        // before sign-in, because the coupon screen and then the call follow on their own.
        server = LocalServer.start();
        host = new AppHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        host.startSignedIn(server, VOUCHER_USER, 30_000);
        // The backend holds a room voucher for the user: the coupon screen opens by itself.
        assertTrue(host.runUntilShowing(CouponActivity.class, 15_000));
        CouponActivity coupon = (CouponActivity) host.current();
        // The room voucher of 2 minutes, as seeded for this user.
        assertEquals("2分钟", text(coupon, R.id.tvCouponNumber));
        ViewGroup grid = coupon.findViewById(R.id.rvAnchor);
        // Waits until at least three anchor cells are laid out.
        assertTrue(waitFor(() -> grid.getChildCount() >= 3));
        // Anchors who can take a call now, the highest star level first.
        assertEquals("婉儿", ((TextView) grid.getChildAt(0).findViewById(R.id.tvAnchorNick)).getText().toString());
        assertTrue(screen(coupon), screen(coupon).contains("婉儿 | 23岁 | 上海 | 选择 | 佳琪 | 26岁 | 深圳 | 选择"));

        // Choosing closes the coupon screen at once; the call starts after a delay.
        tap(grid.getChildAt(0).findViewById(R.id.tvChoose));
        assertTrue(coupon.isFinishing());
        // Advances the main looper by one second of virtual time so the delayed call start runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A second later the video call to 婉儿 rings, though the user has no diamonds.
        assertTrue(host.runUntilShowing(ZegoVideoRoomActivity.class, 15_000));
        // Signs in as the called anchor and takes the first room in her list, the one just opened.
        ImPeer anchor = ImPeer.login(server, "13800001002");
        JsonObject room = anchor.app("/room/get_list").getAsJsonObject("data").getAsJsonObject("list")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The user who placed the call is the one billed.
        assertEquals(20202, room.get("bill_uid").getAsInt());
        assertEquals(1, room.get("room_type").getAsInt());
        // She answers: the call takes one voucher, whose minute is free.
        anchor.app("/room/accept", "room_id", room.get("room_id").getAsString());
        // The voucher that showed 2 minutes now has a count of 1 after the call was accepted.
        assertEquals(1, ImPeer.appUser(server).app("/voucher/list").getAsJsonObject("data").getAsJsonObject("package")
                .getAsJsonArray("room").get(0).getAsJsonObject().get("count").getAsInt());
        // The next minute is billed: no diamonds for it, the call ends.
        CallEndpoints.passTime(server, 60);
        // Sent after the server clock has moved 60 s on, so the heartbeat reports the room after
        // the billed minute.
        JsonObject info = anchor.app("/room/heartbeat", "room_id", room.get("room_id").getAsString())
                .getAsJsonObject("data").getAsJsonObject("room_info");
        assertEquals(5, info.get("status").getAsInt());
        // A longer bound, since the app must first see that the call has ended.
        assertTrue(host.runUntilShowing(CommentActivity.class, 30_000));
        assertTrue(shows(host.current(), "消费：0钻+1张券"));
    }

    @Test
    public void tasksShowTheirStateAndTheRewardIsCreditedOnce() {
        // The server starts alone first, so the follow and gift are recorded before sign-in loads
        // the tasks.
        server = LocalServer.start();
        // The user followed an anchor and sent a gift (elsewhere in the app): those tasks are finished.
        EarningEvents.follow(server, 20002, 20101);
        EarningEvents.gift(server, 20002, 20101, 10);
        host = new AppHost();
        // Toasts are reset by hand because start() is not used.
        ShadowToast.reset();
        MainActivity main = host.startSignedIn(server, USER, 30_000);
        TaskActivity tasks = openFromMine(main, R.id.llTask, TaskActivity.class);
        assertTrue(shows(tasks, "每日任务"));
        View root = tasks.getWindow().getDecorView();
        assertTrue(screen(tasks).contains("新手任务"));
        // The claim button in the row of the gift task.
        TextView claim = (TextView) inRow(root, "送出一个礼物", R.id.tvTaskComplete);
        assertEquals("领取", claim.getText().toString());
        // 领取 shows on its button: the button's fill is not the text's colour.
        assertFalse(claim.getCurrentTextColor() == ((android.graphics.drawable.GradientDrawable) claim.getBackground()).getColor().getDefaultColor());
        assertEquals("领取", ((TextView) inRow(root, "每日送出一个礼物", R.id.tvTaskComplete)).getText().toString());
        assertEquals("待完成", ((TextView) inRow(root, "和主播聊一次天", R.id.tvTaskComplete)).getText().toString());
        assertEquals("领取", ((TextView) inRow(root, "关注一位主播", R.id.tvTaskComplete)).getText().toString());
        // The task reward reads 0.5 while the sign-in reward below reads 0.50; both are asserted
        // exactly as shown.
        assertEquals("得0.5元现金", ((TextView) inRow(root, "关注一位主播", R.id.tvTaskMoney)).getText().toString());
        assertEquals("得0.50元现金", text(tasks, R.id.tvSignMoney));
        // The user's seeded 15 yuan.
        assertTrue(waitFor(() -> "我的现金：15元".equals(text(tasks, R.id.tvTaskMoney))));

        // 领取 credits the reward.
        tap(inRow(root, "关注一位主播", R.id.tvTaskComplete));
        assertTrue(toastSaid("领取成功"));
        // The button changes to 已领取 in place, without the list being reopened.
        assertEquals("已领取", ((TextView) inRow(root, "关注一位主播", R.id.tvTaskComplete)).getText().toString());
        // 15 + 0.5 from the follow task.
        assertTrue(waitFor(() -> "我的现金：15.5元".equals(text(tasks, R.id.tvTaskMoney))));

        // The daily sign-in.
        tap(tasks.findViewById(R.id.llCircle));
        assertTrue(waitFor(() -> "今日已签到".equals(text(tasks, R.id.tvSignMoney))));
        // The sign-in adds 0.5 more: 15.5 → 16.
        assertTrue(waitFor(() -> "我的现金：16元".equals(text(tasks, R.id.tvTaskMoney))));

        // Claimed twice: the server refuses, the money stays.
        ShadowToast.reset();
        tap(inRow(root, "关注一位主播", R.id.tvTaskComplete));
        assertTrue(toastSaid("奖励已领取"));
        // 16 yuan, in hundredths; the refused second claim left it unchanged.
        assertEquals(1600, EarningEvents.account(server, 20002, "money"));
        // An unfinished task's button does nothing.
        ShadowToast.reset();
        tap(inRow(root, "和主播聊一次天", R.id.tvTaskComplete));
        // Runs the looper for 300 ms to give a toast time to appear, then checks that none did.
        host.runUntil(() -> false, 300);
        assertEquals(0, ShadowToast.shownToastCount());

        // 邀请好友 opens the invite page.
        open(tasks.findViewById(R.id.llInvite), ShareActivity.class);
    }

    @Test
    public void messagesToAnchorsFinishTheChatTasks() {
        MainActivity main = start(USER);
        // Written through the IM cloud with the app's own IM signature, as the chat screen sends.
        ImPeer me = ImPeer.appUser(server);
        // Repeat messages to 20101 count once and 20202 is a user, so only two anchors (20101,
        // 20102) have been chatted with and the three-anchor task stays pending.
        me.sendText(20101, "你好");
        me.sendText(20101, "在吗");
        me.sendText(20202, "你好");
        me.sendText(20102, "你好");
        TaskActivity tasks = openFromMine(main, R.id.llTask, TaskActivity.class);
        assertTrue(shows(tasks, "每日任务"));
        View root = tasks.getWindow().getDecorView();
        assertEquals("领取", ((TextView) inRow(root, "和主播聊一次天", R.id.tvTaskComplete)).getText().toString());
        assertEquals("待完成", ((TextView) inRow(root, "和三位主播聊天", R.id.tvTaskComplete)).getText().toString());

        // A third anchor today: the daily task is done too.
        me.sendText(20103, "你好");
        // Going back and reopening fetches the task list again, now including the message to
        // 20103.
        host.back();
        TaskActivity again = openFromMine(main, R.id.llTask, TaskActivity.class);
        assertTrue(shows(again, "每日任务"));
        assertEquals("领取", ((TextView) inRow(again.getWindow().getDecorView(), "和三位主播聊天", R.id.tvTaskComplete)).getText().toString());
    }

    @Test
    public void inviteListsTheInvitedUsersAndSharesTheLinkAndPoster() {
        MainActivity main = start(AGENT);
        ShareActivity share = openFromMine(main, R.id.llShare, ShareActivity.class);
        // Waits until the invited users' list has loaded.
        assertTrue(shows(share, "阿May"));
        String s = screen(share);
        assertTrue(s, s.contains("我的分成：18.6元"));
        assertTrue(s, s.contains("我的邀请：3人"));
        assertTrue(s, s.contains("充值奖励10%") && s.contains("30天内收入奖励10%"));
        // Recharge shares at the 10% rate: 98 gives 9.8, and 6 below gives 0.6.
        assertTrue(s, s.contains("小林 | 充值98元 | 分成9.8元 | 收入0元 | 分成0元"));
        assertTrue(s, s.contains("阿May | 充值6元 | 分成0.6元 | 收入520元 | 分成5.2元"));

        // The share image is made first (its toast), then the dialog opens.
        tap(share.findViewById(R.id.btnInvite));
        assertTrue(toastSaid("生成分享图片成功"));
        Dialog dialog = dialogShowing("复制链接");
        // The share image's path is set before any option in the dialog is used.
        assertFalse(share.getViewShotUrl().isEmpty());

        // Copy the link.
        tap(dialog.findViewById(R.id.tvCopyLink));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link carries the agent's own id as suid.
        assertEquals(server.baseUrl() + "/share/record?suid=20001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toastSaid("复制成功"));

        // WeChat, as a web page, through the share stand-in.
        ShadowLog.clear();
        // The log is cleared just before, so only this tap's log line can match.
        tap(dialog.findViewById(R.id.tvWechat));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("share to WEIXIN")));

        // The poster: saved to the gallery.
        tap(dialog.findViewById(R.id.tvLinkPost));
        // Poster mode shows the save button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvSave).getVisibility());
        ShadowToast.reset();
        // The shadow records every insert into the content resolver, which is read back after
        // saving.
        ShadowContentResolver media = shadowOf(share.getContentResolver());
        tap(dialog.findViewById(R.id.tvSave));
        assertTrue(toastSaid("已保存到相册"));
        // The first insert goes to the external images collection under the given display name.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.getInsertStatements().get(0).getUri());
        assertEquals("恋缘分享", media.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    /** The 推荐 page's banners; the second opens the rankings. */
    private RankActivity openRanks(MainActivity main) {
        // The home tab's fragment is found by the tag tab_0.
        VideoChatFragment home = (VideoChatFragment) main.getSupportFragmentManager().findFragmentByTag("tab_0");
        tap(text(home.getView().findViewById(R.id.tablayout), "推荐"));
        AnchorListFragment recommend = null;
        // Of the child fragments, the list whose user-visible hint is set is the page now showing.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof AnchorListFragment && f.getUserVisibleHint()) {
                recommend = (AnchorListFragment) f;
            }
        }
        View list = recommend.getView().findViewById(R.id.iRecyclerView);
        // The banner is a view inside the recycler, so it is searched for there.
        if (!waitFor(() -> find(list, v -> v instanceof BGABanner) != null)) {
            // The page came up without its banner: pull to refresh, as a user would.
            ((com.aspsine.irecyclerview.IRecyclerView) list).setRefreshing(true);
            assertTrue(waitFor(() -> find(list, v -> v instanceof BGABanner) != null));
        }
        BGABanner banner = (BGABanner) find(list, v -> v instanceof BGABanner);
        // Needs at least two banner items before the second can be chosen.
        assertTrue(waitFor(() -> banner.getItemCount() >= 2));
        // Idling after setCurrentItem lets the pager lay out the second item before its image is
        // tapped.
        banner.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return open(banner.getItemImageView(1), RankActivity.class);
    }

    @Test
    public void rankingsShowTheTopThreeAndTheRestByPeriodAndFollowFromTheTop() {
        MainActivity main = start(USER);
        RankActivity ranks = openRanks(main);
        // 魅力榜, 周榜 first: the coins anchors got in the last 7 days.
        // (The month's page, loaded beside it, shows 魅力值2000 too: the week's own top three are waited for.)
        assertTrue(shows(ranks, "NO.2 | 可馨 | 魅力值1200 | 关注 | NO.1 | 佳琪 | 魅力值2000 | 关注 | NO.3 | 晓晴 | 魅力值900 | 关注"));
        String s = screen(ranks);
        // The rows after the top three have no "NO." and put a space after 魅力值.
        assertTrue(s, s.contains("4 | 语嫣 | 魅力值 800 | 关注 | 5 | 婉儿 | 魅力值 600"));

        // Follow the first: the backend keeps it, the button goes, the list is not asked for again.
        int asked = EarningEvents.rankAnswers(server);
        // The first place's follow button; only the shown one is taken, since the month's page
        // uses the same id.
        View follow = find(ranks.getWindow().getDecorView(), v -> v.getId() == R.id.tvRankFollowOne && v.isShown());
        tap(follow);
        assertTrue(toastSaid("关注成功"));
        // The follow reached the server for 20002 → 20107.
        assertTrue(EarningEvents.follows(server, 20002, 20107));
        assertEquals(View.GONE, follow.getVisibility());
        // Gives any reload 500 ms to happen before the count is compared.
        host.runUntil(() -> false, 500);
        assertEquals(asked, EarningEvents.rankAnswers(server));

        // 日榜 and 月榜.
        tap(find(ranks.getWindow().getDecorView(), v -> v.getId() == R.id.tvWeek && v.isShown()));
        assertTrue(shows(ranks, "NO.1 | 晓晴 | 魅力值900"));
        // The tvAll button switches to another period, topped by a different anchor.
        tap(find(ranks.getWindow().getDecorView(), v -> v.getId() == R.id.tvAll && v.isShown()));
        assertTrue(shows(ranks, "NO.1 | 紫萱 | 魅力值5000"));

        // 金主榜: what users spent.
        tap(text(ranks.findViewById(R.id.tabRank), "金主榜"));
        // The 金主榜 tab ranks users by what they spent.
        assertTrue(shows(ranks, "NO.1 | 大伟 | 消费值2100"));
    }

    /** Picks the value in the picker column (as a user's scroll would). */
    private static void pick(NumberPicker column, int value) {
        // setValue does not call the change listener, so the listener the screen set is called by
        // hand with the old and new values, as a scroll would.
        int old = column.getValue();
        column.setValue(value);
        ShadowNumberPicker shadow = shadowOf(column);
        shadow.getOnValueChangeListener().onValueChange(column, old, value);
    }

    @Test
    public void familyShowsItsStarsByDateAndUnitAndInvitesAnAnchor() {
        MainActivity main = start(AGENT);
        FamilyActivity family = openFromMine(main, R.id.ll_family, FamilyActivity.class);
        // Today's figure, shown before any date is picked.
        assertTrue(shows(family, "当日流水：150.0元"));
        String s = screen(family);
        assertTrue(s, s.contains("总共邀请：3人"));
        assertTrue(s, s.contains("晓晴") && s.contains("90.0 | 流水(元) | 66.66% | 接听率 | 3个 | 总视频"));
        View root = family.getWindow().getDecorView();

        // Yesterday.
        tap(find(root, v -> v.getId() == R.id.ll_date));
        // The date dialog is found by its confirm button's text.
        Dialog picker = dialogShowing("确定");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        List<View> columns = new java.util.ArrayList<>();
        // The pickers are used here as year, month and day, in view order.
        collect(picker.getWindow().getDecorView(), columns);
        // Year and month change only when yesterday falls in another month, as on the first of a
        // month; otherwise only the day column moves.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            pick((NumberPicker) columns.get(0), yesterday.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so 1 is added for the picker.
            pick((NumberPicker) columns.get(1), yesterday.get(Calendar.MONTH) + 1);
        }
        pick((NumberPicker) columns.get(2), yesterday.get(Calendar.DAY_OF_MONTH));
        tap(text(picker.getWindow().getDecorView(), "确定"));
        assertTrue(shows(family, "当日流水：110.0元"));
        // The picked date is shown in the yyyy年MM月dd日 form.
        assertTrue(screen(family).contains(new SimpleDateFormat("yyyy年MM月dd日").format(yesterday.getTime())));

        // All time.
        tap(find(root, v -> v.getId() == R.id.ll_type));
        List<View> unit = new java.util.ArrayList<>();
        // The pickers are gathered from the whole window after ll_type opens its chooser; the
        // first one found is the unit column.
        collect(root, unit);
        // Value 3 is picked; once 完成 is tapped, the heading changes to 总共流水.
        pick((NumberPicker) unit.get(0), 3);
        tap(text(root, "完成"));
        assertTrue(shows(family, "总共流水：410.0元"));

        // Invite an anchor by id; the checks the code and the server make.
        EditText id = (EditText) find(root, v -> v.getId() == R.id.et_anchor);
        View invite = find(root, v -> v.getId() == R.id.btnAnchor);
        tap(invite);
        assertTrue(toastSaid("请填写主播ID"));
        id.setText("20002");
        tap(invite);
        assertTrue(toastSaid("该用户不是主播"));
        id.setText("20101");
        tap(invite);
        assertTrue(toastSaid("该主播已加入家族"));
        id.setText("20104");
        tap(invite);
        assertTrue(toastSaid("邀请已发送，等待主播确认"));
        // The field is emptied after the invite is sent.
        assertEquals("", id.getText().toString());
        // Exactly one invite is waiting for the agent 20001: the one to 20104.
        assertEquals(java.util.Collections.singletonList(20104), EarningEvents.pendingInvites(server, 20001));
    }

    /**
     * Adds each NumberPicker without looking inside it, in depth-first order, so the list follows
     * the pickers' order in the view tree.
     */
    private static void collect(View view, List<View> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }
}
