/*
 * Robolectric tests that drive the post detail, topic and own-posts screens against a LocalServer,
 * which setUp starts and tearDown stops for every test. Most tests open the feed as PHONE_USER,
 * tap through to a screen and wait on AppHost's runUntil or runUntilShowing, each with a time
 * limit. They then read views by id. The comment tests also query the server through api() to
 * confirm that what the screen showed was really stored.
 */
package com.dorlavan.xunai;

import android.view.View;
import android.widget.EditText;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.DynamicCommentData;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;
import com.dorlavan.xunai.ui.activity.DynamicPublicActivity;
import com.dorlavan.xunai.ui.activity.DynamicTopicDetailActivity;
import com.dorlavan.xunai.ui.activity.DynamicUserActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.fragment.DynamicTopicDetailFragment;
import com.dorlavan.xunai.ui.fragment.DynamicUserFragment;
import com.dorlavan.xunai.ui.fragment.DynamicCommentListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertTrue;

/** A post's detail with its comments, the topic page and one user's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FeedDetailJobsTest {

    /**
     * Started anew in setUp and stopped in tearDown; the app talks to it, and tests also read it
     * directly through api().
     */
    private LocalServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = LocalServer.start();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // The host signs out while the server is still running; the server is stopped last.
        host.signOut();
        server.stop();
    }

    /**
     * Opens the feed as PHONE_USER, taps the row whose text matches postText and waits up to ten
     * seconds for DynamicDetailActivity. It returns that activity's comment list only once the
     * list has a header, so callers can read the post's fields from header child 0 at once.
     */
    private IRecyclerView openDetail(String postText) {
        IRecyclerView feed = openFeed(host, server, PHONE_USER);
        tap(row(host, feed, postText));
        assertTrue(host.runUntilShowing(DynamicDetailActivity.class, 10_000));
        IRecyclerView comments = listOf(((DynamicDetailActivity) host.current()).getSupportFragmentManager(),
                DynamicCommentListFragment.class);
        assertTrue(host.runUntil(() -> comments.getHeaderContainer().getChildCount() > 0, 10_000));
        return comments;
    }

    /**
     * The index counts comments only: with two comments, index 1 is the last one.
     */
    private String commentText(IRecyclerView comments, int index) {
        return text(rowAt(host, comments, index), R.id.tv_content);
    }

    @Test
    public void commentAndReplyToAnotherUser() {
        IRecyclerView comments = openDetail("西湖边的傍晚，风很舒服");
        DynamicDetailActivity detail = (DynamicDetailActivity) host.current();
        View header = comments.getHeaderContainer().getChildAt(0);
        assertEquals("西湖边的傍晚，风很舒服", text(header, R.id.tv_text));
        assertEquals("评论(2)", text(header, R.id.tv_comment));
        assertEquals("#旅行日记#", text(header, R.id.tv_label_name));
        // The post starts with two comments: row 0 by 阿杰 and row 1, a reply back to 阿杰.
        assertEquals(2, FeedTestKit.<DynamicCommentData>adapter(comments).getItemCount());
        assertEquals("回复阿杰:谢谢～", commentText(comments, 1));

        // A plain comment.
        EditText input = detail.findViewById(R.id.et_input);
        input.setText("真不错");
        tap(detail.findViewById(R.id.tv_send));
        // A new comment goes at the end, so with two already present it lands at index 2.
        assertTrue(host.runUntil(() -> FeedTestKit.<DynamicCommentData>adapter(comments).getItemCount() == 3, 10_000));
        assertEquals("真不错", commentText(comments, 2));

        // Tapping another user's comment addresses the reply to them; it is sent with replyto_uid.
        tap(rowAt(host, comments, 1));
        assertEquals("回复小雨:", input.getText().toString());
        // append keeps the addressee's prefix, so the row shows prefix plus text, while the server
        // stores only the text after the prefix.
        input.append("下次一起去");
        tap(detail.findViewById(R.id.tv_send));
        assertTrue(host.runUntil(() -> FeedTestKit.<DynamicCommentData>adapter(comments).getItemCount() == 4, 10_000));
        assertEquals("回复小雨:下次一起去", commentText(comments, 3));
        // Page 1 with count 20 holds all four comments in posting order, so index 3 is the reply
        // and index 2 the plain comment. 20001 is the uid of 小雨, whose row was tapped, and the
        // plain comment's addressee is JSON null.
        JsonArray page = api(server, "/dynamic/commentList", "dynamic_id=1&page=1&count=20")
                .getAsJsonObject("page").getAsJsonArray("data");
        assertEquals(4, page.size());
        JsonObject reply = page.get(3).getAsJsonObject();
        assertEquals("下次一起去", reply.get("content").getAsString());
        assertEquals(20001, reply.getAsJsonObject("replyto_userinfo").get("uid").getAsInt());
        assertTrue(page.get(2).getAsJsonObject().get("replyto_userinfo").isJsonNull());
    }

    @Test
    public void tappingOwnCommentDropsTheReplyAndEmptyIsRefused() {
        IRecyclerView comments = openDetail("西湖边的傍晚，风很舒服");
        DynamicDetailActivity detail = (DynamicDetailActivity) host.current();
        EditText input = detail.findViewById(R.id.et_input);
        // Row 1 is by 小雨, so tapping it first sets a reply prefix that the next tap must clear.
        tap(rowAt(host, comments, 1));
        assertEquals("回复小雨:", input.getText().toString());
        // One's own comment (阿杰's "好美啊") takes the reply back.
        tap(rowAt(host, comments, 0));
        assertEquals("", input.getText().toString());

        // Cleared first so that the toast read below can only come from this tap on send.
        ShadowToast.reset();
        tap(detail.findViewById(R.id.tv_send));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // comment_count still at 2 shows that the empty send never reached the server.
        assertEquals(2, api(server, "/dynamic/info", "dynamic_id=1").getAsJsonObject("info").get("comment_count").getAsInt());
    }

    /**
     * Tapping a feed row's tv_label opens that label's topic page. Its header gives the topic's
     * description and counts, and its list holds the two posts under the label, newest first.
     */
    @Test
    public void topicPageShowsTheLabelsPostsAndCounts() {
        IRecyclerView feed = openFeed(host, server, PHONE_USER);
        tap(row(host, feed, "第一次做的红烧肉").findViewById(R.id.tv_label));
        assertTrue(host.runUntilShowing(DynamicTopicDetailActivity.class, 10_000));
        IRecyclerView topic = listOf(((DynamicTopicDetailActivity) host.current()).getSupportFragmentManager(),
                DynamicTopicDetailFragment.class);
        assertTrue(host.runUntil(() -> topic.getHeaderContainer().getChildCount() > 0, 10_000));
        View header = topic.getHeaderContainer().getChildAt(0);
        assertEquals("今天吃了什么好吃的", text(header, R.id.tv_des));
        // The four spaces between the two counts are part of the expected text, which is compared
        // exactly.
        assertEquals("2条动态    2人参与", text(header, R.id.tv_count));
        List<DynamicItemData> posts = FeedTestKit.<DynamicItemData>adapter(topic).getList();
        assertEquals(2, posts.size());
        assertEquals("第一次做的红烧肉", posts.get(0).getText());
        assertEquals("周末的早午餐", posts.get(1).getText());
    }

    @Test
    public void myPostsFromMineWithThePublishButton() {
        MainActivity main = host.startSignedIn(server, PHONE_USER, 30_000);
        tapTab(main.findViewById(R.id.mine));
        // The condition is always false, so this only runs the app for one second to let the mine
        // tab settle; the result is ignored.
        host.runUntil(() -> false, 1_000);
        tap(main.findViewById(R.id.publishArea));
        assertTrue(host.runUntilShowing(DynamicUserActivity.class, 10_000));
        DynamicUserActivity mine = (DynamicUserActivity) host.current();
        IRecyclerView list = listOf(mine.getSupportFragmentManager(), DynamicUserFragment.class);
        // Waits for exactly two posts, then checks that every row belongs to uid 20002, the
        // signed-in user whose posts this page lists.
        assertTrue(host.runUntil(() -> FeedTestKit.<DynamicItemData>adapter(list).getItemCount() == 2, 10_000));
        for (DynamicItemData post : FeedTestKit.<DynamicItemData>adapter(list).getList()) {
            assertEquals(20002, post.getUid());
        }
        View publish = mine.findViewById(R.id.iv_dynamic_public);
        assertEquals(View.VISIBLE, publish.getVisibility());
        tap(publish);
        assertTrue(host.runUntilShowing(DynamicPublicActivity.class, 10_000));
    }
}
