package com.dorlavan.xunai;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.fragment.SmashDiamondEggFragment;
import com.dorlavan.xunai.view.dialog.SmashEggDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smash-egg draw against the local server, the dialog shown over MainActivity as the room's
 * fragment shows it: SmashEggDialog.newInstance(0, room id) in its fragment manager (in a room
 * itself: RoomRedPacketJobsTest). Seeded (redpacket.json): golden egg 20 diamonds and 2 points a smash, diamond
 * egg 200 (its animation not set), big wins of 小林 (跑车) and 大伟 (游艇) on the red list.
 */
@RunWith(RobolectricTestRunner.class)
public class SmashEggJobsTest {

    /** 20002 阿杰, a user with 300 diamonds and no points. */
    private static final String USER = "13800000002";

    private LocalServer server;
    private AppHost host;
    private MainActivity main;
    private SmashEggDialog dialog;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
        main = host.startSignedIn(server, USER, 30_000);
    }

    @After
    public void tearDown() {
        host.signOut();
        server.stop();
    }

    private JsonObject as(String phone, String path) throws Exception {
        JsonObject login = JsonParser.parseString(server.login(phone)).getAsJsonObject();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("uid", login.get("uid").getAsString());
        c.setRequestProperty("token", login.get("login_token").getAsString());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data");
        }
    }

    /** Shows the dialog as the room does, without idling the main looper (no answer is in yet). */
    private void showDialog() {
        dialog = SmashEggDialog.newInstance(0, "room-8001");
        dialog.show(main.getSupportFragmentManager(), "");
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private View view(int id) {
        return dialog.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String screen() {
        return AppHost.texts(dialog.getView());
    }

    private boolean shows(String text) {
        return host.runUntil(() -> screen().contains(text), 10_000);
    }

    private void showDialogLoaded() {
        showDialog();
        assertTrue(host.runUntil(() -> text(R.id.tv_egg_des).equals("每次20钻石得2积分")
                && text(R.id.tv_coin).equals(">300"), 10_000));
    }

    /** The shown record list's rows: how many gifts in all, and how many rows say 惊喜大奖. */
    private int[] giftsIn(View root) {
        RecyclerView list = root.findViewById(R.id.rv_records);
        int gifts = 0;
        int big = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            gifts += Integer.parseInt(((TextView) row.findViewById(R.id.tv_gift_count)).getText().toString().substring(2));
            big += AppHost.texts(row).contains("（惊喜大奖）") ? 1 : 0;
        }
        return new int[]{gifts, big};
    }

    /** Closes the open page (result, records, rules...) with its close button. */
    private void closePage() {
        tap(dialog.getView().findViewById(R.id.fl_fragment_container).findViewById(R.id.ll_close_btn));
    }

    @Test
    public void tenSmashesChargeDrawCreditAndShowInTheRecords() throws Exception {
        showDialogLoaded();
        // the pool and the rules come with the config
        tap(view(R.id.iv_pool));
        assertTrue(main.getSupportFragmentManager().getFragments() + " " + screen(), shows("本期奖池"));
        assertTrue(screen(), screen().contains("火箭") && screen().contains("跑车") && screen().contains("棒棒糖"));
        closePage();
        tap(view(R.id.iv_rule));
        assertTrue(shows("活动规则"));
        assertTrue(screen().contains("每砸一次金蛋消耗20钻石"));
        closePage();

        tap(view(R.id.se_count_10));
        tap(view(R.id.ll_smash_egg_button));

        assertTrue(shows("本次中奖"));
        host.runUntil(() -> false, 300);
        int[] won = giftsIn(view(R.id.fl_fragment_container));
        assertEquals(10, won[0]);
        assertEquals(">100", text(R.id.tv_coin));
        assertEquals("积分:20", text(R.id.tv_diamond_text));
        // the 200 diamonds spent are the luck: 玫瑰花 reached, 爱心 next
        assertEquals("玫瑰花\n10钻石", text(R.id.tv_current_gift));
        assertEquals("爱心\n66钻石", text(R.id.tv_update_gift));
        assertEquals("0%", text(R.id.tv_progress));

        // 记录: the user's draws
        closePage();
        tap(view(R.id.iv_record));
        assertTrue(shows("中奖纪录"));
        assertEquals(10, giftsIn(view(R.id.fl_fragment_container))[0]);

        // 红榜: everyone's big wins
        closePage();
        tap(view(R.id.iv_rank));
        assertTrue(shows("砸蛋榜单"));
        String rank = screen();
        assertTrue(rank, rank.contains("小林") && rank.contains("大伟") && !rank.contains("阿May"));

        // the gifts are in the bag; each big win is on the floating banner
        JsonObject bag = as(USER, "/voucher/list");
        int inBag = 0;
        for (JsonElement item : bag.getAsJsonObject("package").getAsJsonArray("gift")) {
            inBag += item.getAsJsonObject().get("count").getAsInt();
        }
        assertEquals(10, inBag);
        int banners = 0;
        for (JsonElement n : as("13800002001", "/system/notice/floatingScreen?last_id=0").getAsJsonArray("list")) {
            JsonObject info = n.getAsJsonObject().getAsJsonObject("info");
            if (n.getAsJsonObject().get("type").getAsInt() == 4001
                    && info.getAsJsonObject("user_info").get("uid").getAsInt() == 20002) {
                assertEquals("room-8001", info.get("live_room_id").getAsString());
                banners++;
            }
        }
        assertEquals(won[1], banners);
    }

    @Test
    public void aSmashWaitsForTheConfigAndTooFewDiamondsAsksForARecharge() {
        showDialog();
        // tapped before the config (with the egg's animation) is in: nothing is smashed
        tap(view(R.id.ll_smash_egg_button));
        assertTrue(host.runUntil(() -> text(R.id.tv_egg_des).equals("每次20钻石得2积分"), 10_000));
        host.runUntil(() -> false, 500);
        assertEquals(">300", text(R.id.tv_coin));
        assertFalse(screen().contains("本次中奖"));

        tap(view(R.id.ll_smash_egg_button));
        assertTrue(shows("本次中奖"));
        assertEquals(">280", text(R.id.tv_coin));

        // 100 smashes cost 2000 diamonds: the server's 402, the recharge dialog instead of this one
        closePage();
        tap(view(R.id.se_count_100));
        tap(view(R.id.ll_smash_egg_button));
        assertTrue(host.runUntil(() -> AppHost.dialogWith("钻石不足，需要立即充值！") != null, 10_000));
        assertTrue(host.runUntil(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing(), 10_000));
    }

    @Test
    public void theDiamondEggWithoutAnAnimationStillShowsItsResult() {
        showDialogLoaded();
        tap(view(R.id.ll_diamond_egg));
        assertTrue(host.runUntil(() -> diamondEgg() != null && diamondEgg().getView() != null, 10_000));
        View egg = diamondEgg().getView();
        assertEquals("消耗200钻+0积分", ((TextView) egg.findViewById(R.id.tv_egg_des)).getText().toString());
        tap(egg.findViewById(R.id.ll_smash_egg_button));

        assertTrue(shows("本次中奖"));
        assertEquals(1, giftsIn(view(R.id.fl_fragment_container))[0]);
        assertEquals(">100", text(R.id.tv_coin));
        assertFalse(diamondEgg().getLoading());
    }

    /** The golden egg's row shows its three counts and the 砸蛋 button whole; ×10 chosen there is what is smashed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGoldenEggsRowShowsTheThreeCountsAndTheButton() {
        showDialogLoaded();
        assertEquals("砸1次 | 砸10次 | 砸100次 | 砸蛋 |", AppHost.texts((View) view(R.id.ll_smash_egg_button).getParent()));
        for (int id : new int[]{R.id.se_count_1, R.id.se_count_10, R.id.se_count_100, R.id.ll_smash_egg_button}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(main.getResources().getResourceEntryName(id),
                    view(id).getGlobalVisibleRect(shown) && shown.width() == view(id).getWidth());
        }
        tap(view(R.id.se_count_10));
        tap(view(R.id.ll_smash_egg_button));
        assertTrue(shows("本次中奖"));
        assertEquals(">100", text(R.id.tv_coin));
    }

    /** Closed while the records are on the way: their answer is dropped, not failed on the closed dialog. */
    @Test
    public void theDialogClosedBeforeTheRecordsComeLeavesQuietly() {
        showDialogLoaded();
        assertTrue(view(R.id.iv_record).performClick());
        dialog.dismissAllowingStateLoss();
        main.getSupportFragmentManager().executePendingTransactions();
        host.runUntil(() -> false, 1000);
        for (org.robolectric.shadows.ShadowLog.LogItem log : org.robolectric.shadows.ShadowLog.getLogsForTag("RxSubscriber")) {
            assertFalse(log.msg, log.msg.contains("未知错误"));
        }
    }

    /** Turned with pages open, the dialog comes back and its pages keep their data. */
    @Test
    public void turningThePhoneKeepsTheOpenPages() {
        showDialogLoaded();
        tap(view(R.id.iv_pool));
        assertTrue(shows("本期奖池"));
        tap(view(R.id.iv_record));
        assertTrue(shows("中奖纪录"));
        tap(view(R.id.iv_rule));
        assertTrue(shows("活动规则"));
        tap(view(R.id.ll_diamond_egg));
        assertTrue(host.runUntil(() -> diamondEgg() != null && diamondEgg().getView() != null, 10_000));
        host.controller().recreate();
        main = (MainActivity) host.current();
        dialog = (SmashEggDialog) main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(host.runUntil(() -> dialog.getView() != null && text(R.id.tv_egg_des).equals("每次20钻石得2积分"), 10_000));
        StringBuilder pages = new StringBuilder();
        for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
            pages.append(AppHost.texts(page.getView()));
        }
        assertTrue(pages.toString(), pages.toString().contains("火箭") && pages.toString().contains("中奖纪录")
                && pages.toString().contains("每砸一次金蛋消耗20钻石") && pages.toString().contains("消耗200钻+0积分"));
    }

    private SmashDiamondEggFragment diamondEgg() {
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof SmashDiamondEggFragment) {
                return (SmashDiamondEggFragment) f;
            }
        }
        return null;
    }
}
