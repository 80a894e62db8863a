/*
 * Drives RealAuthActivity through the real-name panel and then the Alipay certification panel,
 * opened as the income screen opens it for a withdrawal, against the local server. Each test
 * starts signed in as USER_PHONE on the 我的 tab and acts only through taps and typed text on the
 * top screen of screens, checking the result through toasts, dialogs and which panel is shown.
 * Intents for other apps are not opened; they collect in screens.elsewhere, where the test reads
 * and answers them. The second test goes on to the withdrawal screen and checks what the server
 * recorded.
 */
package com.dorlavan.xunai;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.dorlavan.entity.AccountInfo;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RealAuthActivity;
import com.dorlavan.xunai.ui.activity.WithDrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.net.URL;

import localserver.EarningEvents;

import static com.dorlavan.xunai.ProfileScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name and Alipay certification (RealAuthActivity), as the income screen opens it for a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class RealAuthJobsTest extends ProfileJobsBase {

    /**
     * Used on both panels, so that when the certification check compares them with the real-name
     * record only the typed name can differ.
     */
    static final String ID_NUMBER = "51010419980902201X";

    /**
     * Returns the screen with its intro dialog dismissed, so the withdraw panel is the one
     * showing.
     */
    RealAuthActivity openRealAuth() {
        MainActivity main = startOnMine(USER_PHONE);
        // MainActivity reads the account as it starts (GET /user/account, the wallet's endpoint):
        // until that answers here, the account it would keep is an empty one.
        if (UserManager.ins().getAccountInfo() == null) {
            UserManager.ins().setAccountInfo(new AccountInfo());
        }
        // 收益 → 提现 for a user without certification, as IncomeActivity starts it.
        RealAuthActivity.start(main, 1);
        // screens follows the start made from main and builds the new activity over it; the test
        // fails after 15 s if another screen stays on top.
        RealAuthActivity auth = screens.waitFor(RealAuthActivity.class);
        // The intro dialog opens after the activity starts, so the looper is idled until a dialog
        // with that text exists.
        assertTrue(screens.runUntil(() -> AppHost.dialogWith("实名认证") != null, 10_000));
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "我知道了");
        return auth;
    }

    /**
     * Sets the text straight on the top screen's field, with no tap or focus change.
     */
    void type(int id, String text) {
        ((EditText) screens.top().findViewById(id)).setText(text);
    }

    void submitExpecting(String toast) {
        // Clearing toasts first keeps an identical toast from an earlier step from satisfying
        // expectToast.
        ShadowToast.reset();
        screens.tap(R.id.btnWithdrawal);
        screens.expectToast(toast);
    }

    /** Fills the withdraw panel with a code sent to the phone, and submits it. */
    void realName(RealAuthActivity auth) {
        type(R.id.etNick, "王杰");
        type(R.id.etID, ID_NUMBER);
        type(R.id.etPhone, USER_PHONE);
        ShadowToast.reset();
        AppHost.tap(auth.findViewById(R.id.btn_send_verif));
        screens.expectToast("发送成功");
        // The code the local server recorded for this phone, read only after 发送成功 confirms a send.
        type(R.id.etVerifyCode, server.lastCode(USER_PHONE));
        type(R.id.etAlipay, "wangjie@example.com");
        screens.tap(R.id.btnWithdrawal);
        // A passed real-name step shows up as the certification panel appearing, with a dialog
        // that is then dismissed.
        assertTrue(screens.runUntil(() -> auth.findViewById(R.id.ll_cert).isShown(), 10_000));
        tapText(AppHost.latestDialog().getWindow().getDecorView(), "我知道了");
    }

    @Test
    public void withdrawPanelChecksTheFieldsAndTheCodeThenRealNameLeadsToAlipay() {
        RealAuthActivity auth = openRealAuth();
        assertTrue(auth.findViewById(R.id.ll_withdraw).isShown());
        assertTrue(!auth.findViewById(R.id.ll_cert).isShown());

        // Checks come one at a time: an empty form fails on the name, then a missing Alipay
        // account, then 请重新获取验证码 because no code has been sent yet.
        submitExpecting("请输入您的真实姓名");
        type(R.id.etNick, "王杰");
        type(R.id.etID, ID_NUMBER);
        type(R.id.etPhone, USER_PHONE);
        type(R.id.etVerifyCode, "000000");
        submitExpecting("请输入您本人的支付宝账号");
        type(R.id.etAlipay, "wangjie@example.com");
        submitExpecting("请重新获取验证码");

        ShadowToast.reset();
        AppHost.tap(auth.findViewById(R.id.btn_send_verif));
        screens.expectToast("发送成功");
        String code = server.lastCode(USER_PHONE);
        // Picks a code that cannot match the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(R.id.etVerifyCode, code.equals("000000") ? "111111" : "000000");
        submitExpecting("验证码错误");
        // The correct code now goes in, so the only thing left to reject is the shortened ID.
        type(R.id.etID, "5101041998");
        type(R.id.etVerifyCode, code);
        submitExpecting("身份证号格式不正确");

        type(R.id.etID, ID_NUMBER);
        screens.tap(R.id.btnWithdrawal);
        assertTrue(screens.runUntil(() -> auth.findViewById(R.id.ll_cert).isShown(), 10_000));
        assertTrue(!auth.findViewById(R.id.ll_withdraw).isShown());
        assertTrue(AppHost.dialogWith("支付宝实名认证") != null);
        // The stored account is marked as real-name authenticated once the real-name step passes.
        assertEquals(1, UserManager.ins().getAccountInfo().getReal_auth());

        // "已完成认证" before any check at Alipay: the backend has nothing passed.
        ShadowToast.reset();
        screens.tap(R.id.btnCheckAlipay);
        screens.expectToast("认证失败");
    }

    @Test
    public void alipayCertificationFallsBackWithoutTheAppAndPassesOnReturnThenTheWithdrawalGoesThrough() throws Exception {
        RealAuthActivity auth = openRealAuth();
        realName(auth);

        // Without the Alipay app: its install page, in the browser.
        AppHost.tap(auth.findViewById(R.id.btnAlipay));
        // With nothing resolving alipays: links, the screen offers the install page; 立即安装 sends an
        // intent without a component, which screens keeps in elsewhere.
        tapText(AppHost.dialogWith("未安装支付宝").getWindow().getDecorView(), "立即安装");
        assertTrue(screens.runUntil(() -> !screens.elsewhere.isEmpty(), 5_000));
        assertEquals(Uri.parse("http://mobile.alipay.com"), screens.elsewhere.remove(0).intent.getData());

        // With the Alipay app (it takes alipays: links): the name must be the real name's, and a face photo is asked.
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // A resolver entry for the alipays: intent makes the package manager report the app as
        // installed, so the screen takes the in-app path.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "AlipayLauncher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
        ShadowToast.reset();
        screens.tap(R.id.btnAlipay);
        // With the app present, the certification form is checked in turn: name, then photo, then
        // the match against the real-name record.
        screens.expectToast("请输入您的真实姓名");
        type(R.id.etCertNick, "王小杰");
        type(R.id.etCertID, ID_NUMBER);
        screens.tap(R.id.btnAlipay);
        screens.expectToast("请上传头像");
        ShadowToast.reset();
        screens.tap(R.id.civ_photo);
        // Answers the gallery request that the photo tap started, with a picture of one color.
        pickFromGallery(galleryPicture(Color.rgb(200, 180, 160)));
        screens.expectToast("上传成功");
        ShadowToast.reset();
        screens.tap(R.id.btnAlipay);
        // ID and photo are accepted, but 王小杰 differs from the real name 王杰.
        screens.expectToast("姓名或身份证号与实名信息不一致");

        type(R.id.etCertNick, "王杰");
        screens.tap(R.id.btnAlipay);
        // With the matching name the screen sends an alipays: link out; its url query parameter is
        // the check page.
        assertTrue(screens.runUntil(() -> !screens.elsewhere.isEmpty(), 10_000));
        ShadowActivity.IntentForResult toAlipay = screens.elsewhere.remove(0);
        Uri certify = toAlipay.intent.getData();
        assertEquals("alipays", certify.getScheme());
        // The Alipay app opens its check page and the user passes the face check there.
        try (InputStream in = new URL(certify.getQueryParameter("url")).openStream()) {
            in.readAllBytes();
        }
        ShadowToast.reset();
        // Back in the app, the screen asks the result: passed, it goes on to the withdrawal and closes.
        screens.leaveAndComeBack();
        WithDrawalActivity withdrawal = screens.waitFor(WithDrawalActivity.class);
        // RealAuthActivity finishes itself after starting the withdrawal screen, which screens has
        // already stacked over it.
        assertTrue(auth.isFinishing());
        // The account certified, the withdrawal goes to the Alipay account given (after the agreement).
        assertTrue(screens.runUntil(() -> "wangjie@example.com".equals(text(withdrawal, R.id.tvAlipayNumber)), 10_000));
        // The tap goes to the parent of the text 10, the list row, not its label.
        AppHost.tap((View) ProfileScreens.find(withdrawal.findViewById(R.id.rvWithdrawal), "10").getParent());
        screens.tap(R.id.btnWithdrawal);
        assertTrue(screens.runUntil(() -> AppHost.dialogWith("《共享经济合作的协议》") != null, 10_000));
        ProfileScreens.tapIn(AppHost.latestDialog(), R.id.btn_dialog_right);
        assertTrue(screens.runUntil(() -> AppHost.dialogWith("申请成功，等待处理...") != null, 10_000));
        // The server records the 10 row as 1000 under money_cashing.
        assertEquals(1000, EarningEvents.account(server, 20002, "money_cashing"));
        com.dorlavan.entity.AnchorEntity user = UserManager.ins().getUserEntity();
        // Reads the server's real-auth record with the signed-in user's uid and token.
        try (InputStream in = new URL(server.baseUrl() + "/user/realAuth/info?uid=" + user.getUid()
                + "&token=" + user.getLogin_token()).openStream()) {
            JsonObject info = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("real_info");
            assertEquals(1, info.get("cert_status").getAsInt());
            assertEquals(1, info.get("device_cert").getAsInt());
        }
    }
}
