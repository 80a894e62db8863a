/*
 * Drives the wallet screens end to end under Robolectric, one job per test. Each test signs in a
 * seeded phone through AppHost against a LocalServer, opens a screen from the 我的 tab, taps its
 * views and then polls the main looper with runUntil until a text, toast or balance appears. Two
 * fields are shared by the helpers and tearDown: the server, which start only creates when none is
 * running yet, and the host, which is replaced on each start. Toast checks only see toasts shown
 * after the latest ShadowToast.reset, so each test resets before the action whose toast it
 * expects.
 */
package com.dorlavan.xunai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.IncomeActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RechargeActivity;
import com.dorlavan.xunai.ui.activity.RechargeOtherRecordActivity;
import com.dorlavan.xunai.ui.activity.RechargeVipActivity;
import com.dorlavan.xunai.ui.activity.SearchActivity;
import com.dorlavan.xunai.ui.activity.VipSettingsActivity;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Supplier;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet jobs, each from MainActivity's 我的 tab against the local server: coin recharge, VIP
 * purchase, VIP switches, income, exchange and recharge for another user. Payments stay unpaid
 * (the Alipay stand-in) but in the paid tests, which shadow it with PaidPayTask.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** Seeded: user 20002, 300 diamonds, 15 yuan of money, no VIP. */
    private static final String USER = "13800000002";
    /** Seeded: anchor 20001, 120 diamonds, 520 yuan of money, VIP (level 1) for 20 more days. */
    private static final String ANCHOR = "13800000001";

    /**
     * Set by start, or earlier by a test that must configure the server before sign-in; a test
     * that stops it sets it to null so tearDown does not stop it again.
     */
    private LocalServer server;
    /**
     * Replaced on each start call, so tearDown signs out only the last host created.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Both fields are still null when a test fails before start, hence the null checks.
        if (host != null) {
            host.signOut();
        }
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity start(String phone) {
        // Reuses a server that is already running, so settings a test put on it with setConfig
        // before signing in are in place when the app starts.
        if (server == null) {
            server = LocalServer.start();
        }
        host = new AppHost();
        // Clears the toasts recorded so far, so that toastSaid only matches toasts shown from this
        // sign-in on.
        ShadowToast.reset();
        return host.startSignedIn(server, phone, 30_000);
    }

    /** 我的 tab, then the entry with the id; waits for the screen it opens. */
    private <T extends Activity> T openFromMine(MainActivity main, int entry, Class<T> screen) {
        // A tab is a radio button: a click checks it (it has no click listener of its own).
        main.findViewById(R.id.mine).performClick();
        // The entry may be missing or hidden until the tab's content has loaded, so the check
        // tests for null before isShown and is retried for up to 15 seconds.
        assertTrue(host.runUntil(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown(), 15_000));
        return open(main.findViewById(entry), screen);
    }

    private <T extends Activity> T open(View entry, Class<T> screen) {
        tap(entry);
        // The failure message names the screen that is showing instead, which tells where
        // navigation stopped.
        assertTrue("showing " + host.current(), host.runUntilShowing(screen, 15_000));
        return screen.cast(host.current());
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
        // Running the main looper lets work posted by the text change finish, such as the dialog's
        // diamond preview, before the next assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String screen(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** Runs until the text shows on the activity's screen. */
    private boolean shows(Activity activity, String text) {
        // Matches a substring of all the texts under the decor view, so a single line of a grid
        // cell is enough to match.
        return host.runUntil(() -> screen(activity).contains(text), 15_000);
    }

    private boolean shows(Supplier<String> value, String expected) {
        // Unlike the screen-wide check above, this needs the whole value to be equal, so "520"
        // does not match "5200".
        return host.runUntil(() -> expected.equals(value.get()), 15_000);
    }

    /** Runs until a toast shown since the last ShadowToast.reset() said the text. */
    private boolean toastSaid(String text) {
        // The check is retried because the toast usually follows a server reply that arrives
        // later.
        return host.runUntil(() -> ShadowToast.showedToast(text), 15_000);
    }

    /** The view in the tree that shows the text. */
    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches;
        // the search is depth-first in child order and returns the first match, or null when no
        // view shows the text.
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

    /** The activity goes to the background and comes back, as when a payment app showed over it. */
    private void leaveAndReturn(Activity activity) {
        // Pausing and then resuming on the main thread reruns the activity's onResume, which is
        // where these screens fetch their data again.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        });
        // Runs the requests and posts that onResume queued before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog dialogShowing(String text) {
        // dialogWith returns null while no dialog shows the text, so the check is retried before
        // the dialog is fetched a second time and returned.
        assertTrue("no dialog with " + text, host.runUntil(() -> AppHost.dialogWith(text) != null, 15_000));
        return AppHost.dialogWith(text);
    }

    /** Picks the second recharge item (300 diamonds for 30 yuan) on the recharge screen. */
    private RechargeActivity rechargeWithSecondItem(MainActivity main) {
        RechargeActivity recharge = openFromMine(main, R.id.llPurse, RechargeActivity.class);
        assertTrue(shows(recharge, "300钻 | ￥30.0"));
        // Waits for the last item's text as well, so every cell of the grid is bound before child
        // 1 is tapped.
        assertTrue(shows(recharge, "9980钻 | ￥998.0"));
        assertEquals("300", text(recharge, R.id.tvCoin));
        ViewGroup grid = recharge.findViewById(R.id.gvRechargeItems);
        // Child index 1 is the second item, which is why item_id=2 appears in the browser test's
        // URL.
        tap(grid.getChildAt(1));
        return recharge;
    }

    @Test
    public void coinRechargeUnpaidFailsAndTheBalanceStays() {
        MainActivity main = start(USER);
        RechargeActivity recharge = rechargeWithSecondItem(main);

        // The server put WeChat first: it is chosen; the WeChat Pay SDK answers as a phone without WeChat.
        tap(recharge.findViewById(R.id.btnRecharge));
        // Payment is chosen by default here, and the payment SDK reports a failure without ever
        // reaching the server.
        assertTrue(toastSaid("充值失败"));

        ShadowToast.reset();
        tap(recharge.findViewById(R.id.llAliPay));
        tap(recharge.findViewById(R.id.btnRecharge));
        assertTrue(toastSaid("充值失败"));
        // A condition that never holds simply runs the looper for 500 ms, so a late balance change
        // would show up before the checks below.
        host.runUntil(() -> false, 500);
        assertEquals("300", text(recharge, R.id.tvCoin));
        // The balance is checked both on screen and in UserManager's cached account.
        assertEquals(300, UserManager.ins().getAccountInfo().getCoin());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void coinRechargePaidGivesTheDiamonds() {
        MainActivity main = start(USER);
        RechargeActivity recharge = rechargeWithSecondItem(main);

        tap(recharge.findViewById(R.id.llAliPay));
        tap(recharge.findViewById(R.id.btnRecharge));
        // The PaidPayTask shadow makes the payment succeed, so the server credits the order.
        assertTrue(toastSaid("充值成功"));
        // The screen asks for the account again and shows the new balance.
        assertTrue(shows(() -> text(recharge, R.id.tvCoin), "600"));
        // 3000 is the item's 30 yuan at 100 per yuan, the same scale as the 15 * 100 that getMoney
        // returns in the exchange test.
        assertEquals(3000, UserManager.ins().getAccountInfo().getOrder_money());
    }

    @Test
    public void coinRechargeOpensTheBrowserPageWhenTheConfigSaysSo() {
        // The server is started here rather than by start, so the config below is served from the
        // first request after sign-in.
        server = LocalServer.start();
        java.util.Map<String, Object> browser = new java.util.HashMap<>();
        // pay_type 1 makes the recharge button open the configured page in a browser instead of
        // running the SDK payment.
        browser.put("pay_type", 1);
        browser.put("url", server.baseUrl() + "/pay/h5");
        server.setConfig("ali_pay", browser);
        MainActivity main = start(USER);
        RechargeActivity recharge = rechargeWithSecondItem(main);

        tap(recharge.findViewById(R.id.llAliPay));
        tap(recharge.findViewById(R.id.btnRecharge));
        // No assertion on this wait: if nothing was started, the get(0) below fails instead.
        host.runUntil(() -> !host.startedElsewhere().isEmpty(), 5_000);
        Intent page = host.startedElsewhere().get(0);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL is the configured one with the user's id, the login token and the id of the
        // chosen item appended.
        assertEquals(server.baseUrl() + "/pay/h5?uid=20002&login_token=" + UserManager.ins().getLoginToken() + "&item_id=2",
                page.getDataString());
    }

    /** Opens the VIP screen of a user without VIP and checks the tiers' prices. */
    private RechargeVipActivity vipScreenOfUser(MainActivity main) {
        RechargeVipActivity vip = openFromMine(main, R.id.ll_become_vip, RechargeVipActivity.class);
        // Waits for the normal tier's line, then checks that this tier offers 查看访客 but not 状态隐身.
        assertTrue(shows(vip, "3个月 | ￥72 | 立省18元"));
        assertEquals("未开通", text(vip, R.id.tv_vip_info));
        assertEquals("一键开通 尊享特权", text(vip, R.id.btnRecharge));
        assertTrue(screen(vip).contains("查看访客"));
        assertFalse(screen(vip).contains("状态隐身"));

        // Switching to the SVIP tab changes both the prices and the list of privileges.
        tap(vip.findViewById(R.id.tv_svip_btn));
        assertTrue(shows(vip, "1个月 | ￥68 | 尊享全部特权"));
        assertTrue(screen(vip).contains("状态隐身"));
        return vip;
    }

    @Test
    public void vipPurchaseUnpaidFailsAndTheSwitchesStayDisabled() {
        MainActivity main = start(USER);
        RechargeVipActivity vip = vipScreenOfUser(main);

        tap(vip.findViewById(R.id.btnRecharge));
        assertTrue(toastSaid("充值失败"));
        // Simulates returning from a payment screen; after the refresh the user is still without
        // VIP.
        leaveAndReturn(vip);
        host.runUntil(() -> false, 500);
        assertEquals("未开通", text(vip, R.id.tv_vip_info));

        // Without VIP every switch is disabled.
        VipSettingsActivity settings = open(vip.findViewById(R.id.tv_settings), VipSettingsActivity.class);
        assertTrue(shows(settings, "飘屏隐藏"));
        for (String name : new String[]{"访问隐身", "状态隐身", "飘屏隐藏"}) {
            // The switch name serves as the failure message, so a failure shows which row was
            // enabled.
            assertFalse(name, switchOf(settings, name).isEnabled());
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void vipPurchasePaidShowsTheNewVip() {
        MainActivity main = start(USER);
        RechargeVipActivity vip = vipScreenOfUser(main);

        tap(vip.findViewById(R.id.llAliPay));
        tap(vip.findViewById(R.id.btnRecharge));
        assertTrue(toastSaid("充值成功"));
        // Back from the payment the screen asks for its VIP info again: SVIP for a month.
        leaveAndReturn(vip);
        // The expected expiry is now plus 30 days; 30L keeps the product in long, since 30 *
        // 86,400,000 = 2,592,000,000 would overflow an int.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400_000));
        assertTrue(shows(() -> text(vip, R.id.tv_vip_info), "到期时间：" + expiry));
        assertEquals("一键续费 尊享特权", text(vip, R.id.btnRecharge));
        tap(vip.findViewById(R.id.tv_vip_btn));
        // Once the user has SVIP, the lower VIP tab no longer offers a purchase.
        assertEquals("无需购买低等级VIP", text(vip, R.id.btnRecharge));
    }

    @Test
    public void vipTabTappedBeforeTheInfoArrivesDoesNothing() {
        MainActivity main = start(USER);
        main.findViewById(R.id.mine).performClick();
        assertTrue(host.runUntil(() -> main.findViewById(R.id.ll_become_vip).isShown(), 15_000));
        // The network goes away: the VIP info never arrives.
        server.stop();
        // Cleared so that tearDown does not stop the server a second time.
        server = null;
        RechargeVipActivity vip = open(main.findViewById(R.id.ll_become_vip), RechargeVipActivity.class);
        // Lets the failed VIP request settle before the taps below.
        host.runUntil(() -> false, 1_000);

        tap(vip.findViewById(R.id.tv_svip_btn));
        // The VIP tab keeps its selected colour and the SVIP tab its unselected one, so a tap
        // before the info arrives leaves the selection unchanged.
        assertEquals(Color.parseColor("#DF48FA"), ((TextView) vip.findViewById(R.id.tv_vip_btn)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) vip.findViewById(R.id.tv_svip_btn)).getCurrentTextColor());
        ShadowToast.reset();
        tap(vip.findViewById(R.id.btnRecharge));
        assertTrue(toastSaid("正在获取充值项目"));
    }

    private static SwitchButton switchOf(Activity settings, String name) {
        View label = find(settings.getWindow().getDecorView(), name);
        assertNotNull(name, label);
        // The switch is looked up in the label's parent row, so the label must be a direct child
        // of the row that holds sb_switch.
        return ((View) label.getParent()).findViewById(R.id.sb_switch);
    }

    @Test
    public void vipSwitchesAreKeptAndDisabledRowsOfferVip() {
        MainActivity main = start(ANCHOR);
        // The anchor already has VIP, so the 我的 tab shows the VIP info entry instead of the
        // purchase entry.
        RechargeVipActivity vip = openFromMine(main, R.id.ll_vip_info, RechargeVipActivity.class);
        assertTrue(shows(() -> text(vip, R.id.btnRecharge), "一键续费 尊享特权"));
        VipSettingsActivity settings = open(vip.findViewById(R.id.tv_settings), VipSettingsActivity.class);
        assertTrue(shows(settings, "飘屏隐藏"));
        SwitchButton visit = switchOf(settings, "访问隐身");
        assertTrue(visit.isEnabled());
        assertFalse(visit.isChecked());
        assertFalse(switchOf(settings, "状态隐身").isEnabled());

        // A tap on the switch sends the setting to the server, and 设置成功 confirms the reply.
        tap(visit);
        assertTrue(toastSaid("设置成功"));

        // The backend keeps the switch: the screen opened again shows it on.
        VipSettingsActivity again = open(vip.findViewById(R.id.tv_settings), VipSettingsActivity.class);
        assertTrue(shows(again, "飘屏隐藏"));
        assertTrue(switchOf(again, "访问隐身").isChecked());
        assertFalse(switchOf(again, "飘屏隐藏").isChecked());

        // A row disabled for this VIP level offers SVIP; 确定 goes back to the purchase.
        tap((View) find(again.getWindow().getDecorView(), "状态隐身").getParent());
        Dialog alert = dialogShowing("开通SVIP尊享状态隐身和飘屏隐藏权限");
        tap(alert.findViewById(R.id.tv_button));
        // The dialog's confirm button closes the settings screen and goes back to the VIP purchase
        // screen under it.
        assertTrue(again.isFinishing());
    }

    @Test
    public void incomeShowsTheAccountAndTheAnchorsWeekRank() {
        MainActivity main = start(ANCHOR);
        IncomeActivity income = openFromMine(main, R.id.llMoney, IncomeActivity.class);
        assertTrue(shows(() -> text(income, R.id.tvMoney), "520"));
        assertEquals("累计提现：230", text(income, R.id.tvMoneyTotal));
        assertEquals("处理中：50", text(income, R.id.tvMoneyCashing));
        // The expected text starts with a space, and shows() needs an exact match.
        assertTrue(shows(() -> text(income, R.id.tvRankDetail), " 第2名 上升1名"));
        assertEquals("128", text(income, R.id.tvRank));
        assertEquals("上周流水: 70元 第3名", text(income, R.id.tvRankTotal));
        assertEquals("自提现", text(income, R.id.tvRankCashing));
        // The week rank block is only shown for an anchor; the exchange test expects GONE for a
        // plain user.
        assertEquals(View.VISIBLE, income.findViewById(R.id.rlRank).getVisibility());
    }

    @Test
    public void exchangeMovesMoneyToDiamondsWithinTheMoney() {
        MainActivity main = start(USER);
        IncomeActivity income = openFromMine(main, R.id.llMoney, IncomeActivity.class);
        assertTrue(shows(() -> text(income, R.id.tvMoney), "15"));
        // Not an anchor: no week rank.
        assertEquals(View.GONE, income.findViewById(R.id.rlRank).getVisibility());

        tap(income.findViewById(R.id.btnExchange));
        Dialog exchange = dialogShowing("15元");
        type(exchange.findViewById(R.id.etAccountPoint), "5");
        // 5 yuan at 10 diamonds per yuan gives the preview "=50钻".
        assertEquals("=50钻", text(exchange, R.id.tvAccountMoney));
        // More than the money: the dialog's check, and confirm no longer sends the 5 yuan shown before.
        type(exchange.findViewById(R.id.etAccountPoint), "20");
        assertTrue(toastSaid("金额不足，无法兑换"));
        // Once the amount is refused, the preview is cleared and confirming sends nothing.
        assertEquals("", text(exchange, R.id.tvAccountMoney));
        ShadowToast.reset();
        tap(exchange.findViewById(R.id.btnExchange));
        assertTrue(toastSaid("请输入正确的兑换金额"));
        // The stored money is still 15 yuan at 100 per yuan, so nothing was exchanged.
        assertEquals(15 * 100, UserManager.ins().getAccountInfo().getMoney());

        tap(income.findViewById(R.id.btnExchange));
        Dialog again = dialogShowing("15元");
        type(again.findViewById(R.id.etAccountPoint), "5");
        tap(again.findViewById(R.id.btnExchange));
        assertTrue(host.runUntil(() -> AppHost.latestDialog() != null
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("兑换了50钻石，已发放到您的账户！"), 15_000));
        // 15 − 5 = 10 yuan left, and below 300 + 50 = 350 diamonds.
        assertTrue(shows(() -> text(income, R.id.tvMoney), "10"));
        assertEquals(350, UserManager.ins().getAccountInfo().getCoin());
    }

    @Test
    public void rechargeForAnotherUserAndItsRecords() {
        MainActivity main = start(ANCHOR);
        IncomeActivity income = openFromMine(main, R.id.llMoney, IncomeActivity.class);
        assertTrue(shows(() -> text(income, R.id.tvMoney), "520"));

        tap(income.findViewById(R.id.btnRecharge));
        Dialog dialog = dialogShowing("520元");
        // An amount past the int range is capped at 10万 like any amount over it.
        type(dialog.findViewById(R.id.etAccountPoint), "12345678901");
        assertEquals("100000", text(dialog, R.id.etAccountPoint));
        assertEquals("=1000000钻", text(dialog, R.id.tvAccountMoney));
        type(dialog.findViewById(R.id.etAccountPoint), "10");
        assertEquals("=100钻", text(dialog, R.id.tvAccountMoney));
        ShadowToast.reset();
        tap(dialog.findViewById(R.id.btnExchange));
        assertTrue(toastSaid("请选择要充值的用户"));

        pickUser(income, dialog, 20002);
        assertEquals("ID:20002", text(dialog, R.id.tvRechargeUser));
        // Back from the search, the screen asks for the account again: let that answer come first.
        host.runUntil(() -> false, 1_500);
        tap(dialog.findViewById(R.id.btnExchange));
        assertTrue(host.runUntil(() -> AppHost.latestDialog() != null && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())
                .contains("兑换了100钻石，已发放到对方(ID:20002)的账户！"), 15_000));
        // A successful recharge closes the dialog and shows a result dialog in its place.
        assertFalse(dialog.isShowing());
        // 520 − 10 = 510 yuan left after the 100-diamond recharge.
        assertTrue(shows(() -> text(income, R.id.tvMoney), "510"));

        // A cleared field sends nothing (it sent the last amount typed before).
        tap(income.findViewById(R.id.btnRecharge));
        Dialog second = dialogShowing("510元");
        pickUser(income, second, 10000);
        type(second.findViewById(R.id.etAccountPoint), "3");
        // Clearing the field after typing 3 checks that the old amount is not sent.
        type(second.findViewById(R.id.etAccountPoint), "");
        ShadowToast.reset();
        tap(second.findViewById(R.id.btnExchange));
        assertTrue(toastSaid("请输入正确的钻石数量"));
        host.runUntil(() -> false, 500);
        assertTrue(second.isShowing());
        // The money is still 510 yuan at 100 per yuan, so the cleared field sent nothing.
        assertEquals(510 * 100, UserManager.ins().getAccountInfo().getMoney());
        type(second.findViewById(R.id.etAccountPoint), "3");
        tap(second.findViewById(R.id.btnExchange));
        // 510 − 3 = 507 yuan after retyping 3.
        assertTrue(shows(() -> text(income, R.id.tvMoney), "507"));

        tap(income.findViewById(R.id.btnRecharge));
        Dialog third = dialogShowing("507元");
        RechargeOtherRecordActivity records = open(third.findViewById(R.id.tvRecord), RechargeOtherRecordActivity.class);
        // Both recharges made in this test appear in the records, each under the name of the user
        // who received it.
        assertTrue(shows(records, "官方客服 | 收到您的3元钻石"));
        assertTrue(screen(records).contains("阿杰 | 收到您的10元钻石"));
    }

    /** 选择充值用户 opens the search for a result; the search hands back the user it found. */
    private void pickUser(IncomeActivity income, Dialog dialog, int uid) {
        tap(dialog.findViewById(R.id.tvRechargeUser));
        // Takes the search intent that the tap started for a result; this assumes no other screen
        // was started for a result since the last one was taken.
        ShadowActivity.IntentForResult search = shadowOf(income).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(1, search.intent.getIntExtra(SearchActivity.KEY_TYPE, 0));
        // Hands the search result straight to the income screen, which shows the uid in the dialog
        // as "ID:" followed by the number.
        shadowOf(income).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("uid", uid));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
