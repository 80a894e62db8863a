/*
 * Exercises gifting from an anchor's page while the app is signed in as USER, and checks the
 * effects through ImPeer calls to the LocalServer. The checks cover the sender's diamond ('coin')
 * balance, the anchor's 'point' balance, intimacy, the gift message her account syncs, and the
 * bag's contents. giftDialog is the common start: it opens UserDetailActivity for uid 20001, waits
 * for the page, opens the gift dialog and waits for its gifts and the balance. Rows and popup
 * items are reached by finding their label text and climbing to the nearest parent with a click
 * listener. Each test starts its own server, so every balance starts from the same values.
 */
package com.dorlavan.xunai;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.find;
import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gifts from the user 阿杰 (20002, 300 diamonds) to the anchor 小雨 (20001) through the gift dialog
 * of her page, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    private static final String ANCHOR = "13800000001";
    private static final String USER = "13800000002";

    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.signOut();
        server.stop();
    }

    private static <T extends View> T findType(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int account(ImPeer peer, String key) {
        // Reads one integer of account_info from /user/get_account as that peer. The tests read
        // 'coin' as diamonds and 'point' as the anchor's credit.
        return peer.app("/user/get_account").getAsJsonObject("data").getAsJsonObject("account_info").get(key).getAsInt();
    }

    /** 小雨's page with the gift dialog open and its gifts page loaded. */
    private Dialog giftDialog() {
        MainActivity main = host.startSignedIn(server, USER, 30_000);
        AnchorEntity anchor = new AnchorEntity();
        anchor.setUid(20001);
        UserDetailActivity.start(main, anchor);
        assertTrue(host.runUntilShowing(UserDetailActivity.class, 10_000));
        UserDetailActivity detail = (UserDetailActivity) host.current();
        assertTrue(host.runUntil(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("UID: 20001"), 15_000));

        tap(detail.findViewById(R.id.tvGift));
        // The dialog is read right after the tap, so the tap must show it without waiting on the
        // looper.
        Dialog dialog = AppHost.latestDialog();
        assertNotNull(dialog);
        View decor = dialog.getWindow().getDecorView();
        // Waits for both the rose and the '>300' balance text, 300 being the sender's starting
        // diamonds.
        assertTrue(host.runUntil(() -> find(decor, "玫瑰") != null && find(decor, ">300") != null, 10_000));
        return dialog;
    }

    /** The gift row of the name, on the page showing. */
    private static View giftRow(View decor, String name) {
        View label = find(decor, name);
        assertNotNull(name + " not in " + AppHost.texts(decor), label);
        return clickable(label);
    }

    /** The nearest view up from this one that takes taps. */
    private static View clickable(View view) {
        // Climbs parents until one has a click listener. With no such ancestor, the loop ends in
        // an exception rather than returning.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** 10 roses: 100 diamonds off, her points up, intimacy up, she gets the giftMsg, and the chat opens. */
    @Test
    public void tenRosesTakeTheDiamondsCreditHerAndReachHer() {
        Dialog dialog = giftDialog();
        View decor = dialog.getWindow().getDecorView();
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        int pointBefore = account(anchor, "point");

        tap(giftRow(decor, "玫瑰"));
        tap(decor.findViewById(R.id.tvGiftCount));
        // The count picker is a PopupWindow, taken as the latest one the shadow application
        // recorded.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View ten = find(popup.getContentView(), "10");
        // ten is null when no visible '10' exists, so clickable is only called on a found label
        // and the assertNotNull reports the miss.
        View popupItem = ten == null ? null : clickable(ten);
        assertNotNull("the count popup", popupItem);
        tap(popupItem);
        assertEquals("10个", ((TextView) decor.findViewById(R.id.tvGiftCount)).getText().toString());
        // Runs the looper for 300 ms, ignoring the result, so the count change has settled before
        // sending.
        host.runUntil(() -> false, 300);

        tap(decor.findViewById(R.id.tvGiftSend));
        assertTrue(host.runUntilShowing(ChatActivity.class, 10_000));
        // 300 − 200 = 100 diamonds for 10 roses, 10 each; the anchor's points must rise by the
        // same 100.
        assertEquals(200, account(ImPeer.appUser(server), "coin"));
        assertEquals(pointBefore + 100, account(anchor, "point"));

        JsonObject gift = null;
        // Scans every synced message and keeps the inner data object of the last one whose elem
        // data string contains the giftMsg key.
        for (JsonElement m : anchor.sync().getAsJsonArray("messages")) {
            JsonObject elem = m.getAsJsonObject().getAsJsonObject("elem");
            if (elem.has("data") && elem.get("data").getAsString().contains("\"giftMsg\"")) {
                gift = JsonParser.parseString(elem.get("data").getAsString()).getAsJsonObject().getAsJsonObject("data");
            }
        }
        assertNotNull(gift);
        assertEquals(10, gift.get("gift_count").getAsInt());
        assertEquals("玫瑰", gift.getAsJsonObject("gift_info").get("name").getAsString());
        // Intimacy toward uid 20002 equals the 100 diamonds spent.
        assertEquals(100, anchor.app("/user/intimacy/info", "target_uid", "20002").getAsJsonObject("data")
                .getAsJsonObject("intimacy").get("amount").getAsInt());
    }

    /** His bag (2 rings, a castle): the castle goes from the bag, not the diamonds; 一键兑换 turns the rest into diamonds. */
    @Test
    public void aBagGiftComesFromTheBagAndTheRestIsExchangedForDiamonds() {
        // Puts two of gift 102 and one of gift 103 into the bag of uid 20002 before the app
        // starts, so the bag page shows them on its first load.
        localserver.GiftBags.put(server, 20002, 102, 2);
        localserver.GiftBags.put(server, 20002, 103, 1);
        Dialog dialog = giftDialog();
        View decor = dialog.getWindow().getDecorView();
        ImPeer anchor = ImPeer.login(server, ANCHOR);
        int pointBefore = account(anchor, "point");

        tap(decor.findViewById(R.id.tv_bag_gift));
        View bagPage = decor.findViewById(R.id.rvBagGift);
        assertTrue(host.runUntil(() -> find(bagPage, "城堡") != null, 10_000));
        assertEquals(View.VISIBLE, decor.findViewById(R.id.tv_exchange).getVisibility());
        String shown = AppHost.texts(bagPage);
        assertTrue(shown, shown.contains("真爱戒指") && shown.contains("x 2") && shown.contains("x 1"));
        tap(giftRow(bagPage, "城堡"));
        tap(decor.findViewById(R.id.tvGiftSend));
        assertTrue(host.runUntilShowing(ChatActivity.class, 10_000));
        // The balance stays at 300 because the castle comes out of the bag, while the anchor's
        // points rise by 999.
        assertEquals(300, account(ImPeer.appUser(server), "coin"));
        assertEquals(pointBefore + 999, account(anchor, "point"));
        String bag = ImPeer.appUser(server).app("/voucher/list").toString();
        assertTrue(bag, !bag.contains("城堡") && bag.contains("真爱戒指"));

        // Goes back to the user page and opens a new gift dialog to see the bag as it is now.
        host.back();
        UserDetailActivity detail = (UserDetailActivity) host.current();
        tap(detail.findViewById(R.id.tvGift));
        Dialog again = AppHost.latestDialog();
        View page = again.getWindow().getDecorView();
        tap(page.findViewById(R.id.tv_bag_gift));
        View bagAgain = page.findViewById(R.id.rvBagGift);
        assertTrue(host.runUntil(() -> find(bagAgain, "真爱戒指") != null, 10_000));
        assertEquals(null, find(bagAgain, "城堡"));
        tap(page.findViewById(R.id.tv_exchange));
        Dialog confirm = AppHost.dialogWith("确认将礼物背包中全部的礼物兑换成钻石吗？");
        assertNotNull(confirm);
        tap(find(confirm.getWindow().getDecorView(), "全部兑换"));
        // Waits for the balance text '>1340': 300 plus 1040 for the two remaining rings, 520 each.
        assertTrue(host.runUntil(() -> find(page, ">1340") != null, 10_000));
        assertEquals(null, find(bagAgain, "真爱戒指"));
        assertEquals(1340, account(ImPeer.appUser(server), "coin"));
    }

    /** A car (1314) asks for the gift agreement first; signed, it is refused for too few diamonds with the recharge offer. */
    @Test
    public void aBigGiftNeedsTheAgreementThenTheDiamonds() {
        Dialog dialog = giftDialog();
        View decor = dialog.getWindow().getDecorView();

        tap(giftRow(decor, "跑车"));
        tap(decor.findViewById(R.id.tvGiftSend));
        // Waits for some dialog other than the gift dialog, which must be the agreement dialog.
        assertTrue(host.runUntil(() -> AppHost.latestDialog() != dialog && AppHost.latestDialog() != null, 10_000));
        Dialog agreement = AppHost.latestDialog();
        assertTrue(agreement.getClass().getSimpleName(), agreement instanceof com.dorlavan.xunai.view.dialog.SendGiftSignAgreementDialog);
        View agree = agreement.getWindow().getDecorView().findViewById(R.id.btn_dialog_right);
        tap(agree);
        // Waits for the agreement dialog to close, ignoring the result; a second send is then
        // needed.
        host.runUntil(() -> !agreement.isShowing(), 10_000);

        tap(decor.findViewById(R.id.tvGiftSend));
        // With 300 diamonds the 1314 car is refused; the balance below must be unchanged.
        assertTrue(host.runUntil(() -> AppHost.dialogWith("钻石不足，需要立即充值！") != null, 10_000));
        assertEquals(300, account(ImPeer.appUser(server), "coin"));
    }

    /** Her gift ranking sums the gifts she got by gift, the most diamonds first; her intimacy list puts the giver first. */
    @Test
    public void herRankingsShowTheGiftsAndTheGiver() {
        MainActivity main = host.startSignedIn(server, USER, 30_000);
        ImPeer me = ImPeer.appUser(server);
        // Gives through the backend directly as the app's user: gift 201 three times and later
        // twice more, and gift 101 once, so the page must add counts per gift.
        me.app("/gift/giving", "target_uid", "20001", "gift_id", "201", "count", "3", "room_id", "0");
        me.app("/gift/giving", "target_uid", "20001", "gift_id", "101", "count", "1", "room_id", "0");
        me.app("/gift/giving", "target_uid", "20001", "gift_id", "201", "count", "2", "room_id", "0");
        AnchorEntity anchor = new AnchorEntity();
        anchor.setUid(20001);
        UserDetailActivity.start(main, anchor);
        assertTrue(host.runUntilShowing(UserDetailActivity.class, 10_000));
        UserDetailActivity detail = (UserDetailActivity) host.current();
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.llGift) != null
                && detail.findViewById(R.id.llGift).getVisibility() == View.VISIBLE, 15_000));

        tap(detail.findViewById(R.id.llGift));
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.GiftActivity.class, 10_000));
        View gifts = host.current().getWindow().getDecorView();
        assertTrue(host.runUntil(() -> AppHost.texts(gifts).contains("告白气球"), 10_000));
        String shown = AppHost.texts(gifts);
        // The gift worth more diamonds in total comes first, so '告白气球' must come before '玫瑰'.
        assertTrue(shown, shown.indexOf("告白气球") < shown.indexOf("玫瑰"));
        // 300 − 198 = 102 diamonds spent on five of gift 201 and one of gift 101.
        assertEquals(198, account(me, "coin"));
        // Turned (the screen is made again), it shows her gifts again.
        host.controller().recreate();
        View turned = host.current().getWindow().getDecorView();
        assertTrue(host.runUntil(() -> AppHost.texts(turned).contains("告白气球"), 10_000));

        host.back();
        // Back on the user page, waits for the intimacy entry before tapping it.
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.llIntimacy) != null, 5_000));
        tap(detail.findViewById(R.id.llIntimacy));
        assertTrue(host.runUntilShowing(com.dorlavan.xunai.ui.activity.IntimacyActivity.class, 10_000));
        View intimacy = host.current().getWindow().getDecorView();
        // The giver's name must show in the anchor's intimacy list.
        assertTrue(host.runUntil(() -> AppHost.texts(intimacy).contains("阿杰"), 10_000));
    }
}
