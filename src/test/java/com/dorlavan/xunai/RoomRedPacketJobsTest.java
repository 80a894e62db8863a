/*
 * Robolectric tests of red packets and the smash-egg draw in a multi-person room, run against a
 * LocalServer that each test starts and stops. Every test drives the app through AppHost. It taps
 * views and then polls with runUntil until the screen, a toast or a server balance reaches the
 * expected state. The anchor's side and the payments run as ImPeer calls straight to the server's
 * app endpoints, so the signed-in app only sees their effects through its own polling. tearDown
 * unwinds every screen above MainActivity before it signs out and stops the server.
 */
package com.dorlavan.xunai;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.activity.RedPacketListActivity;
import com.dorlavan.xunai.ui.activity.RedPacketLiveRoomActivity;
import com.dorlavan.xunai.ui.activity.RedPacketPublishActivity;
import com.dorlavan.xunai.ui.fragment.MultiplayerListFragment;
import com.dorlavan.xunai.ui.fragment.SmashDiamondEggFragment;
import com.dorlavan.xunai.view.dialog.SmashEggDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.FeedTestKit.adapter;
import static com.dorlavan.xunai.FeedTestKit.listOf;
import static com.dorlavan.xunai.FeedTestKit.rowAt;
import static com.dorlavan.xunai.FeedTestKit.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets and the smash-egg draw inside a multi-person room (小雨的派对, 603951, entered from
 * the tab 直播): the room's packet icon and its packets, and the draw with its big wins told to
 * the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoomRedPacketJobsTest {

    /**
     * Phone of the room's anchor, who publishes packets through ImPeer and never through the app.
     */
    static final String PHONE_ANCHOR = "13800000001";
    /** 20002 阿杰, a user with 300 diamonds. */
    static final String PHONE_USER = "13800000002";
    /**
     * Room id that inRoom checks against the entered room's info, so every path into a room must
     * land on this one.
     */
    static final String ROOM = "603951";

    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        // A fresh server per test keeps balances and packets from leaking between tests; for
        // example, the 300-diamond start in the first test relies on it.
        server = LocalServer.start();
        host = new AppHost();
        // Clears toasts left over from an earlier test, so that showedToast only matches toasts
        // raised in this one.
        ShadowToast.reset();
        RoomJobsTest.roomUser();
    }

    @After
    public void tearDown() {
        // The null check comes second because a null current activity is not an instance of
        // MainActivity; this loop stops either at the main screen or when nothing is left.
        while (!(host.current() instanceof MainActivity) && host.current() != null) {
            host.current().finish();
            host.returnBelow();
        }
        // Signing out happens before the server stops.
        host.signOut();
        server.stop();
    }

    /** Signs in, opens 直播 and enters the first room (小雨的派对). */
    private MultiRoomActivity enterRoom(String phone) {
        // Signs in and waits up to 30 s for MainActivity; the tab tapped next is the live tab that
        // lists the rooms.
        MainActivity main = host.startSignedIn(server, phone, 30_000);
        tapTab(main.findViewById(R.id.video));
        IRecyclerView list = listOf(main.getSupportFragmentManager(), MultiplayerListFragment.class);
        // The list loads from the server, so the first row can only be tapped once the adapter has
        // items.
        assertTrue(host.runUntil(() -> adapter(list).getItemCount() > 0, 15_000));
        tap(rowAt(host, list, 0));
        return inRoom();
    }

    /**
     * Waits for the room screen and for its room fragment's view, then asserts that the room is
     * the expected one. It returns only a fully built room, so callers can search its page at
     * once.
     */
    private MultiRoomActivity inRoom() {
        assertTrue(host.runUntilShowing(MultiRoomActivity.class, 15_000));
        MultiRoomActivity room = (MultiRoomActivity) host.current();
        assertTrue(host.runUntil(() -> RoomJobsTest.roomFragment(room) != null
                && RoomJobsTest.roomFragment(room).getView() != null, 10_000));
        assertEquals(ROOM, room.getRoomInfo().getRoom_id());
        return room;
    }

    /**
     * Gives the resource id that the image's drawable was created from, or 0 when there is no
     * drawable; 0 never matches an R.drawable id, so a wait keeps polling instead of failing with
     * a null pointer.
     */
    private static int drawable(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row of the packet with this text in the screen's list, once the list has it. */
    private View packetRow(Activity screen, String content) {
        // Only rows the RecyclerView has laid out are its children, so a packet that sits below
        // the visible rows would not be found.
        RecyclerView list = screen.findViewById(R.id.iRecyclerView);
        // A one-slot array lets the polling lambda hand back the matching row, since a lambda
        // cannot assign a local.
        View[] row = new View[1];
        assertTrue("no row " + content, host.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv_content);
                // contentEquals compares the CharSequence directly, so styled text still matches
                // without a toString.
                if (tv != null && content.contentEquals(tv.getText())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 10_000));
        return row[0];
    }

    /**
     * Follows one packet from the room's toolbar through to the anchor's packet being grabbed, and
     * checks the user's balance at the end.
     */
    @Test
    public void theRoomsIconShowsItsPacketAndOpensTheRoomsPacketsToGrab() {
        MultiRoomActivity room = enterRoom(PHONE_USER);
        View page = RoomJobsTest.roomFragment(room).getView();
        ImageView icon = page.findViewById(R.id.iv_redpacket);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_redpacket).getVisibility());
        // The room has no packet yet: the waiting icon.
        assertTrue(host.runUntil(() -> drawable(icon) == R.drawable.live_room_redpacket_wait, 10_000));

        // The toolbar's red packet publishes one for the room.
        tap(page.findViewById(R.id.multi_lianmai_tool).findViewById(R.id.redpacket_btn));
        // Publishing from the room's toolbar passes the room along, which is why this packet later
        // shows in the room's list.
        assertTrue(host.runUntilShowing(RedPacketPublishActivity.class, 10_000));
        RedPacketPublishActivity publish = (RedPacketPublishActivity) host.current();
        type(publish, R.id.et_coin, "40");
        type(publish, R.id.et_count, "2");
        type(publish, R.id.et_content, "派对开始啦");
        tap(publish.findViewById(R.id.tv_button));
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("发布红包成功"), 10_000));
        // The publish screen finishes itself after success; returnBelow then brings the room back
        // into focus.
        assertTrue(host.runUntil(publish::isFinishing, 5_000));
        host.returnBelow();
        // The anchor publishes one for the room in her app, and one outside it.
        ImPeer anchor = ImPeer.login(server, PHONE_ANCHOR);
        // live_room_id ties this packet to the room; the next call leaves it out, so that packet
        // must not appear in the room's list.
        assertEquals(200, anchor.app("/redpacket/create", "coin", "60", "count", "3", "type", "0", "subtype", "0",
                "content", "小雨请大家", "live_room_id", ROOM).get("code").getAsInt());
        assertEquals(200, anchor.app("/redpacket/create", "coin", "10", "count", "1", "type", "0", "subtype", "0",
                "content", "不在房间的红包").get("code").getAsInt());

        // The room's poll brings its packet: the icon to grab.
        assertTrue(host.runUntil(() -> drawable(icon) == R.drawable.live_room_redpacket_grab, 15_000));
        // The same container that was checked as visible at the start opens the room's packet
        // list.
        tap(page.findViewById(R.id.rl_redpacket));
        assertTrue(host.runUntilShowing(RedPacketLiveRoomActivity.class, 10_000));
        RedPacketLiveRoomActivity packets = (RedPacketLiveRoomActivity) host.current();
        View decor = packets.getWindow().getDecorView();
        assertTrue(AppHost.texts(decor).contains("小雨的派对的红包"));
        View mine = packetRow(packets, "派对开始啦");
        assertTrue(AppHost.texts(mine), AppHost.texts(mine).contains("共40钻"));
        View hers = packetRow(packets, "小雨请大家");
        // The anchor's 60 diamonds over 3 packets give 20 per packet, the amount this row shows.
        assertTrue(AppHost.texts(hers), AppHost.texts(hers).contains("20钻/个"));
        // only the room's two
        assertEquals(2, adapter((IRecyclerView) packets.findViewById(R.id.iRecyclerView)).getItemCount());

        // Grab the anchor's packet from the room's list.
        tap(hers.findViewById(R.id.tv_grab_btn1));
        // The result dialog is built after the grab reply arrives, so both the dialog and its
        // amount view are awaited.
        assertTrue(host.runUntil(() -> AppHost.latestDialog() != null
                && AppHost.latestDialog().findViewById(R.id.tv_coin) != null, 10_000));
        assertEquals("20", ((TextView) AppHost.latestDialog().findViewById(R.id.tv_coin)).getText().toString());
        // The 300 starting diamonds, minus the 40 paid for the user's own packet, plus the 20
        // grabbed, leave 280.
        assertEquals(300 - 40 + 20, RoomJobsTest.coin(ImPeer.appUser(server)));
    }

    /**
     * Checks that in the general list a room-bound packet swaps its grab button for an entry into
     * its room.
     */
    @Test
    public void aRoomsPacketInTheRedPacketListEntersItsRoom() {
        // The packet is created before the app starts, so the list already holds it on its first
        // load.
        ImPeer anchor = ImPeer.login(server, PHONE_ANCHOR);
        assertEquals(200, anchor.app("/redpacket/create", "coin", "60", "count", "3", "type", "0", "subtype", "0",
                "content", "小雨请大家", "live_room_id", ROOM).get("code").getAsInt());
        // 我的 → 红包: the room's packet offers its room instead of the grab.
        MainActivity main = host.startSignedIn(server, PHONE_USER, 30_000);
        tapTab(main.findViewById(R.id.mine));
        assertTrue(host.runUntil(() -> main.findViewById(R.id.ll_redpacket) != null
                && main.findViewById(R.id.ll_redpacket).isShown(), 10_000));
        tap(main.findViewById(R.id.ll_redpacket));
        assertTrue(host.runUntilShowing(RedPacketListActivity.class, 10_000));
        View row = packetRow(host.current(), "小雨请大家");
        // A room packet hides the direct grab button and shows the ll_grab entry instead; ll_grab
        // is tapped next.
        assertEquals(View.GONE, row.findViewById(R.id.tv_grab_btn1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_grab).getVisibility());
        tap(row.findViewById(R.id.ll_grab));
        inRoom();
    }

    /** Buys diamonds for the signed-out user as a paid Alipay order does (the payment service's notice). */
    private static void paid(ImPeer buyer, String item) {
        // The order number returned by the pay call is the out_trade_no that the notify call must
        // quote; TRADE_SUCCESS marks the order as paid.
        JsonObject order = buyer.app("/pay/aliApp/pay", "item_id", item).getAsJsonObject("data");
        assertEquals(200, buyer.app("/pay/aliApp/notify", "out_trade_no", order.get("order_no").getAsString(),
                "trade_status", "TRADE_SUCCESS").get("code").getAsInt());
    }

    /**
     * Returns the draw dialog only once its view exists, so a dialog that is added but not yet
     * created still counts as absent.
     */
    private static SmashEggDialog eggDialog(MultiRoomActivity room) {
        for (Fragment f : RoomJobsTest.roomFragment(room).getChildFragmentManager().getFragments()) {
            if (f instanceof SmashEggDialog && f.getView() != null) {
                return (SmashEggDialog) f;
            }
        }
        return null;
    }

    /**
     * Looks inside the dialog's own child fragments, where the diamond-egg page is hosted after
     * its tab is tapped.
     */
    private static SmashDiamondEggFragment diamondEgg(SmashEggDialog dialog) {
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof SmashDiamondEggFragment && f.getView() != null) {
                return (SmashDiamondEggFragment) f;
            }
        }
        return null;
    }

    /**
     * Buys diamonds, opens the draw from the home tab, smashes a hundred diamond eggs, checks that
     * the room's chat reports the big wins, and reopens the draw from the room's own egg.
     */
    @Test
    public void theHomesEggEntersTheRoomWithTheDrawAndABigWinShowsInTheRoom() {
        // 20000 diamonds bought earlier: a hundred diamond eggs, nearly a third of them big wins.
        ImPeer buyer = ImPeer.login(server, PHONE_USER);
        // Both purchases complete before sign-in, so the balance the dialog first shows already
        // includes them.
        paid(buyer, "6");
        paid(buyer, "6");
        // The home tab's egg: the configured room opens with the draw showing.
        MainActivity main = host.startSignedIn(server, PHONE_USER, 30_000);
        tap(main.findViewById(R.id.iv_smash_egg));
        MultiRoomActivity room = inRoom();
        View page = RoomJobsTest.roomFragment(room).getView();
        assertTrue(host.runUntil(() -> eggDialog(room) != null, 10_000));
        SmashEggDialog dialog = eggDialog(room);
        assertTrue(host.runUntil(() -> ">20260".contentEquals(((TextView) dialog.getView().findViewById(R.id.tv_coin)).getText()), 10_000));

        tap(dialog.getView().findViewById(R.id.ll_diamond_egg));
        assertTrue(host.runUntil(() -> diamondEgg(dialog) != null, 10_000));
        View egg = diamondEgg(dialog).getView();
        tap(egg.findViewById(R.id.se_count_100));
        tap(egg.findViewById(R.id.ll_smash_egg_button));
        // The draw's result text appears only after the server answers, so the test waits for it
        // before it reads the balance.
        assertTrue(host.runUntil(() -> AppHost.texts(dialog.getView()).contains("本次中奖"), 10_000));
        assertEquals(">260", ((TextView) dialog.getView().findViewById(R.id.tv_coin)).getText().toString());

        // The big wins reach the room's group: its chat shows them.
        View chatter = page.findViewById(R.id.multi_chatter);
        // The chat texts are passed as the assertion message, so a failure shows what the chat
        // held.
        assertTrue(AppHost.texts(chatter), host.runUntil(() -> AppHost.texts(chatter).contains("阿杰 砸金蛋 砸中了"), 10_000));
        dialog.dismiss();
        // In the room, its own egg opens the draw again.
        host.runUntil(() -> eggDialog(room) == null, 5_000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_smash_egg).getVisibility());
        tap(page.findViewById(R.id.iv_smash_egg));
        assertTrue(host.runUntil(() -> eggDialog(room) != null, 10_000));
        assertNotNull(eggDialog(room).getView().findViewById(R.id.ll_smash_egg_button));
    }
}
