/*
 * Drives the sign-in screens under Robolectric against a LocalServer. Each test launches the app
 * through AppHost to GuideActivity, taps views by id or by shown text, and waits for a toast or
 * for the activity that comes up. The server and host are fields, so launchToGuide can be called
 * more than once in a test while starting the server only once; tearDown undoes whichever of them
 * was set. The login helpers chain: openLogin passes the consent dialog, sendCode waits for the
 * success toast, and signIn types the code the server issued, read through lastCode.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.LoginActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RegisterActivity;
import com.dorlavan.xunai.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in jobs: consent, SMS-code login and registration, from the launcher against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Text passed to AppHost.dialogWith to pick out the consent dialog among those showing.
     */
    private static final String AGREEMENT = "用户协议和隐私政策";

    /**
     * Set by the first launchToGuide in a test and shared by every later launch in it; stays null
     * in a test that never launches.
     */
    private LocalServer server;
    /**
     * Replaced on every launch, so tearDown signs out through the latest host only.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Either field can still be null if a test failed before launching, hence the null checks.
        if (host != null) {
            host.signOut();
        }
        if (server != null) {
            server.stop();
        }
    }

    private GuideActivity launchToGuide() {
        // Only the first call starts a server and points the app at it, so a relaunch in the same
        // test talks to the same server.
        if (server == null) {
            server = LocalServer.start();
            AppHost.pointAt(server);
        }
        // Granted before the launch so the app already holds READ_PHONE_STATE when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host = new AppHost();
        host.launch();
        assertTrue(host.runUntilShowing(GuideActivity.class, 30_000));
        return (GuideActivity) host.current();
    }

    /** Taps a view and lets the main looper run, as a frame would pass before the next tap. */
    private static void tap(View view) {
        assertNotNull(view);
        // performClick returns false when no click listener ran, so a tap that would do nothing
        // fails the test here.
        assertTrue(view.performClick());
        // Runs the work posted to the main looper, such as showing a dialog or starting an
        // activity, before the caller looks for its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tapIn(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** Taps the view in the dialog that shows the given text. */
    private static void tapText(Dialog dialog, String text) {
        tap(find(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Depth-first search of the view tree for the first TextView (buttons included, since they
     * extend it) whose text equals the string; returns null when none matches, which tap turns
     * into an assertion failure.
     */
    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence directly, so styled text matches as long
        // as its characters do.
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

    /**
     * Polls through host.runUntil for at most 15_000 until the latest toast has exactly this text;
     * only the latest toast counts, which is why callers reset ShadowToast before the tap whose
     * toast they wait for.
     */
    private boolean toastSaid(String text) {
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15_000);
    }

    /** Guide's phone button, agreeing when the dialog asks; the quick login stand-in falls back to LoginActivity. */
    private LoginActivity openLogin(GuideActivity guide) {
        tap(guide, R.id.llLoginPhone);
        // The dialog is optional: once consent was given on an earlier launch, dialogWith gives
        // null and the button goes straight on, as the consent test checks.
        Dialog agreement = AppHost.dialogWith(AGREEMENT);
        if (agreement != null) {
            // The right button agrees; the left one declines and leaves the user on the guide.
            tapIn(agreement, R.id.btn_dialog_right);
        }
        assertTrue(host.runUntilShowing(LoginActivity.class, 15_000));
        return (LoginActivity) host.current();
    }

    private void sendCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Reset so that an earlier toast with the same text cannot satisfy the wait below.
        ShadowToast.reset();
        tap(login, R.id.btn_send_verif);
        assertTrue(toastSaid("发送成功"));
    }

    /**
     * Full SMS-code path from a fresh launch; next is the screen the server's answer leads to,
     * MainActivity for a signed-up number and RegisterActivity for a new one.
     */
    private void signIn(String phone, Class<? extends Activity> next) {
        LoginActivity login = openLogin(launchToGuide());
        sendCode(login, phone);
        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(server.lastCode(phone));
        // The code typed just above is the one the server last issued for this phone.
        tap(login, R.id.btnLogin);
        assertTrue(host.runUntilShowing(next, 15_000));
    }

    /**
     * Reads the stored user from the sp_data preferences; the empty default means nothing was
     * stored, which the old-code test asserts.
     */
    private static String storedUser() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0).getString("USER_DATA_PICKLE_KEY", "");
    }

    @Test
    public void consentDialogGatesBothButtonsAndTheLinkShowsTheServedAgreement() throws Exception {
        GuideActivity guide = launchToGuide();

        tap(guide, R.id.llLoginPhone);
        Dialog agreement = AppHost.dialogWith(AGREEMENT);
        assertNotNull(agreement);
        // Both the down and the up event are sent, because a dialog handles back as a full press.
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppHost.latestDialog());

        // The WeChat button is gated by the same consent dialog.
        tap(guide, R.id.llLoginWechat);
        agreement = AppHost.dialogWith(AGREEMENT);
        assertNotNull(agreement);
        tapIn(agreement, R.id.btn_dialog_left);
        assertNull(AppHost.latestDialog());

        tap(guide, R.id.llLoginPhone);
        assertNotNull(AppHost.dialogWith(AGREEMENT));
        tapIn(AppHost.latestDialog(), R.id.btn_dialog_left);
        // Declining keeps the very same guide instance current; nothing was started.
        assertTrue(guide == host.current());

        // The agreement link opens a sheet whose entry starts WebViewActivity on the server's user
        // agreement page.
        tap(guide, R.id.tvAgreement);
        Dialog sheet = AppHost.dialogWith("查看《用户服务协议》");
        assertNotNull(sheet);
        tapText(sheet, "查看《用户服务协议》");
        assertTrue(host.runUntilShowing(WebViewActivity.class, 10_000));
        // The loaded URL is checked twice: by its exact path on the server, and by fetching it
        // over HTTP to see the page content.
        String url = shadowOf((WebView) host.current().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/agreement_user_lianyuan.html", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }

        // Agreeing goes on to the login; the agreement is kept, so on the next start it isn't asked again.
        guide = launchToGuide();
        tap(guide, R.id.llLoginPhone);
        tapIn(AppHost.dialogWith(AGREEMENT), R.id.btn_dialog_right);
        assertTrue(host.runUntilShowing(LoginActivity.class, 15_000));
        tap(launchToGuide(), R.id.llLoginPhone);
        assertNull(AppHost.dialogWith(AGREEMENT));
        assertTrue(host.runUntilShowing(LoginActivity.class, 15_000));
    }

    @Test
    public void smsCodeLoginOfASignedUpUserOpensMain() {
        // A number the server knows as signed up, so the login reaches MainActivity and the stored
        // user JSON carries this phone.
        signIn("13800000001", MainActivity.class);
        assertTrue(storedUser().contains("\"phone\":\"13800000001\""));
        assertTrue(UserManager.ins().hasSignup());
    }

    @Test
    public void registrationOfANewUserOpensMainAndTheNextStartGoesStraightThere() {
        // An unknown number lands on RegisterActivity instead of MainActivity.
        signIn("13900000002", RegisterActivity.class);
        RegisterActivity register = (RegisterActivity) host.current();
        ((EditText) register.findViewById(R.id.etNick)).setText("小明");
        tap(register, R.id.tvSexMale);
        // Choosing a sex raises a notice that has to be confirmed before registering.
        Dialog notice = AppHost.dialogWith("性别一旦选定，将无法修改");
        assertNotNull(notice);
        tapText(notice, "确定");
        tap(register, R.id.btnRegister);
        assertTrue(host.runUntilShowing(MainActivity.class, 15_000));
        assertTrue(storedUser().contains("\"nick\":\"小明\""));

        // A new AppHost launches again without signing out, so the stored user leads straight to
        // MainActivity, skipping the guide.
        host = new AppHost();
        host.launch();
        assertTrue(host.runUntilShowing(MainActivity.class, 30_000));
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("我的"));
    }

    @Test
    public void anOldCodeGetsTheServersErrorAndTheUserStays() {
        LoginActivity login = openLogin(launchToGuide());
        sendCode(login, "13900000003");
        String old = server.lastCode("13900000003");
        // The button counts down a minute before it sends again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        sendCode(login, "13900000003");
        // Skips rather than fails when the server happens to issue the same code twice, since the
        // first code would then still be valid.
        assumeFalse(old.equals(server.lastCode("13900000003")));

        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(old);
        // The first code must be refused with the server's error toast, leaving the same login
        // activity current and nothing stored.
        tap(login, R.id.btnLogin);
        assertTrue(toastSaid("验证码错误"));
        assertTrue(host.current() == login);
        assertEquals("", storedUser());
    }

    @Test
    public void emptyFieldsAreCaughtByTheScreens() {
        LoginActivity login = openLogin(launchToGuide());
        // With no phone typed, the screen itself refuses to send a code.
        tap(login, R.id.btn_send_verif);
        assertTrue(toastSaid("手机号码不能为空"));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000004");
        ShadowToast.reset();
        tap(login, R.id.btnLogin);
        assertTrue(toastSaid("请输入验证码"));
        assertTrue(host.current() == login);

        // A second launch in the same test; launchToGuide reuses the server and replaces the host.
        signIn("13900000005", RegisterActivity.class);
        RegisterActivity register = (RegisterActivity) host.current();
        // Registering with no nickname is refused the same way, keeping the register screen.
        tap(register, R.id.btnRegister);
        assertTrue(toastSaid("请填写昵称"));
        assertTrue(host.current() == register);
    }
}
