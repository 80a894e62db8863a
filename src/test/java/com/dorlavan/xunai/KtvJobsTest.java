package com.dorlavan.xunai;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.KTVOrderSongData;
import com.dorlavan.entity.KTVOrderSongRecordData;
import com.dorlavan.entity.KTVSongData;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.fragment.MultiplayerListFragment;
import com.dorlavan.xunai.ui.fragment.OrderSongListFragment;
import com.dorlavan.xunai.ui.fragment.OrderSongRecordListFragment;
import com.dorlavan.xunai.ui.fragment.ServerSongListFragment;
import com.dorlavan.xunai.view.dialog.OrderSongDialog;
import com.google.gson.JsonArray;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.FeedTestKit.adapter;
import static com.dorlavan.xunai.FeedTestKit.listOf;
import static com.dorlavan.xunai.FeedTestKit.rowAt;
import static com.dorlavan.xunai.FeedTestKit.tapTab;
import static com.dorlavan.xunai.FeedTestKit.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Karaoke in a room with KTV on (bulletin 点歌): order songs, the queue, the history, playback with lyrics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class KtvJobsTest {

    static final String PHONE_ANCHOR = "13800000001";
    static final String PHONE_USER = "13800000002";
    static final String ROOM = "603951";

    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
        RoomJobsTest.roomUser();
    }

    @After
    public void tearDown() {
        RoomJobsTest.leaveRoom(host);
        host.signOut();
        server.stop();
    }

    /** Signs in, enters the KTV room from the tab 直播 and opens its 点歌 dialog. */
    private OrderSongDialog openOrderSong(String phone) {
        MultiRoomActivity room = enterRoom(phone);
        View orderSong = RoomJobsTest.roomFragment(room).getView().findViewById(R.id.ll_order_song);
        assertTrue(host.runUntil(orderSong::isShown, 10_000));
        tap(orderSong);
        assertTrue(host.runUntil(() -> dialog(room) != null && dialog(room).getView() != null, 5_000));
        return dialog(room);
    }

    /** Signs in and enters the KTV room from the tab 直播. */
    private MultiRoomActivity enterRoom(String phone) {
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        tapTab(main.findViewById(R.id.video));
        IRecyclerView rooms = listOf(main.getSupportFragmentManager(), MultiplayerListFragment.class);
        assertTrue(host.runUntil(() -> adapter(rooms).getItemCount() > 0, 15_000));
        tap(rowAt(host, rooms, 0));
        assertTrue(host.runUntilShowing(MultiRoomActivity.class, 15_000));
        MultiRoomActivity room = (MultiRoomActivity) host.current();
        assertTrue(host.runUntil(() -> RoomJobsTest.roomFragment(room) != null && RoomJobsTest.roomFragment(room).getView() != null
                && room.getRoomInfo() != null && room.getRoomInfo().getKtv_enable() == 1, 10_000));
        return room;
    }

    private static OrderSongDialog dialog(MultiRoomActivity room) {
        for (android.support.v4.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderSongDialog) {
                return (OrderSongDialog) f;
            }
        }
        return null;
    }

    private static String coupon(OrderSongDialog dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.tv_coupon)).getText().toString();
    }

    /** Taps 点歌 on the row of this song, then 单人 in the order type dialog. */
    private void order(IRecyclerView songs, String name) {
        List<KTVSongData> data = FeedTestKit.<KTVSongData>adapter(songs).getList();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(data.get(i).getSong_name())) {
                tap(rowAt(host, songs, i).findViewById(R.id.tv_button));
                tap(AppHost.latestDialog().findViewById(R.id.tv_single));
                return;
            }
        }
        throw new AssertionError("no song " + name);
    }

    private List<String> queue() {
        List<String> ids = new ArrayList<>();
        JsonArray songs = FeedTestKit.api(server, "/ktv/song/order/list", "live_room_id=" + ROOM + "&page=1&count=10").getAsJsonArray("songs");
        songs.forEach(s -> ids.add(s.getAsJsonObject().get("song_id").getAsString()));
        return ids;
    }

    @Test
    public void ordersFromTheChartAndTheSearchUntilTheCouponsRunOut() {
        // the anchor's song is the current one (the user's own first would bring the prompt to go on a seat)
        FeedTestKit.apiAs(server, PHONE_ANCHOR, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1005&type=0");
        OrderSongDialog dialog = openOrderSong(PHONE_USER);
        assertTrue(host.runUntil(() -> "点歌券：2".equals(coupon(dialog)), 5_000));
        IRecyclerView songs = listOf(dialog.getChildFragmentManager(), ServerSongListFragment.class);
        // the first chart (热歌榜) lists its songs from the song engine
        assertTrue(host.runUntil(() -> adapter(songs).getItemCount() == 4, 10_000));
        assertEquals("晴天", FeedTestKit.<KTVSongData>adapter(songs).getList().get(0).getSong_name());

        order(songs, "晴天");
        assertTrue(host.runUntil(() -> "《晴天》点歌成功".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertTrue(host.runUntil(() -> "点歌券：1".equals(coupon(dialog)), 5_000));

        // a search by the singer's name lists that singer's songs only
        EditText search = dialog.getView().findViewById(R.id.et_search);
        search.setText("林一");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(host.runUntil(() -> adapter(songs).getItemCount() == 2, 10_000));
        order(songs, "稻香");
        assertTrue(host.runUntil(() -> "点歌券：0".equals(coupon(dialog)), 5_000));
        assertEquals(List.of("s1005", "s1001", "s1004"), queue());

        // no coupon left: the backend refuses, the app offers the gifts and opens the room's gift dialog
        order(songs, "晴天");
        assertTrue(host.runUntil(() -> AppHost.dialogWith("是否立即获取点歌券？") != null, 5_000));
        assertEquals(List.of("s1005", "s1001", "s1004"), queue());
        tapText(AppHost.dialogWith("是否立即获取点歌券？"), "立即获取");
        MultiRoomActivity room = (MultiRoomActivity) host.current();
        assertTrue(host.runUntil(() -> dialog(room) == null, 5_000));
        assertTrue(host.runUntil(() -> AppHost.latestDialog() instanceof com.dorlavan.xunai.view.dialog.MultiRoomGiftDialog, 10_000));
    }

    @Test
    public void theQueueTopsAndRemovesWhereTheUserMay() {
        FeedTestKit.apiAs(server, PHONE_ANCHOR, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1001&type=0");
        FeedTestKit.apiAs(server, PHONE_ANCHOR, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1002&type=1");
        OrderSongDialog dialog = openOrderSong(PHONE_USER);
        FeedTestKit.api(server, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1003&type=0");
        ((android.support.v4.view.ViewPager) dialog.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        IRecyclerView list = listOf(dialog.getChildFragmentManager(), OrderSongListFragment.class);
        assertTrue(host.runUntil(() -> adapter(list).getItemCount() == 3, 10_000));
        List<KTVOrderSongData> rows = FeedTestKit.<KTVOrderSongData>adapter(list).getList();
        assertEquals("后来", rows.get(2).getSong_info().getSong_name());

        // the user's own song in the third row: 优先 makes it the next after the current song
        tap(rowAt(host, list, 2));
        tapText(AppHost.dialogWith("优先"), "优先");
        tapText(AppHost.dialogWith("确定优先这首歌吗？"), "确定优先");
        assertTrue(host.runUntil(() -> "s1003".equals(FeedTestKit.<KTVOrderSongData>adapter(list).getList().get(1).getSong_id()), 5_000));
        assertEquals(List.of("s1001", "s1003", "s1002"), queue());

        // another's song in the first rows: no 优先, no 删除 for a member who doesn't manage the room
        tap(rowAt(host, list, 0));
        Dialog sheet = AppHost.dialogWith("点歌人资料");
        assertNotNull(sheet);
        assertFalse(AppHost.texts(sheet.getWindow().getDecorView()), AppHost.texts(sheet.getWindow().getDecorView()).contains("删除"));
        tapText(sheet, "取消");
        // and the backend refuses it too
        assertEquals(403, FeedTestKit.apiCode(server, "/ktv/song/stop", "oid=1"));

        // the user's own song: 删除 takes it out and gives the coupon back
        tap(rowAt(host, list, 1));
        tapText(AppHost.dialogWith("删除"), "删除");
        tapText(AppHost.dialogWith("确定删除这首歌吗？"), "确定删除");
        assertTrue(host.runUntil(() -> adapter(list).getItemCount() == 2, 5_000));
        assertEquals(List.of("s1001", "s1002"), queue());
        assertEquals(2, FeedTestKit.api(server, "/user/get_account", "").getAsJsonObject("account_info").get("order_song_coupon").getAsInt());
    }

    @Test
    public void historyShowsTheOrdersWithTheirStateAndOrdersAgain() {
        FeedTestKit.apiAs(server, PHONE_ANCHOR, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1005&type=1");
        OrderSongDialog dialog = openOrderSong(PHONE_USER);
        FeedTestKit.api(server, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1006&type=0");
        int oid = FeedTestKit.api(server, "/ktv/song/order/list", "live_room_id=" + ROOM + "&page=1&count=10")
                .getAsJsonArray("songs").get(1).getAsJsonObject().get("oid").getAsInt();
        FeedTestKit.api(server, "/ktv/song/stop", "oid=" + oid);
        ((android.support.v4.view.ViewPager) dialog.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        IRecyclerView list = listOf(dialog.getChildFragmentManager(), OrderSongRecordListFragment.class);
        assertTrue(host.runUntil(() -> adapter(list).getItemCount() == 2, 10_000));
        List<KTVOrderSongRecordData> rows = FeedTestKit.<KTVOrderSongRecordData>adapter(list).getList();
        assertEquals("起风了", rows.get(0).getSong_info().getSong_name());
        String shown = AppHost.texts(rowAt(host, list, 0));
        assertTrue(shown, shown.contains("点歌卷已退回"));
        assertEquals("光年之外", rows.get(1).getSong_info().getSong_name());

        // ordering again from the history
        View again = rowAt(host, list, 0).findViewById(R.id.iv_button);
        tap(again);
        tap(AppHost.latestDialog().findViewById(R.id.tv_single));
        assertTrue(host.runUntil(() -> "《起风了》点歌成功".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertEquals(List.of("s1005", "s1006"), queue());
    }

    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The line the lyric view shows as the current one at its time. */
    private static String currentLine(Object lyricView) throws ReflectiveOperationException {
        List<?> lines = (List<?>) field(field(lyricView, "mLyricInfo"), "song_lines");
        java.lang.reflect.Method current = lyricView.getClass().getDeclaredMethod("currentLine", List.class);
        current.setAccessible(true);
        return (String) field(lines.get((int) current.invoke(lyricView, lines)), "content");
    }

    private int recordState(int index) {
        return FeedTestKit.api(server, "/ktv/song/order/record/list", "live_room_id=" + ROOM + "&page=1&count=10")
                .getAsJsonArray("data").get(index).getAsJsonObject().get("state").getAsInt();
    }

    @Test
    public void theSingerOnASeatPlaysTheQueueThroughWithItsLyric() {
        // the anchor sits on seat 0 of the room and orders two songs
        openOrderSong(PHONE_ANCHOR);
        MultiRoomActivity room = (MultiRoomActivity) host.current();
        FeedTestKit.api(server, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1001&type=0");
        FeedTestKit.api(server, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1002&type=0");
        // the first song plays with its lyric, the current line following the play position
        assertTrue(host.runUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Object lyric = field(field(field(RoomJobsTest.roomFragment(room), "vLyric"), "zlvLyric"), "mLyricInfo");
            return lyric != null && (long) field(field(field(RoomJobsTest.roomFragment(room), "vLyric"), "zlvLyric"), "mCurrentTime") > 3000;
        }, 20_000));
        assertEquals("s1001", com.dorlavan.xunai.manager.ZegoLiveKTVManager.ins().getCurrentSong().getSong_id());
        // each song is started, played to its end and stopped in turn: the queue empties, both are sung
        assertTrue(queue().toString(), host.runUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return queue().isEmpty();
        }, 60_000));
        assertEquals(2, recordState(0));
        assertEquals(2, recordState(1));
    }

    /** Sends the singer's play position as the singer's app does (KTVSideInfoData: t 1, order id, clock, position, track). */
    private static void sendProgress(ZegoMediaSideInfo side, int oid, long position) {
        byte[] data = ("{\"t\":1,\"id\":" + oid + ",\"c\":" + System.currentTimeMillis() + ",\"p\":" + position + ",\"i\":0}").getBytes();
        side.sendMediaSideInfo(java.nio.ByteBuffer.wrap(data), data.length, false, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aListenerFollowsTheSingersLyricByTheStreamsSideInfo() throws ReflectiveOperationException {
        // the anchor on seat 0 orders 晴天 and starts it in their app, sharing its token
        int oid = FeedTestKit.apiAs(server, PHONE_ANCHOR, "/ktv/song/order", "live_room_id=" + ROOM + "&song_id=s1001&type=0")
                .getAsJsonObject("data").getAsJsonObject("data").get("order_id").getAsInt();
        FeedTestKit.apiAs(server, PHONE_ANCHOR, "/ktv/song/start", "order_id=" + oid + "&token=share-s1001&resource_id=r1001");
        // the anchor's device publishes the seat's stream with side info on
        ZegoLiveRoom singer = new ZegoLiveRoom();
        ZegoLiveRoom.setUser("20001", "20001");
        singer.initSDK(0, new byte[32], null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        singer.loginRoom("7001", 1, null);
        singer.startPublishing("s-" + ROOM + "-20001", "", 0);
        ZegoMediaSideInfo side = new ZegoMediaSideInfo();
        side.setMediaSideFlags(true, false, 0);
        try {
            // a listener off the seats takes the song by its token and shows its lyric at the start
            MultiRoomActivity room = enterRoom(PHONE_USER);
            View lyric = (View) field(RoomJobsTest.roomFragment(room), "vLyric");
            Object lines = field(lyric, "zlvLyric");
            TextView name = (TextView) field(lyric, "tvAlbumName");
            TextView time = (TextView) field(lyric, "tvProgress");
            assertTrue(host.runUntil(() -> field(lines, "mLyricInfo") != null && "晴天".equals(name.getText().toString()), 15_000));
            assertEquals(0L, field(lines, "mCurrentTime"));
            assertEquals("故事的小黄花", currentLine(lines));
            android.widget.ImageView album = ((View) field(lyric, "saivAlbum")).findViewById(R.id.civ_album);
            assertTrue(host.runUntil(() -> album.getDrawable() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable, 10_000));
            // the panel (160 dp) holds the album, the song's texts and rows of the lyric, light on the room's dark ground
            int[] panel = new int[2];
            lyric.getLocationInWindow(panel);
            for (View v : new View[]{(View) field(lyric, "saivAlbum"), name, time, (View) lines}) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                assertTrue(v.isShown() && v.getHeight() > 0 && at[1] + v.getHeight() <= panel[1] + lyric.getHeight());
            }
            assertTrue(((View) lines).getHeight() >= 2 * 27 * lyric.getResources().getDisplayMetrics().density);
            assertTrue(Color.luminance(name.getCurrentTextColor()) > 0.5f);
            // the singer's position comes with the stream: the lyric and the time follow it
            sendProgress(side, oid, 3500);
            assertTrue(host.runUntil(() -> (long) field(lines, "mCurrentTime") == 3500, 5_000));
            assertEquals("00:03/00:06", time.getText().toString());
            assertEquals("从出生那年就飘着", currentLine(lines));
            sendProgress(side, oid, 5200);
            assertTrue(host.runUntil(() -> (long) field(lines, "mCurrentTime") == 5200, 5_000));
            assertEquals("00:05/00:06", time.getText().toString());
        } finally {
            singer.unInitSDK();
        }
    }
}
