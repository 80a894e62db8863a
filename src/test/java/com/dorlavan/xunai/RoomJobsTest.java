/*
 * Drives the app's multi-person live room screens under Robolectric against a LocalServer that is
 * started fresh for each test, and checks both what the UI shows and what the backend records.
 * Each test signs in through AppHost, opens the room list tab and enters a room. It then acts
 * either by tapping real views or through ImPeer sessions that call the backend as another member,
 * and waits for results with host.runUntil polling. Shared helpers read backend state (members,
 * info, seat, coin) or reach private UI state by reflection (notices, field, rowsOf) so that
 * assertions can compare plain strings. setUp grants camera and mic before any room opens, and
 * tearDown leaves an open room before signing out and stopping the server.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.fragment.MultiplayerListFragment;
import com.dorlavan.xunai.ui.fragment.ZegoMultiRoomFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

import static com.dorlavan.xunai.FeedTestKit.adapter;
import static com.dorlavan.xunai.FeedTestKit.listOf;
import static com.dorlavan.xunai.FeedTestKit.rowAt;
import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.FeedTestKit.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Multi-person live rooms (tab 直播): list, enter, stay and leave, seats, chat, members, gifts, ranks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoomJobsTest {

    /**
     * Sign-in phones: the anchor owns and manages the room ROOM, and the plain user is the one
     * most tests sign in as.
     */
    static final String PHONE_ANCHOR = "13800000001";
    static final String PHONE_USER = "13800000002";
    /**
     * Id of the room at row 0 of the list, which the tests enter with enter(list, 0) and then
     * count with members(server, ROOM).
     */
    static final String ROOM = "603951";

    /**
     * Both fields are rebuilt in setUp, so no server or activity state carries over from one test
     * to the next.
     */
    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        // The server is started before any sign-in, because host.startSignedIn and every ImPeer
        // call are given this server.
        server = LocalServer.start();
        host = new AppHost();
        // Permissions are granted before any room activity starts, so a room never starts with
        // camera or mic denied.
        roomUser();
    }

    @After
    public void tearDown() {
        // Leaving comes before signOut and server.stop, so the room's exit can still reach a
        // running backend while the session is still signed in.
        leaveRoom(host);
        host.signOut();
        server.stop();
    }

    /** A user whose phone lets the room use camera and mic. */
    static void roomUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Leaves the room showing (as 退出房间 does) before a test signs out. */
    static void leaveRoom(AppHost host) {
        // This only acts when a room is on top, so tests that already left their room pass through
        // untouched.
        if (host.current() instanceof MultiRoomActivity) {
            host.current().finish();
            // Every finish in this file is followed by returnBelow, so host.current() then points
            // at the screen under the room.
            host.returnBelow();
        }
    }

    /** Signs in, opens the tab 直播 and waits for the room list. */
    private IRecyclerView openRooms(String phone) {
        // Sign-in is given up to 30 s, and the room list then gets 15 s to load rows before the
        // assertion fails.
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        tapTab(main.findViewById(R.id.video));
        IRecyclerView list = listOf(main.getSupportFragmentManager(), MultiplayerListFragment.class);
        // The list is returned only once its adapter holds at least one row, so callers may index
        // rows at once.
        assertTrue("the room list shows rooms", host.runUntil(() -> adapter(list).getItemCount() > 0, 15_000));
        return list;
    }

    /** Opens the room at this row of the list and waits for its main page. */
    private MultiRoomActivity enter(IRecyclerView list, int index) {
        // Index counts adapter rows from the top, so 0 is the first room of the list.
        tap(rowAt(host, list, index));
        assertTrue(host.runUntilShowing(MultiRoomActivity.class, 15_000));
        MultiRoomActivity room = (MultiRoomActivity) host.current();
        // The wait covers both the fragment being added and its view being created, so callers can
        // use roomFragment(room).getView() without a null check.
        assertTrue(host.runUntil(() -> roomFragment(room) != null && roomFragment(room).getView() != null, 10_000));
        return room;
    }

    /**
     * Returns the first ZegoMultiRoomFragment among the activity's fragments, or null while none
     * is added yet, which is why callers wrap it in runUntil.
     */
    static ZegoMultiRoomFragment roomFragment(MultiRoomActivity room) {
        for (android.support.v4.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZegoMultiRoomFragment) {
                return (ZegoMultiRoomFragment) f;
            }
        }
        return null;
    }

    @Test
    public void listShowsTheRoomsAndARowEntersItsRoom() {
        IRecyclerView list = openRooms(PHONE_USER);
        List<MultiRoomInfo> rooms = FeedTestKit.<MultiRoomInfo>adapter(list).getList();
        // The fixture list holds exactly two rooms, in this order. Row 1 is the second, which
        // enter(list, 1) opens below.
        assertEquals(2, rooms.size());
        assertEquals("小雨的派对", rooms.get(0).getRoom_title());
        assertEquals("婉儿的电台", rooms.get(1).getRoom_title());

        MultiRoomActivity room = enter(list, 1);
        assertEquals("603952", room.getRoomInfo().getRoom_id());
        View page = roomFragment(room).getView();
        assertTrue(AppHost.texts(page), AppHost.texts(page).contains("婉儿的电台"));
        // The backend counts the user in the room.
        assertEquals(2, members(server, "603952"));
    }

    /** The home banner with a room link (MultiRoomScreen) enters that room. */
    @Test
    public void aHomeBannerWithARoomLinkEntersItsRoom() {
        MainActivity main = host.startSignedIn(server, PHONE_USER, 30_000);
        // The banner image at index 2 is the one whose link leads to room 603952, as the room id
        // assertion below confirms.
        tap(AppHost.homeBanner(main, 2, host::runUntil).getItemImageView(2));
        assertTrue(host.runUntilShowing(MultiRoomActivity.class, 15_000));
        MultiRoomActivity room = (MultiRoomActivity) host.current();
        // Entering from the banner skips enter(), so the test waits for the room info itself
        // before reading its id.
        assertTrue(host.runUntil(() -> room.getRoomInfo() != null, 10_000));
        assertEquals("603952", room.getRoomInfo().getRoom_id());
        assertEquals(2, members(server, "603952"));
    }

    /**
     * Reads member_count for one room from the first page of the list API (count 20), so a room
     * outside that page fails here too.
     */
    static int members(LocalServer server, String room) {
        for (com.google.gson.JsonElement r : FeedTestKit.api(server, "/live/room/list", "page=1&count=20")
                .getAsJsonObject("list").getAsJsonArray("data")) {
            if (room.equals(r.getAsJsonObject().get("room_id").getAsString())) {
                return r.getAsJsonObject().get("member_count").getAsInt();
            }
        }
        // A missing room raises an AssertionError rather than returning 0, so a wrong id fails the
        // test instead of matching a count by chance.
        throw new AssertionError("no room " + room);
    }

    @Test
    public void backKeepsTheRoomInTheFloatingPanelAndItsCloseOr退出房间Leaves() {
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        // Entering row 0 raises its count to 3. Leaving brings it back to 2, which is the value
        // the leave steps below poll for.
        assertEquals(3, members(server, ROOM));
        // The back key sends the room behind (the system then pauses it): the main screen shows
        // the floating panel, the user stays in the room.
        assertTrue(room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertFalse(room.isFinishing());
        // onKeyDown only returns here, so the test runs the pause the system would deliver through
        // the activity controller.
        host.controller().pause();
        // MainActivity is looked up in the app's activity stack, because host.current() can still
        // be the paused room.
        MainActivity main = (MainActivity) com.prinetix.lib.utils.image.AppManager.getInstance().findActivity(MainActivity.class);
        View panel = main.getWindow().getDecorView().findViewById(R.id.v_close);
        assertNotNull("the floating room panel", panel);
        // Visibility is checked on the parent of v_close, which is the whole floating panel.
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());
        assertEquals(3, members(server, ROOM));
        // The panel's close leaves the room.
        tap(panel);
        assertTrue(room.isFinishing());
        host.returnBelow();
        // The leave reaches the backend asynchronously, so the count is polled until it drops from
        // 3 back to 2.
        assertTrue(host.runUntil(() -> members(server, ROOM) == 2, 10_000));
        // After leaving, v_close is gone from the window entirely, not just hidden.
        assertNull(main.getWindow().getDecorView().findViewById(R.id.v_close));

        // 退出房间 in the nav sheet leaves too.
        room = enter(listOf(main.getSupportFragmentManager(), MultiplayerListFragment.class), 0);
        assertEquals(3, members(server, ROOM));
        // right_view opens the room's nav sheet, and dialogWith finds that sheet by its 退出房间
        // entry.
        tap(roomFragment(room).getView().findViewById(R.id.right_view));
        FeedTestKit.tapText(AppHost.dialogWith("退出房间"), "退出房间");
        assertTrue(room.isFinishing());
        host.returnBelow();
        assertTrue(host.runUntil(() -> members(server, ROOM) == 2, 10_000));
    }

    /** Backed out of a room, the floating panel brings the same room back (the manifest's singleTask). */
    @Test
    public void theFloatingPanelBringsTheSameRoomBack() {
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        host.controller().pause();
        MainActivity main = (MainActivity) com.prinetix.lib.utils.image.AppManager.getInstance().findActivity(MainActivity.class);
        // The parent of v_close is kept, because its visibility is what the wait below checks
        // after the tap.
        View panel = (View) main.getWindow().getDecorView().findViewById(R.id.v_close).getParent();
        tap(panel);
        // Reference equality with the room activity already in use shows the panel brought back
        // that same instance rather than a new one. The panel also hides.
        assertTrue(host.runUntil(() -> host.current() == room && panel.getVisibility() != View.VISIBLE, 10_000));
        assertFalse(room.isFinishing());
        assertTrue(AppHost.texts(roomFragment(room).getView()).contains("小雨的派对"));
        // Still 3 members: backing out and returning never left the room at the backend.
        assertEquals(3, members(server, ROOM));
    }

    /** The seat list as a member sees it at the backend: the uid at each pos. */
    static JsonObject info(ImPeer peer, String room) {
        // Fails with the whole answer as the message when the code is not 200, then returns only
        // the data object.
        JsonObject answer = peer.app("/live/room/info", "room_id", room);
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    static JsonObject seat(ImPeer peer, String room, int pos) {
        // room_links is indexed by seat position, so pos 1 is the second seat.
        return info(peer, room).getAsJsonArray("room_links").get(pos).getAsJsonObject();
    }

    @Test
    public void seatsTakeMuteAndLeaveAndAnotherMembersChangeShows() {
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        ImPeer anchor = ImPeer.login(server, PHONE_ANCHOR);
        ZegoMultiRoomFragment page = roomFragment(room);
        View tool = page.getView().findViewById(R.id.multi_lianmai_tool);
        // An empty seat: tapping it takes it.
        tap(page.getView().findViewById(R.id.multi_seat_live2));
        assertTrue(host.runUntil(() -> seat(anchor, ROOM, 1).get("uid").getAsInt() == 20002, 10_000));
        // The tag on lianmai_btn flips from LIVE_STEAT_UPLIVE to LIVE_STEAT_DOWNLIVE once the user
        // holds a seat, and back after 下麦 below.
        assertTrue(host.runUntil(() -> room.getRoomInfo() != null
                && "LIVE_STEAT_DOWNLIVE".equals(tool.findViewById(R.id.lianmai_btn).getTag()), 10_000));
        // Mute the microphone, then the camera.
        tap(tool.findViewById(R.id.mute_btn));
        assertTrue(host.runUntil(() -> seat(anchor, ROOM, 1).get("mute").getAsInt() == 1, 10_000));
        assertTrue(host.runUntil(() -> "IS_MUTE".equals(tool.findViewById(R.id.mute_btn).getTag()), 10_000));
        tap(tool.findViewById(R.id.mute_video_btn));
        assertTrue(host.runUntil(() -> seat(anchor, ROOM, 1).get("video_mute").getAsInt() == 1, 10_000));
        // The anchor leaves seat 0 in their app: the room's notice redraws it here.
        TextView anchorNick = page.getView().findViewById(R.id.multi_seat_live1).findViewById(R.id.multi_bulletin_seat_text2);
        assertTrue(anchorNick.getText().toString(), anchorNick.getText().toString().contains("小雨"));
        assertEquals(200, anchor.app("/live/room/unlink", "room_id", ROOM).get("code").getAsInt());
        // The unlink is made through the anchor's session, so this view can only change through
        // the room notice reaching this app.
        assertTrue(host.runUntil(() -> anchorNick.getText().length() == 0, 10_000));
        // 下麦 frees the seat.
        tap(tool.findViewById(R.id.lianmai_btn));
        assertTrue(host.runUntil(() -> seat(anchor, ROOM, 1).get("uid").getAsInt() == 0, 10_000));
        assertTrue(host.runUntil(() -> "LIVE_STEAT_UPLIVE".equals(tool.findViewById(R.id.lianmai_btn).getTag()), 10_000));
    }

    /** The notices the room's panel holds, as text: system lines, "nick: text", "nick 进入房间". */
    static String notices(View chatter) {
        // The returned string has one line per held notice. Text messages give "nick: content",
        // welcome messages give "nick 进入房间", and every other notice gives its toString().
        StringBuilder sb = new StringBuilder();
        try {
            // The panel keeps its adapter in a private field, and the adapter keeps its list in a
            // private "infos" field, so both are read by reflection.
            java.lang.reflect.Field adapterField = com.dorlavan.xunai.ui.view.VCNoticePannel.class.getDeclaredField("noticeAdapter");
            adapterField.setAccessible(true);
            Object adapter = adapterField.get(chatter);
            java.lang.reflect.Field infosField = adapter.getClass().getDeclaredField("infos");
            infosField.setAccessible(true);
            for (Object o : (List<?>) infosField.get(adapter)) {
                Object notice = ((com.dorlavan.entity.NoticeInfo) o).getNotice();
                if (notice instanceof com.dorlavan.entity.RoomTextMessageData) {
                    com.dorlavan.entity.RoomTextMessageData.RoomText t = ((com.dorlavan.entity.RoomTextMessageData) notice).getData();
                    sb.append(t.getUser_info().getNick()).append(": ").append(t.getContent());
                } else if (notice instanceof com.dorlavan.entity.RoomWelcomeMessageData) {
                    sb.append(((com.dorlavan.entity.RoomWelcomeMessageData) notice).getData().getUser_info().getNick()).append(" 进入房间");
                } else {
                    // Notices other than text and welcome are added through toString(). The gift
                    // test depends on this, because it looks for "GiftMessageData" in the result.
                    sb.append(notice);
                }
                sb.append('\n');
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so this helper can be called inside
            // runUntil lambdas.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Test
    public void roomChatReachesEveryMemberAndEmptyTextIsRefused() {
        ImPeer anchor = ImPeer.login(server, PHONE_ANCHOR);
        // The anchor joins the room's IM group before the user enters, so the anchor's sync also
        // receives the user's welcome message.
        anchor.im("/im/group/join", "group", "@TGS#room603951");
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        View page = roomFragment(room).getView();
        View chatter = page.findViewById(R.id.multi_chatter);
        // Another user's entry shows its welcome here; the user's own welcome reached the anchor.
        assertTrue(host.runUntil(() -> anchor.im("/im/sync", "after", "0").toString().contains("roomWelcomeMsg"), 10_000));
        assertTrue(host.runUntil(() -> notices(chatter).contains("本平台倡导绿色直播"), 10_000));
        // A third member enters through the backend alone, and only the room notice can bring its
        // welcome line to this panel.
        assertEquals(200, ImPeer.login(server, "13800001003").app("/live/room/enter", "room_id", ROOM).get("code").getAsInt());
        assertTrue(notices(chatter), host.runUntil(() -> notices(chatter).contains("思思 进入房间"), 10_000));
        tap(page.findViewById(R.id.multi_lianmai_tool).findViewById(R.id.input_msg_btn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.multi_chat_panel).getVisibility());
        // Empty text: the toolbar's check answers, nothing is sent.
        tap(page.findViewById(R.id.tv_send));
        // The empty-text check answers with this toast. The later asserts on the anchor's sync
        // show only the sentence typed next was sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.multi_chat_input)).setText("大家晚上好");
        tap(page.findViewById(R.id.tv_send));
        assertTrue(host.runUntil(() -> notices(chatter).contains("阿杰: 大家晚上好"), 10_000));
        assertTrue(anchor.im("/im/sync", "after", "0").toString().contains("大家晚上好"));
        // The anchor's text shows here too.
        assertEquals(200, anchor.app("/live/room/sendTextMsg", "room_id", ROOM, "content", "欢迎阿杰").get("code").getAsInt());
        assertTrue(host.runUntil(() -> notices(chatter).contains("小雨: 欢迎阿杰"), 10_000));
    }

    /** Taps the last row of the room's chat (a member's line), as a user taps a name there. */
    static void tapLastChatRow(AppHost host, View chatter) {
        android.support.v7.widget.RecyclerView rv = chatter.findViewById(R.id.rvMessagePannel);
        // The chat must hold at least one row, because an empty adapter gives -1 here.
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        // Scrolling only requests the position, so the test polls until a view holder is bound
        // before tapping its row.
        assertTrue(host.runUntil(() -> rv.findViewHolderForAdapterPosition(last) != null, 5_000));
        tap(rv.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.rl_video_chat_notice));
    }

    static ImPeer enterAsPeer(LocalServer server, String phone, String room) {
        // A peer takes three steps to count as a member: it logs in, joins the IM group named
        // after the room id, then enters through the backend.
        ImPeer peer = ImPeer.login(server, phone);
        peer.im("/im/group/join", "group", "@TGS#room" + room);
        assertEquals(200, peer.app("/live/room/enter", "room_id", room).get("code").getAsInt());
        return peer;
    }

    @Test
    public void managersCardBringsDownInvitesAndKicks() {
        // The anchor owns and manages the room.
        MultiRoomActivity room = enter(openRooms(PHONE_ANCHOR), 0);
        View page = roomFragment(room).getView();
        ImPeer user = enterAsPeer(server, PHONE_USER, ROOM);
        // The user takes pos 1 through the backend, which makes seat multi_seat_live2 show their
        // nick here.
        assertEquals(200, user.app("/live/room/link", "room_id", ROOM, "pos", "1").get("code").getAsInt());
        TextView nick = page.findViewById(R.id.multi_seat_live2).findViewById(R.id.multi_bulletin_seat_text2);
        assertTrue(host.runUntil(() -> nick.getText().toString().contains("阿杰"), 10_000));
        // A seat of another: the member card, with the manager's actions.
        tap(page.findViewById(R.id.multi_seat_live2));
        // The card must show both the manager action and the member's nick, because it only acts
        // once the member's info has loaded.
        assertTrue(host.runUntil(() -> AppHost.dialogWith("抱下麦") != null && AppHost.dialogWith("阿杰") != null, 10_000));
        // On a seated member's card, ll_link_button brings the member down, so seat 1 at the
        // backend returns to uid 0.
        tap(AppHost.latestDialog().findViewById(R.id.ll_link_button));
        assertTrue(host.runUntil(() -> seat(user, ROOM, 1).get("uid").getAsInt() == 0, 10_000));
        // Each card is dismissed before the next is opened, so latestDialog() and dialogWith find
        // the new card rather than this one.
        AppHost.latestDialog().dismiss();
        assertTrue(host.runUntil(() -> nick.getText().length() == 0, 10_000));

        // A name in the chat: the card of a member off the seats offers the invitation.
        assertEquals(200, user.app("/live/room/sendTextMsg", "room_id", ROOM, "content", "主播好").get("code").getAsInt());
        View chatter = page.findViewById(R.id.multi_chatter);
        assertTrue(host.runUntil(() -> notices(chatter).contains("阿杰: 主播好"), 10_000));
        tapLastChatRow(host, chatter);
        assertTrue(host.runUntil(() -> AppHost.dialogWith("邀请上麦") != null && AppHost.dialogWith("阿杰") != null, 10_000));
        // The same ll_link_button on an off-seat member's card sends an invitation, and the result
        // is a roomBringUp message in the user's IM sync.
        tap(AppHost.latestDialog().findViewById(R.id.ll_link_button));
        assertTrue(host.runUntil(() -> user.im("/im/sync", "after", "0").toString().contains("roomBringUp"), 10_000));
        AppHost.latestDialog().dismiss();

        // Kick: the member is out of the room and is told so.
        tapLastChatRow(host, chatter);
        // (the card acts once the member's info has come)
        assertTrue(host.runUntil(() -> AppHost.dialogWith("请出房间") != null && AppHost.dialogWith("阿杰") != null, 10_000));
        tap(AppHost.latestDialog().findViewById(R.id.ll_tick_button));
        assertTrue(host.runUntil(() -> user.im("/im/sync", "after", "0").toString().contains("roomTickOut"), 10_000));
        // After the kick, the backend answers the kicked member's room info call with 403.
        assertEquals(403, user.app("/live/room/info", "room_id", ROOM).get("code").getAsInt());
        AppHost.latestDialog().dismiss();

        // The card's avatar opens the member's page.
        tapLastChatRow(host, chatter);
        assertTrue(host.runUntil(() -> AppHost.dialogWith("阿杰") != null, 10_000));
        tap(AppHost.latestDialog().findViewById(R.id.av_avatar));
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.UserDetailActivity.class, 10_000));
        host.current().finish();
        host.returnBelow();
    }

    @Test
    public void theInvitedMemberTakesASeatFromTheDialogAndTheKickedOneLeaves() {
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        ImPeer anchor = ImPeer.login(server, PHONE_ANCHOR);
        // The invitation arrives as a dialog with an accept entry. The backend then places the
        // user on the first free seat, which is pos 1 here.
        assertEquals(200, anchor.app("/live/room/bringUp", "room_id", ROOM, "target_uid", "20002").get("code").getAsInt());
        assertTrue(host.runUntil(() -> AppHost.dialogWith("小雨邀请您上麦") != null, 10_000));
        FeedTestKit.tapText(AppHost.latestDialog(), "立即上麦");
        // The backend gives the first free seat.
        assertTrue(host.runUntil(() -> seat(anchor, ROOM, 1).get("uid").getAsInt() == 20002, 10_000));

        assertEquals(200, anchor.app("/live/room/tickoff", "room_id", ROOM, "target_uid", "20002").get("code").getAsInt());
        // Being kicked makes the room activity finish itself. The test waits for that instead of
        // finishing it.
        assertTrue(host.runUntil(room::isFinishing, 10_000));
        assertEquals("您被请出房间", ShadowToast.getTextOfLatestToast());
        host.returnBelow();
        // The kick also frees the seat the user held at pos 1.
        assertEquals(0, seat(anchor, ROOM, 1).get("uid").getAsInt());
    }

    static int coin(ImPeer peer) {
        // Returns the diamonds balance as the account API reports it, so the tests can compare it
        // before and after a gift.
        return peer.app("/user/get_account").getAsJsonObject("data").getAsJsonObject("account_info").get("coin").getAsInt();
    }

    @Test
    public void roomGiftTakesDiamondsForEachRecipientAndPlaysForTheRoom() {
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        View page = roomFragment(room).getView();
        ImPeer anchor = enterAsPeer(server, PHONE_ANCHOR, ROOM);
        ImPeer me = ImPeer.appUser(server);
        int before = coin(me);
        // The toolbar's gift: the video seats' holders (the anchor) are the recipients.
        tap(page.findViewById(R.id.multi_lianmai_tool).findViewById(R.id.gift_wall_btn));
        // The latest dialog is given as the message, so a failed wait shows which dialog opened
        // instead.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()), host.runUntil(() -> AppHost.latestDialog() instanceof com.dorlavan.xunai.view.dialog.MultiRoomGiftDialog, 10_000));
        android.app.Dialog dialog = AppHost.latestDialog();
        tap(dialog.findViewById(R.id.tv_normal_gift));
        android.support.v7.widget.RecyclerView gifts = normalGifts(room);
        // The normal gift page of the fixture holds four gifts. The test picks the one at adapter
        // position 1.
        assertTrue(host.runUntil(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 4, 10_000));
        host.runUntil(() -> gifts.findViewHolderForAdapterPosition(1) != null, 5_000);
        tap(gifts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llGift));
        tap(dialog.findViewById(R.id.tvGiftSend));
        assertTrue(host.runUntil(() -> "送礼成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // One recipient (the anchor) at the default count, so the drop of 20 is the whole cost of
        // that send.
        assertEquals(before - 20, coin(me));
        assertTrue(host.runUntil(() -> anchor.im("/im/sync", "after", "0").toString().contains("giftMsg"), 10_000));
        View chatter = page.findViewById(R.id.multi_chatter);
        assertTrue(host.runUntil(() -> notices(chatter).contains("GiftMessageData"), 10_000));

        // Both the anchor and the voice seat's member on the seats: one gift each.
        assertEquals(200, anchor.app("/gift/giving", "live_room_id", ROOM, "target_uids", "[20002,20101]",
                "gift_id", "201", "count", "2").get("code").getAsInt());
        assertEquals(200, anchor.app("/gift/giving", "live_room_id", ROOM, "target_uids", "[20002,20101]",
                "gift_id", "201", "count", "2").get("code").getAsInt());
        // Too few diamonds: the code's own answer, nothing taken.
        int left = coin(me);
        // A send costing more than the balance is answered with 402. The balance read just before
        // must then be unchanged.
        assertEquals(402, me.app("/gift/giving", "live_room_id", ROOM, "target_uids", "[20001]",
                "gift_id", "202", "count", "1000").get("code").getAsInt());
        assertEquals(left, coin(me));
    }

    /** The room gift dialog's bag page gives a bag gift (from the bag, not the diamonds); its count picker sends 10 at once. */
    @Test
    public void roomGiftDialogGivesFromTheBagAndTheCountPickerSendsTen() {
        // Both bags are filled before sign-in, so the bag page loads them on first open.
        localserver.GiftBags.put(server, 20002, 102, 2);
        localserver.GiftBags.put(server, 20002, 103, 1);
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        View page = roomFragment(room).getView();
        ImPeer anchor = enterAsPeer(server, PHONE_ANCHOR, ROOM);
        ImPeer me = ImPeer.appUser(server);
        int before = coin(me);
        tap(page.findViewById(R.id.multi_lianmai_tool).findViewById(R.id.gift_wall_btn));
        assertTrue(host.runUntil(() -> AppHost.latestDialog() instanceof com.dorlavan.xunai.view.dialog.MultiRoomGiftDialog, 10_000));
        android.app.Dialog dialog = AppHost.latestDialog();

        tap(dialog.findViewById(R.id.tv_bag_gift));
        View bag = dialog.findViewById(R.id.rvBagGift);
        assertTrue(host.runUntil(() -> AppHost.texts(bag).contains("城堡"), 10_000));
        assertTrue(AppHost.texts(bag), AppHost.texts(bag).contains("真爱戒指") && AppHost.texts(bag).contains("x 2"));
        tap(clickableWith(bag, "城堡"));
        tap(dialog.findViewById(R.id.tvGiftSend));
        // the page reloads the bag: the castle is gone, the diamonds stay
        assertTrue(host.runUntil(() -> !AppHost.texts(bag).contains("城堡") && AppHost.texts(bag).contains("真爱戒指"), 10_000));
        // A bag gift takes nothing from the diamonds, so the balance equals the value read before
        // the dialog opened.
        assertEquals(before, coin(me));
        assertTrue(host.runUntil(() -> anchor.im("/im/sync", "after", "0").toString().contains("城堡"), 10_000));

        tap(dialog.findViewById(R.id.tv_normal_gift));
        android.support.v7.widget.RecyclerView gifts = normalGifts(room);
        assertTrue(host.runUntil(() -> gifts.findViewHolderForAdapterPosition(0) != null, 10_000));
        tap(gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llGift));
        tap(dialog.findViewById(R.id.tvGiftCount));
        // The count picker opens as a PopupWindow, which is found through the application's shadow
        // rather than through the dialog.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        tap(clickableWith(popup.getContentView(), "10"));
        assertEquals("10个", ((TextView) dialog.findViewById(R.id.tvGiftCount)).getText().toString());
        // This lets the main looper run the work left by the picker for 200 ms before the send
        // reads the chosen count.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        tap(dialog.findViewById(R.id.tvGiftSend));
        // Ten of the gift at position 0 cost 100 in total, so each costs 10. The balance is polled
        // because the charge follows the send.
        assertTrue(host.runUntil(() -> coin(me) == before - 100, 10_000));
    }

    /** The nearest view that takes taps around the text shown under root. */
    private static View clickableWith(View root, String text) {
        // This delegates the search and fails with every text under root listed, so a missing
        // label shows what was there.
        View found = MessagingJobsTest.clickableWith(root, text);
        assertNotNull(text + " not in " + AppHost.texts(root), found);
        return found;
    }

    /**
     * Among the gift container's child fragments, this picks the normal-gift page that is both
     * user-visible and has a view, because more than one page may be kept alive.
     */
    static android.support.v7.widget.RecyclerView normalGifts(MultiRoomActivity room) {
        for (android.support.v4.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dorlavan.xunai.ui.fragment.MultiRoomGiftContainerFragment) {
                for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof com.dorlavan.xunai.ui.fragment.MultiRoomNormalGiftFragment && c.getUserVisibleHint() && c.getView() != null) {
                        return c.getView().findViewById(R.id.rvGift);
                    }
                }
            }
        }
        // It throws rather than returning null, so a call made before the dialog's page exists
        // fails at once.
        throw new AssertionError("no gift page");
    }

    /** The lists of the fragments of this type under the manager (nested pages too) that hold rows. */
    static List<Object> rowsOf(android.support.v4.app.FragmentManager fm, Class<?> type, java.util.function.Predicate<android.support.v4.app.Fragment> which) {
        // Depth-first over the manager and, for added fragments, their child managers. It returns
        // the adapter list of the first match, or null when nothing matches yet.
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && which.test(f) && f.getView() != null) {
                return FeedTestKit.<Object>adapter(f.getView().findViewById(R.id.iRecyclerView)).getList();
            }
            // Only added fragments are searched further, since their child managers are what hold
            // the nested pages.
            if (f.isAdded()) {
                List<Object> inner = rowsOf(f.getChildFragmentManager(), type, which);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Reads a private field of the fragment's own class as a string. String.valueOf turns null
     * into "null", so the callers' equals checks never throw.
     */
    static String field(android.support.v4.app.Fragment f, String name) {
        try {
            java.lang.reflect.Field field = f.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return String.valueOf(field.get(f));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins each row as nick=score with single spaces and trims the end, so two rows give "a=30
     * b=10" and null or empty gives "".
     */
    static String ranks(List<Object> rows) {
        StringBuilder sb = new StringBuilder();
        for (Object o : rows == null ? java.util.Collections.emptyList() : rows) {
            com.dorlavan.entity.RankData.RankPageData.RankListData r = (com.dorlavan.entity.RankData.RankPageData.RankListData) o;
            sb.append(r.getUser_info().getNick()).append('=').append(r.getScore()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Joins the row nicks with single spaces. A null list gives "", so runUntil keeps polling
     * until the list loads.
     */
    static String nicks(List<Object> rows) {
        StringBuilder sb = new StringBuilder();
        for (Object o : rows == null ? java.util.Collections.emptyList() : rows) {
            sb.append(((com.dorlavan.entity.AnchorEntity) o).getNick()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void ranksComeFromTheRoomsGiftsAndMembersFromWhoIsIn() {
        // The anchor gives in the room: 爱心 (20) to 阿杰, 玫瑰 (10) each to 阿杰 and 晓晴.
        ImPeer anchor = enterAsPeer(server, PHONE_ANCHOR, ROOM);
        // One 20-diamond gift to one member. The next line sends a 10-diamond gift to each of two
        // members, so the anchor gives 20 + 10 × 2 = 40 in total.
        assertEquals(200, anchor.app("/gift/giving", "live_room_id", ROOM, "target_uids", "[20002]", "gift_id", "202", "count", "1").get("code").getAsInt());
        assertEquals(200, anchor.app("/gift/giving", "live_room_id", ROOM, "target_uids", "[20002,20101]", "gift_id", "201", "count", "1").get("code").getAsInt());
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        tap(roomFragment(room).getView().findViewById(R.id.multi_bulletin_bar).findViewById(R.id.roomLeaderboard));
        android.support.v4.app.FragmentManager fm = room.getSupportFragmentManager();
        Class<?> rankList = com.dorlavan.xunai.ui.fragment.MultiRoomRankListFragment.class;
        // type "0" with rankType "w" is the givers' list, where the anchor's 40 is the only row.
        assertTrue(host.runUntil(() -> "小雨=40".equals(ranks(rowsOf(fm, rankList,
                f -> field(f, "type").equals("0") && field(f, "rankType").equals("w")))), 10_000));
        // The receivers' list (type "1", rankType "a") must read 30 for the member who got both
        // gifts (20 + 10) and 10 for the other.
        assertTrue(ranks(rowsOf(fm, rankList, f -> field(f, "type").equals("1") && field(f, "rankType").equals("w"))),
                host.runUntil(() -> "阿杰=30 晓晴=10".equals(ranks(rowsOf(fm, rankList,
                f -> field(f, "type").equals("1") && field(f, "rankType").equals("a")))), 10_000));
        // The tabs stand side by side.
        assertEquals(room.findViewById(R.id.tv_richer).getTop(), room.findViewById(R.id.tv_online).getTop());
        // Who is in: everyone, and those on the seats.
        Class<?> userList = com.dorlavan.xunai.ui.fragment.MultiRoomUserListFragment.class;
        // Tapping tv_online switches to the members tab. Its lists are then found by their "type"
        // field: "0" for everyone in, "1" for those on seats.
        tap(room.findViewById(R.id.tv_online));
        assertTrue(host.runUntil(() -> "小雨 晓晴 阿杰".equals(nicks(rowsOf(fm, userList, f -> field(f, "type").equals("0")))), 10_000));
        assertTrue(host.runUntil(() -> "小雨 晓晴".equals(nicks(rowsOf(fm, userList, f -> field(f, "type").equals("1")))), 10_000));
    }

    @Test
    public void hostModePkAndReportFromTheNavSheetAndToolbarAndTheHostRecordsListThePeriod() throws Exception {
        // The anchor (host rights) sits on seat 0 of a room with host mode.
        MultiRoomActivity room = enter(openRooms(PHONE_ANCHOR), 0);
        View page = roomFragment(room).getView();
        ImPeer user = enterAsPeer(server, PHONE_USER, ROOM);
        tap(page.findViewById(R.id.right_view));
        // Host mode is switched on from the nav sheet. The backend marks seat 0 with host = 1, and
        // the switch-off below sets it back to 0.
        FeedTestKit.tapText(AppHost.dialogWith("开启主持"), "开启主持");
        assertTrue(host.runUntil(() -> "主持模式成功开启".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(1, seat(user, ROOM, 0).get("host").getAsInt());

        // PK between the two video seats: the panel and its countdown.
        assertEquals(200, user.app("/live/room/link", "room_id", ROOM, "pos", "1").get("code").getAsInt());
        View tool = page.findViewById(R.id.multi_lianmai_tool);
        // With both video seats held, pk_btn is visible, and tapping it starts the PK that the
        // panel shows.
        assertEquals(View.VISIBLE, tool.findViewById(R.id.pk_btn).getVisibility());
        tap(tool.findViewById(R.id.pk_btn));
        assertTrue(host.runUntil(() -> page.findViewById(R.id.rl_pk_panel).getVisibility() == View.VISIBLE, 10_000));
        // The regex accepts any countdown from 4:50 to 4:59.
        assertTrue(host.runUntil(() -> ((TextView) page.findViewById(R.id.tv_pk_time)).getText().toString().matches("4:5\\d"), 10_000));
        assertEquals(1, info(user, ROOM).getAsJsonObject("pk_info").get("state").getAsInt());

        // 关闭主持 ends the period, a second on at least.
        Thread.sleep(1000);
        tap(page.findViewById(R.id.right_view));
        FeedTestKit.tapText(AppHost.dialogWith("关闭主持"), "关闭主持");
        assertTrue(host.runUntil(() -> "主持模式关闭成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(0, seat(user, ROOM, 0).get("host").getAsInt());

        // 举报 opens the report screen.
        tap(page.findViewById(R.id.right_view));
        FeedTestKit.tapText(AppHost.dialogWith("举报"), "举报");
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.ReportActivity.class, 10_000));
        host.current().finish();
        host.returnBelow();

        // The host records (mine → 主播设置 → 主持记录) list the period.
        room.finish();
        host.returnBelow();
        MainActivity main = (MainActivity) host.current();
        tapTab(main.findViewById(R.id.mine));
        tap(main.findViewById(R.id.ll_anchor_settings));
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.AnchorSettingsActivity.class, 10_000));
        tap(host.current().findViewById(R.id.ll_host));
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.HostRecordListActivity.class, 10_000));
        com.dorlavan.xunai.ui.activity.HostRecordListActivity records = (com.dorlavan.xunai.ui.activity.HostRecordListActivity) host.current();
        IRecyclerView list = listOf(records.getSupportFragmentManager(), com.dorlavan.xunai.ui.fragment.HostRecordListFragment.class);
        assertTrue(host.runUntil(() -> adapter(list).getItemCount() == 1, 10_000));
        View row = rowAt(host, list, 0);
        assertTrue(AppHost.texts(row), AppHost.texts(row).contains("房间：小雨的派对"));
        assertTrue(AppHost.texts(row), AppHost.texts(row).contains("合格"));
        // Takes the text just before " | 持续时间(分钟)" and drops everything up to the last " | "
        // before it, so "x | 0.02 | 持续时间(分钟)" yields "0.02".
        String minutes = AppHost.texts(row).split(" \\| 持续时间\\(分钟\\)")[0].replaceAll(".* \\| ", "");
        assertTrue(AppHost.texts(row), Float.parseFloat(minutes) > 0);
    }

    @Test
    public void soundSettingsAreSavedAndReadBack() {
        MultiRoomActivity room = enter(openRooms(PHONE_USER), 0);
        View tool = roomFragment(room).getView().findViewById(R.id.multi_lianmai_tool);
        tap(tool.findViewById(R.id.iv_sound));
        assertTrue(host.runUntil(() -> AppHost.latestDialog() instanceof com.dorlavan.xunai.view.dialog.SoundDialog, 10_000));
        android.app.Dialog dialog = AppHost.latestDialog();
        ((android.widget.SeekBar) dialog.findViewById(R.id.sb_mic)).setProgress(60);
        ((android.widget.SeekBar) dialog.findViewById(R.id.sb_other)).setProgress(35);
        // 摇滚: the third reverb.
        android.view.ViewGroup reverbs = dialog.findViewById(R.id.all_reverberations);
        // Child index 2 is the third reverb option, which the app saves under "reverb" with the
        // code 9 checked below.
        tap(reverbs.getChildAt(2));
        dialog.dismiss();
        // Idling the main looper lets the work queued by dismiss run before the preferences are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Mode 0 is Context.MODE_PRIVATE. Reading with default 0 means a key that was never saved
        // fails the equals checks below.
        android.content.SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("zego_preferences_volume", 0);
        assertEquals(60, saved.getInt("capture_volume", 0));
        assertEquals(35, saved.getInt("play_volume", 0));
        assertEquals(9, saved.getInt("reverb", 0));
        // Opened again, the dialog shows what was set.
        tap(tool.findViewById(R.id.iv_sound));
        assertTrue(host.runUntil(() -> AppHost.latestDialog() instanceof com.dorlavan.xunai.view.dialog.SoundDialog, 10_000));
        assertEquals(60, ((android.widget.SeekBar) AppHost.latestDialog().findViewById(R.id.sb_mic)).getProgress());
        assertEquals(35, ((android.widget.SeekBar) AppHost.latestDialog().findViewById(R.id.sb_other)).getProgress());
        // The reverb is read back from the manager singleton rather than from the dialog.
        assertEquals(9, com.dorlavan.xunai.liveroom.ZegoApiManager.ins().getReverberation().getCode());
        AppHost.latestDialog().dismiss();
    }
}
