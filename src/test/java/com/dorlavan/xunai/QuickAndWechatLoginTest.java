package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.LoginActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RegisterActivity;
import com.dorlavan.xunai.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-tap phone login (falls back to the code login here) and WeChat login, from the guide. */
@RunWith(RobolectricTestRunner.class)
public class QuickAndWechatLoginTest {

    private LocalServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        server = LocalServer.start();
        AppHost.pointAt(server);
        // The user allows the device-information prompt that the guide asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launchToGuide() {
        host.launch();
        assertTrue(host.runUntilShowing(GuideActivity.class, 30_000));
    }

    /** Taps a login button on the guide and, the first time, agrees to the terms. */
    private void tapOnGuide(int button, boolean firstTime) {
        host.current().findViewById(button).performClick();
        if (firstTime) {
            assertTrue(host.runUntil(() -> AppHost.dialogWith("同意") != null, 10_000));
            AppHost.latestDialog().findViewById(R.id.btn_dialog_right).performClick();
        }
    }

    /** Signs out through 我的 -> 设置 -> 退出登录, as the user does; the app goes back to the guide. */
    private void signOut() {
        host.current().findViewById(R.id.mine).performClick();
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.llSettings) != null, 10_000));
        host.current().findViewById(R.id.llSettings).performClick();
        assertTrue(host.runUntilShowing(SettingsActivity.class, 10_000));
        host.current().findViewById(R.id.llExit).performClick();
        assertTrue(host.runUntil(() -> AppHost.dialogWith("确定退出当前的账号？") != null, 10_000));
        AppHost.latestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(host.runUntilShowing(GuideActivity.class, 10_000));
    }

    @Test
    public void oneTapPhoneLoginWithoutCarrierTokenFallsBackToCodeLogin() {
        launchToGuide();
        tapOnGuide(R.id.llLoginPhone, true);

        assertTrue(host.runUntilShowing(LoginActivity.class, 20_000));
        assertTrue(host.current().findViewById(R.id.et_phone).isShown());
        assertNull(AppHost.latestDialog());
    }

    @Test
    public void wechatLoginRegistersNewUserAndFindsTheSameUserNextTime() {
        // The backend asks for the guard's device token, which the app gets from WatchMan.
        server.setConfig("need_guardian", 1);
        launchToGuide();
        tapOnGuide(R.id.llLoginWechat, true);

        assertTrue(host.runUntilShowing(RegisterActivity.class, 20_000));
        int uid = UserManager.ins().getUid();
        assertTrue(uid > 0);
        Activity register = host.current();
        ((EditText) register.findViewById(R.id.etNick)).setText("微信用户");
        register.findViewById(R.id.tvSexMale).performClick();
        assertTrue(host.runUntil(() -> AppHost.dialogWith("性别一旦选定，将无法修改") != null, 10_000));
        AppHost.latestDialog().findViewById(R.id.btn_confirm).performClick();
        host.runUntil(() -> true, 0); // the register button takes taps again once the looper runs
        register.findViewById(R.id.btnRegister).performClick();
        assertTrue(host.runUntilShowing(MainActivity.class, 20_000));
        signOut();

        tapOnGuide(R.id.llLoginWechat, false);
        assertTrue(host.runUntilShowing(MainActivity.class, 20_000));
        assertEquals(uid, UserManager.ins().getUid());
        signOut();
    }

    @Test
    public void refusedWechatLoginOnLoginScreenLetsTheUserTryAgain() {
        launchToGuide();
        tapOnGuide(R.id.llLoginPhone, true);
        assertTrue(host.runUntilShowing(LoginActivity.class, 20_000));
        // The backend starts asking for the guard's token after the app loaded its config.
        server.setConfig("need_guardian", 1);

        for (int tap = 1; tap <= 2; tap++) {
            int toasts = ShadowToast.shownToastCount();
            host.current().findViewById(R.id.ivLoginWechat).performClick();
            assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > toasts, 20_000));
            assertEquals("安全校验失败，请重试", ShadowToast.getTextOfLatestToast());
            assertNull(AppHost.latestDialog());
            assertTrue(host.current() instanceof LoginActivity);
        }
    }
}
