package com.dorlavan.xunai;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.response.LoginData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.ChatPromptManager;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.DynamicManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.LogManager;
import com.dorlavan.xunai.manager.MessageParser;
import com.dorlavan.xunai.manager.RoomManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.manager.VideoRoomManager;
import com.dorlavan.xunai.ui.activity.GuideActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.LaunchActivity;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.fragment.AnchorListFragment;
import com.dorlavan.xunai.util.Pickles;
import com.dorlavan.xunai.util.PreferenceUtil;

import com.google.gson.Gson;
import com.prinetix.lib.utils.image.AppManager;
import com.selnevo.video.SettingUtils;
import com.selnevo.video.ToastUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.bgabanner.BGABanner;

import localserver.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, as a phone's system would do it: launch
 * LaunchActivity with the launcher intent, create each activity that the app starts, and idle the
 * main looper while the backend's answers come back. Nothing of the app's own work is done here.
 */
public class AppHost {

    public static final String DOMAIN_PROPERTY = "xunai.domain.url";

    private static final int TIM_LOGGED_OUT = 3;

    /** The application (one per test) for which the app's statics were last set back. */
    private static Application processOf;

    private ActivityController<? extends Activity> controller;
    /** Intents for other apps (browser, installer...), which nothing here opens. */
    private final List<Intent> startedElsewhere = new ArrayList<>();
    /** The activities under the current one that were only stopped, the nearest last. */
    private final List<ActivityController<? extends Activity>> below = new ArrayList<>();

    /** Points the app's domain lookup (the setting Api reads) at the given base address. */
    public static void pointAt(String baseUrl) {
        String url = baseUrl + "/domain/getDomainName";
        System.setProperty(DOMAIN_PROPERTY, url);
        // Api may already be loaded in this host (one JVM, several runs): read the setting again.
        Api.URL_DOMAIN = url;
    }

    public static void pointAt(LocalServer server) {
        pointAt(server.baseUrl());
    }

    public Activity launch() {
        newProcess();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        return current();
    }

    /**
     * Signs the phone's user in at the backend and keeps the answer as LoginActivity does, with the
     * agreement as GuideActivity keeps it, then starts the app from the launcher until MainActivity
     * shows (the user must have signed up).
     */
    public MainActivity startSignedIn(LocalServer server, String phone, long timeoutMs) {
        boolean starting = newProcess();
        pointAt(server);
        UserManager.saveUserEntityToLocal(new Gson().fromJson(server.login(phone), LoginData.class));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(GuideActivity.PREFERENCES_AGREEMENT, 0).edit()
                .putString(GuideActivity.KEY_AGREEMENT, GuideActivity.AGREEMENT_VERSION).commit();
        if (starting) {
            // The process starts with what the phone keeps: the app's own start runs again (this
            // host made the application before the test), without what its first run registered.
            try {
                ((List<?>) field(Application.class, "mActivityLifecycleCallbacks").get(app)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            app.onCreate();
        }
        launch();
        if (!runUntilShowing(MainActivity.class, timeoutMs)) {
            throw new AssertionError("MainActivity did not show; showing: " + current());
        }
        return (MainActivity) current();
    }

    /**
     * A phone starts the app in a new process; this host runs all tests in one JVM, where the app's
     * statics and singletons outlive a test (earlier tests' screens, IM session and listeners,
     * queued prompts and reports, the shared toast, cached user and preferences). At a test's first
     * start they are set back to how a new process has them; answers whether this is that start.
     */
    private static boolean newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == processOf) {
            return false;
        }
        processOf = app;
        // The phone has the media of each sound that the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaOf);
        try {
            setStatic(AppManager.class, "activityStack", null);
            setStatic(ToastUtils.class, "toast", null);
            setStatic(Pickles.class, "sDefaultPickle", null);
            setStatic(PreferenceUtil.class, "mContext", app);
            setStatic(SettingUtils.class, "sharedPreferences", null);
            setStatic(SettingUtils.class, "editor", null);
            setStatic(MultiRoomActivity.class, "enteringRoom", false);
            setStatic(XBExtIntercepter.class, "sessionPanel", null);
            setStatic(XBExtIntercepter.class, "sCustomerSessionInfo", null);
            setStatic(XBExtIntercepter.class, "sSystemMessageSessionInfo", null);
            ((List<?>) getStatic(MessageParser.class, "messageHandlers")).clear();
            ((List<?>) getStatic(MessageParser.class, "noticeHandlers")).clear();
            ((LruCache<?, ?>) getStatic(RoomManager.class, "cache")).evictAll();
            // No screen of this process has started yet (earlier tests' last screens were never stopped).
            set(LogManager.getInstance(), "activityStartCount", 0);
            renew(UserManager.ins());
            // The batch of views waiting (a test may have set the intervals before its start).
            set(DataReportManager.ins(), "records", new HashMap<>());
            set(DataReportManager.ins(), "loading", false);
            set(DataReportManager.ins(), "lastReportTime", 0L);
            renew(DynamicManager.getInstance());
            renew(GlobalConfigManager.getInstance());
            renew(VideoRoomManager.ins());
            renew(UserInfosManager.getInstnace());
            renew(SessionManager.getInstance());
            ChatPromptManager prompts = ChatPromptManager.getInstance();
            set(prompts, "quit", false);
            set(prompts, "promptView", null);
            ((List<?>) get(prompts, "messageList")).clear();
            // No IM session, nor an earlier test's chat screen listening to it.
            TIMManager im = TIMManager.getInstance();
            if (im.getLoginStatus() != TIM_LOGGED_OUT) {
                im.logout(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
            ((List<?>) get(im, "messageListeners")).removeIf(listener -> listener instanceof View);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * A sound as a phone's player finds it: a raw resource or a file, a WAV (the app's sounds and
     * recordings) that lasts as long as its samples; none where there is nothing to read.
     */
    private static ShadowMediaPlayer.MediaInfo mediaOf(DataSource source) {
        try {
            String name = (String) field(DataSource.class, "dataSource").get(source);
            Uri uri = Uri.parse(name);
            try (InputStream in = ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())
                    ? RuntimeEnvironment.getApplication().getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))
                    : new FileInputStream(name)) {
                ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                // The header's bytes a second at 28; the samples after its 44 bytes.
                return new ShadowMediaPlayer.MediaInfo((int) ((wav.limit() - 44) * 1000L / wav.getInt(28)), 0);
            }
        } catch (IOException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets each field of a singleton to its value in a newly made one. */
    private static void renew(Object singleton) throws ReflectiveOperationException {
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        return field(owner.getClass(), name).get(owner);
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        field(owner.getClass(), name).set(owner, value);
    }

    private static Object getStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        return field(owner, name).get(null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        field(owner, name).set(null, value);
    }

    /** Logs out through the app's own logout (the user is cached in a static of UserManager). */
    public void signOut() {
        if (UserManager.ins().getUid() > 0) {
            UserManager.ins().logout();
            try {
                runUntil(() -> current() instanceof GuideActivity, 10_000);
            } catch (NullPointerException listOfTheClearedUser) {
                // A list answer that lands between the logout and the end of the task binds its rows
                // for the user the logout cleared; the test is over and the screens are going.
            }
        }
    }

    public Activity current() {
        return controller == null ? null : controller.get();
    }

    /** The controller of the activity showing, for a test that goes on with its own screens. */
    public ActivityController<? extends Activity> controller() {
        return controller;
    }

    /** Idles the main looper and follows started activities until done or the time is up. */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            followStartedActivity();
            followStartedService();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public boolean runUntilShowing(Class<? extends Activity> activity, long timeoutMs) {
        return runUntil(() -> activity.isInstance(current()), timeoutMs);
    }

    /**
     * Once the current activity has finished, the one below shows again, handed the finished
     * one's result first (as the system does for startActivityForResult).
     */
    public Activity returnBelow() {
        Activity finished = current();
        if (finished.isFinishing() && !below.isEmpty()) {
            controller.pause().stop().destroy();
            controller = below.remove(below.size() - 1);
            controller.restart();
            shadowOf(controller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
            controller.resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current();
    }

    private void followStartedActivity() {
        Activity activity = current();
        if (activity == null) {
            return;
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() == null) {
            startedElsewhere.add(next);
        }
        if (next == null || next.getComponent() == null || broughtForward(next)) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> previous = controller;
            controller = Robolectric.buildActivity(cls, next).setup();
            if (previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            } else {
                previous.pause().stop();
                below.add(previous);
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // The new task replaces the old one: the system destroys the activities below.
                for (ActivityController<? extends Activity> old : below) {
                    old.destroy();
                }
                below.clear();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A singleTask activity (as the manifest gives it) that already runs is not created again: the
     * activities above it finish, and it shows again, handed the intent.
     */
    private boolean broughtForward(Intent next) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String name = next.getComponent().getClassName();
        if (current().getClass().getName().equals(name) && !current().isFinishing()) {
            if (current().isResumed()) {
                controller.pause();
            }
            controller.newIntent(next).resume();
            return true;
        }
        for (int i = below.size() - 1; i >= 0; i--) {
            if (below.get(i).get().getClass().getName().equals(name) && !below.get(i).get().isFinishing()) {
                controller.pause().stop().destroy();
                while (below.size() > i + 1) {
                    below.remove(below.size() - 1).destroy();
                }
                controller = below.remove(i);
                controller.restart().newIntent(next).resume();
                return true;
            }
        }
        return false;
    }

    /** Creates each service that the app starts and hands it the start intent. */
    private void followStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started == null || started.getComponent() == null) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The back key: the current activity handles it and, once finished, the one below shows again. */
    public Activity back() {
        current().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        if (current().isFinishing() && !below.isEmpty()) {
            controller.pause().stop().destroy();
            controller = below.remove(below.size() - 1);
            controller.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current();
    }

    /** The intents the app started for other apps, in order. */
    public List<Intent> startedElsewhere() {
        return startedElsewhere;
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The latest dialog, if it is showing with the given text. */
    public static Dialog dialogWith(String text) {
        Dialog dialog = latestDialog();
        return dialog != null && texts(dialog.getWindow().getDecorView()).contains(text) ? dialog : null;
    }

    /** A user's tap on a view, and what it posts run. */
    public static void tap(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The home page's banner, once it shows the item, turned to it. A page that came up without its
     * banner (the list adds its header once, and the banner's answer came after the list's) is pulled
     * to refresh, as a user would. runUntil idles the screens (this host's or a test's own).
     */
    public static BGABanner homeBanner(MainActivity main, int item, BiPredicate<BooleanSupplier, Long> runUntil) {
        BGABanner[] banner = new BGABanner[1];
        BooleanSupplier shown = () -> (banner[0] = bannerIn(main.getWindow().getDecorView())) != null
                && banner[0].getItemImageView(item) != null;
        if (!runUntil.test(shown, 5_000L)) {
            for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("tab_0").getChildFragmentManager().getFragments()) {
                if (page instanceof AnchorListFragment && page.getUserVisibleHint()) {
                    ((IRecyclerView) page.getView().findViewById(R.id.iRecyclerView)).setRefreshing(true);
                }
            }
            assertTrue(runUntil.test(shown, 15_000L));
        }
        banner[0].setCurrentItem(item);
        return banner[0];
    }

    private static BGABanner bannerIn(View view) {
        if (view instanceof BGABanner && view.isShown()) {
            return (BGABanner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BGABanner found = bannerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown text view with the given text, or null. */
    public static View find(View view, String text) {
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

    /** The texts shown by a view tree, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Saves what the view tree draws as a PNG. */
    public static void screenshot(View root, File file) throws IOException {
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
