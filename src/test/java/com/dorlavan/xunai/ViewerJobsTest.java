package com.dorlavan.xunai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.ui.activity.EditWebImageViewActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.UserBlockListActivity;
import com.dorlavan.xunai.ui.activity.WebImageViewActivity;
import com.dorlavan.xunai.ui.activity.WebVideoViewActivity;
import com.dorlavan.xunai.ui.activity.WebViewActivity;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.prinetix.lib.widget.NavigationBar;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public block list, and the web, image and video viewers, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {

    private LocalServer server;
    private final SettingsScreens screens = new SettingsScreens();

    @After
    public void tearDown() {
        screens.signOut();
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity start() {
        server = LocalServer.start();
        return screens.startSignedIn(server, "13800000002");
    }

    /** The home page's fourth banner ("UserBlockListScreen") opens the public block list; its first page shows. */
    private RecyclerView openBlockList(MainActivity main) {
        screens.tap(AppHost.homeBanner(main, 3, screens::runUntil).getItemImageView(3));
        UserBlockListActivity blocks = screens.waitFor(UserBlockListActivity.class);
        RecyclerView list = blocks.findViewById(R.id.iRecyclerView);
        assertTrue(screens.runUntil(() -> AppHost.texts(list).contains("30001"), 15_000));
        return list;
    }

    /** A finger's drag up the list, from near its bottom to near its top, and whatever fling follows. */
    private static void dragUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** On a tall screen the first page (40 cells in three columns) fits: the list cannot move, a drag still loads the rest. */
    @Test
    @Config(qualifiers = "h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDragOnTheBlockListThatFitsTheScreenLoadsTheRest() {
        RecyclerView list = openBlockList(start());
        int firstPage = list.getAdapter().getItemCount();
        assertFalse(list.canScrollVertically(1));
        dragUp(list);
        assertTrue(screens.runUntil(() -> AppHost.texts(list).contains("30045"), 15_000));
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
    }

    @Test
    public void theBlockListPagesTheUsersTheBackendBlocked() {
        RecyclerView list = openBlockList(start());
        assertTrue(AppHost.texts(list).contains("30002"));
        int firstPage = list.getAdapter().getItemCount();

        // Scrolling to the end brings the second page: the last 5 of the 45 blocked users.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() == firstPage; i++) {
            list.scrollBy(0, 3000);
            screens.runUntil(() -> false, 100);
        }
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 3000);
            screens.runUntil(() -> false, 100);
        }
        assertTrue(AppHost.texts(list).contains("30045"));
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
    }

    /** The editor's delete button, the image in the bar's right view. */
    private void tapDelete(NavigationBar bar) {
        ViewGroup right = bar.findViewById(R.id.right_view);
        screens.tap(((ViewGroup) right.getChildAt(0)).getChildAt(0));
    }

    /** The player of the viewer's video view (the view keeps it to itself). */
    private static TXVodPlayer player(WebVideoViewActivity activity) throws Exception {
        SimpleVideoView view = activity.findViewById(R.id.svv_web_video);
        Field field = SimpleVideoView.class.getDeclaredField("mVodPlayer");
        field.setAccessible(true);
        return (TXVodPlayer) field.get(view);
    }

    @Test
    public void theViewersShowServedPagesImagesAndVideoAndTheEditorReturnsTheImagesLeft() throws Exception {
        MainActivity main = start();

        // A web page served by the backend (an agreement, a banner's or a rules page).
        WebViewActivity.startWebView(main, "主播协议", Api.URL_ANCHOR);
        WebViewActivity web = screens.waitFor(WebViewActivity.class);
        assertEquals(server.baseUrl() + "/agreement_anchor_lianyuan.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(AppHost.texts(web.findViewById(R.id.topbar)).contains("主播协议"));
        try (InputStream in = new URL(Api.URL_ANCHOR).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("主播协议"));
        }
        web.finish();
        screens.runUntil(() -> screens.top() == main, 5_000);

        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.baseUrl() + "/static/portrait/0.png",
                server.baseUrl() + "/static/portrait/1.png", server.baseUrl() + "/static/portrait/2.png"));

        // The image viewer opens at the tapped image; tapping the photo closes it.
        WebImageViewActivity.start(main, images, 1);
        WebImageViewActivity viewer = screens.waitFor(WebImageViewActivity.class);
        ViewPager pager = viewer.findViewById(R.id.vp_images);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        screens.tap(viewer.findViewById(R.id.rl_images_container));
        assertTrue(viewer.isFinishing());
        screens.runUntil(() -> screens.top() == main, 5_000);

        // The editor, as the post screen opens it: deleting returns the images left.
        Intent edit = new Intent(main, EditWebImageViewActivity.class);
        edit.putStringArrayListExtra("images", images);
        edit.putExtra("current_index", 1);
        main.startActivityForResult(edit, EditWebImageViewActivity.REQUEST_CODE);
        EditWebImageViewActivity editor = screens.waitFor(EditWebImageViewActivity.class);
        NavigationBar bar = editor.findViewById(R.id.nb_images);
        assertTrue(AppHost.texts(bar).contains("2/3"));
        ViewPager pages = editor.findViewById(R.id.vp_images);
        tapDelete(bar);
        screens.tap(AppHost.dialogWith("确定删除图片吗？").findViewById(R.id.btn_dialog_right));
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, pages.getChildCount());
        assertEquals(1, pages.getCurrentItem());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Arrays.asList(server.baseUrl() + "/static/portrait/0.png", server.baseUrl() + "/static/portrait/2.png"),
                result.getStringArrayListExtra("images"));
        assertEquals(1, result.getIntExtra("delete_index", -1));
        assertTrue(AppHost.texts(bar).contains("2/2"));

        // The last image deleted: the one before shows; the last of all deleted closes the editor.
        tapDelete(bar);
        screens.tap(AppHost.dialogWith("确定删除图片吗？").findViewById(R.id.btn_dialog_right));
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertTrue(AppHost.texts(bar).contains("1/1"));
        tapDelete(bar);
        screens.tap(AppHost.dialogWith("确定删除图片吗？").findViewById(R.id.btn_dialog_right));
        assertTrue(editor.isFinishing());
        assertTrue(shadowOf(editor).getResultIntent().getStringArrayListExtra("images").isEmpty());
        screens.runUntil(() -> screens.top() == main, 5_000);

        // The video viewer plays the URL while it shows, pauses with it, and a tap closes it.
        String videoUrl = server.baseUrl() + "/static/video/clip.mp4";
        WebVideoViewActivity.start(main, videoUrl);
        WebVideoViewActivity video = screens.waitFor(WebVideoViewActivity.class);
        TXVodPlayer player = player(video);
        assertTrue(player.isPlaying());
        screens.tap(video.findViewById(R.id.svv_web_video));
        assertTrue(video.isFinishing());
        screens.runUntil(() -> screens.top() == main, 5_000);
        assertFalse(player.isPlaying());
    }
}
