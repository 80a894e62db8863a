/*
 * Robolectric tests of the feed tab, each run against a LocalServer that setUp starts and tearDown
 * stops. Tests open the feed as PHONE_USER through openFeed, act on rows found by their text, and
 * wait with AppHost.runUntil under a time limit because loads and server calls finish later. Most
 * then read the server's stored counts through api() or apiCode(), so a screen change passes only
 * if the backend changed with it. Seeded ids used here: 1 is 西湖边的傍晚 by uid 20001, 3 is the ad row,
 * 4 is the dance video and 5 is the user's own 红烧肉 post.
 */
package com.dorlavan.xunai;

import android.content.Intent;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.fragment.DynamicCommentListFragment;
import com.dorlavan.xunai.ui.activity.ReportActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.fragment.DynamicListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static com.dorlavan.xunai.FeedTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The feed (tab 动态): posts with images, video and text, views, likes, delete, the ad row and the row menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FeedJobsTest {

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

    @Test
    public void feedShowsImageVideoTextPostsAndReportsViewsInBatches() {
        IRecyclerView list = openFeed(host, server, PHONE_USER);
        List<DynamicItemData> rows = FeedTestKit.<DynamicItemData>adapter(list).getList();
        // All seven seeded posts fit on the first page.
        assertEquals(7, rows.size());
        // newest first
        assertEquals("第一次做的红烧肉", rows.get(0).getText());

        View single = row(host, list, "第一次做的红烧肉");
        assertEquals(View.VISIBLE, single.findViewById(R.id.iv_single).getVisibility());
        View grid = row(host, list, "周末的早午餐");
        assertEquals(View.VISIBLE, grid.findViewById(R.id.gv_images).getVisibility());
        // The grid row has three images, so the GridView's adapter holds three cells.
        assertEquals(3, ((android.widget.GridView) grid.findViewById(R.id.gv_images)).getAdapter().getCount());
        View video = row(host, list, "今天学了一支新舞");
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_video).getVisibility());
        assertEquals("相册来源", text(video, R.id.tv_source));
        // The video post, id 4, starts with 30 views, which the row shows as 30播放.
        assertEquals("30播放", text(video, R.id.tv_read));
        // The video most in sight plays in its row (its play mark gives way to the player).
        assertTrue(host.runUntil(() -> video.findViewById(R.id.iv_play_icon).getVisibility() == View.INVISIBLE
                && video.findViewById(R.id.svv_web_video).getVisibility() == View.VISIBLE, 5_000));
        View textPost = row(host, list, "说走就走，去了趟厦门，鼓浪屿的小巷特别适合慢慢逛。");
        assertEquals("一个人的旅行也很好", text(textPost, R.id.tv_title));
        assertEquals("#旅行日记#", text(textPost, R.id.tv_label));
        View ad = row(host, list, "新人福利：完善资料即可领取见面礼");
        assertEquals(View.VISIBLE, ad.findViewById(R.id.tv_ad).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ll_buttons).getVisibility());

        // Five other users' posts have been seen (one's own are not counted): one batch reported.
        assertTrue(host.runUntil(() -> api(server, "/dynamic/info", "dynamic_id=4")
                .getAsJsonObject("info").get("view_count").getAsInt() == 31, 10_000));
        // Post 4 goes from 30 to 31 once the batch lands. Post 5 is the signed-in user's own post,
        // so no view is reported for it, and its count is read to confirm it stayed out of the
        // batch.
        assertEquals(13, api(server, "/dynamic/info", "dynamic_id=1").getAsJsonObject("info").get("view_count").getAsInt());
        assertEquals(8, api(server, "/dynamic/info", "dynamic_id=5").getAsJsonObject("info").get("view_count").getAsInt());
    }

    @Test
    public void feedLoadsTheNextPageWhenScrolledToTheEnd() throws Exception {
        // The anchor has posted 20 more: they fill the first page, the seven older posts come next.
        for (int i = 1; i <= 20; i++) {
            // Titles are URL-encoded because they are joined, with their Chinese text, straight
            // into the parameter string.
            apiAs(server, PHONE_ANCHOR, "/dynamic/create", "type=0&label_id=3&title="
                    + java.net.URLEncoder.encode("今天的第" + i + "条", "UTF-8") + "&text=" + i);
        }
        IRecyclerView list = openFeed(host, server, PHONE_USER);
        // The 20 new posts fill the first page on their own, with the newest, 第20条, at the top.
        assertEquals(20, adapter(list).getItemCount());
        assertEquals("今天的第20条", FeedTestKit.<DynamicItemData>adapter(list).getList().get(0).getTitle());
        // Each check scrolls down another 3000 pixels, so the list keeps reaching its end until
        // the next page arrives. 20 plus the 7 older posts gives 27, with the oldest, 周末的早午餐, at
        // index 26.
        assertTrue(host.runUntil(() -> {
            list.scrollBy(0, 3000);
            return adapter(list).getItemCount() == 27;
        }, 15_000));
        assertEquals("周末的早午餐", FeedTestKit.<DynamicItemData>adapter(list).getList().get(26).getText());
    }

    @Test
    public void likeFlipsTheCountAndTheRowMenuReportsOrOpensTheAuthor() {
        IRecyclerView list = openFeed(host, server, PHONE_USER);
        View post = row(host, list, "西湖边的傍晚，风很舒服");
        tap(post.findViewById(R.id.ll_favor));
        // The row is looked up again by its text on each check instead of reusing post, since the
        // view showing that post can change once the list updates.
        assertTrue(host.runUntil(() -> "1".equals(text(row(host, list, "西湖边的傍晚，风很舒服"), R.id.tv_favor)), 10_000));
        assertEquals(1, api(server, "/dynamic/info", "dynamic_id=1").getAsJsonObject("info").get("favor_count").getAsInt());
        // A second tap takes the like back, and both the row and the server return to 0.
        tap(row(host, list, "西湖边的傍晚，风很舒服").findViewById(R.id.ll_favor));
        assertTrue(host.runUntil(() -> "0".equals(text(row(host, list, "西湖边的傍晚，风很舒服"), R.id.tv_favor)), 10_000));
        assertEquals(0, api(server, "/dynamic/info", "dynamic_id=1").getAsJsonObject("info").get("favor_count").getAsInt());

        // Another's post offers 举报 and 查看个人资料 only; one's own also 删除.
        tap(row(host, list, "西湖边的傍晚，风很舒服").findViewById(R.id.iv_more));
        // dialogWith finds the open dialog holding 举报; for someone else's post, the decor view's
        // texts must not include 删除.
        assertNotNull(AppHost.dialogWith("举报"));
        assertFalse(AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("删除"));
        tapText(AppHost.latestDialog(), "举报");
        assertTrue(host.runUntilShowing(ReportActivity.class, 10_000));
        // The report screen receives the post author's uid, 20001, under KEY_UID.
        assertEquals(20001, host.current().getIntent().getIntExtra(ReportActivity.KEY_UID, 0));
        host.current().finish();
        // Finishing the report screen must bring back MainActivity beneath it before the row menu
        // is used again.
        assertTrue(host.returnBelow() instanceof MainActivity);

        tap(row(host, list, "西湖边的傍晚，风很舒服").findViewById(R.id.iv_more));
        tapText(AppHost.dialogWith("查看个人资料"), "查看个人资料");
        assertTrue(host.runUntilShowing(UserDetailActivity.class, 10_000));
        // Her page shows the pictures of her posts.
        View detail = host.current().getWindow().getDecorView();
        // ll_dynamic can be absent until the user page has loaded, so it is checked for null
        // before its visibility is read.
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.ll_dynamic) != null
                && detail.findViewById(R.id.ll_dynamic).getVisibility() == View.VISIBLE, 10_000));
    }

    @Test
    public void deleteOwnPost() {
        IRecyclerView list = openFeed(host, server, PHONE_USER);
        tap(row(host, list, "第一次做的红烧肉").findViewById(R.id.iv_more));
        tapText(AppHost.dialogWith("删除"), "删除");
        // Deleting takes the seven rows down to six, and the server then answers 404 for post 5.
        assertTrue(host.runUntil(() -> adapter(list).getItemCount() == 6, 10_000));
        assertEquals(404, apiCode(server, "/dynamic/info", "dynamic_id=5"));
    }

    @Test
    public void adRowReportsTheClickAndOpensItsPage() {
        IRecyclerView list = openFeed(host, server, PHONE_USER);
        tap(row(host, list, "新人福利：完善资料即可领取见面礼"));
        // startedElsewhere collects intents aimed outside the app. The first must be a VIEW of the
        // server's share page with ad=1, and post 3's click_count must then be 1.
        assertTrue(host.runUntil(() -> !host.startedElsewhere().isEmpty(), 10_000));
        Intent opened = host.startedElsewhere().get(0);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.baseUrl() + "/share/page?ad=1", opened.getDataString());
        assertEquals(1, api(server, "/dynamic/info", "dynamic_id=3").getAsJsonObject("info").get("click_count").getAsInt());
    }

    @Test
    public void refreshThatFailsStopsAndShowsTheError() {
        MainActivity main = host.startSignedIn(server, PHONE_USER, 30_000);
        // The server stops before the tab is first shown, so the feed's first load fails.
        server.stop();
        tapTab(main.findViewById(R.id.discover));
        IRecyclerView list = listOf(main.getSupportFragmentManager(), DynamicListFragment.class);
        View error = ((View) list.getParent()).findViewById(R.id.llErrorView);
        // The refresh stops (no more spinning header) and the empty list shows the network error.
        assertTrue(host.runUntil(() -> list.getStatus() == 0 && error.getVisibility() == View.VISIBLE, 15_000));
        // Status 0 is what the test takes as no refresh running; the error text must match the
        // library's network-error string.
        assertEquals(main.getString(com.prinetix.lib.R.string.error_check_network), text(error, R.id.errorText));
        // A new server is started so that tearDown has a running instance to stop.
        server = LocalServer.start();
    }

    @Test
    public void sharingFromTheRowAndTheDetailIsCounted() {
        IRecyclerView list = openFeed(host, server, PHONE_USER);
        tap(row(host, list, "西湖边的傍晚，风很舒服").findViewById(R.id.ll_share));
        // The share stand-in reports the share as done; the app then reports it to the backend.
        assertTrue(host.runUntil(() -> "1".equals(text(row(host, list, "西湖边的傍晚，风很舒服"), R.id.tv_share)), 10_000));
        // Besides the row's count going to 1, a success toast shows, and the server records
        // share_count 1 and is_shared 1 for post 1.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api(server, "/dynamic/info", "dynamic_id=1").getAsJsonObject("info").get("share_count").getAsInt());
        assertEquals(1, api(server, "/dynamic/info", "dynamic_id=1").getAsJsonObject("info").get("is_shared").getAsInt());

        tap(row(host, list, "今天学了一支新舞"));
        assertTrue(host.runUntilShowing(DynamicDetailActivity.class, 10_000));
        DynamicDetailActivity detail = (DynamicDetailActivity) host.current();
        IRecyclerView comments = listOf(detail.getSupportFragmentManager(), DynamicCommentListFragment.class);
        assertTrue(host.runUntil(() -> comments.getHeaderContainer().getChildCount() > 0, 10_000));
        // The detail screen's own share button is counted on the server too, raising post 4's
        // share_count to 1.
        tap(detail.findViewById(R.id.iv_share_btn));
        assertTrue(host.runUntil(() -> api(server, "/dynamic/info", "dynamic_id=4")
                .getAsJsonObject("info").get("share_count").getAsInt() == 1, 10_000));
    }
}
