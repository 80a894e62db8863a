/*
 * Drives the signed-in app under Robolectric against a local server. Each test starts the server
 * and an app host signed in as one seeded phone number, walks the home screens by tapping real
 * views, and waits on the host's run loop until the backend's answers appear. Helpers find views
 * by predicate, open a home tab page by its title, and read list rows straight from a list
 * fragment's adapter by reflection, so assertions check the data the screen is bound to. The
 * server and host live in fields set by start. After every test, tearDown signs out, stops the
 * server and undoes the scheduler hook that the floating-banner test installs.
 */
package com.dorlavan.xunai;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.UserActionData;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.CouponActivity;
import com.dorlavan.xunai.ui.activity.EditProfileActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.SearchActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.WebViewActivity;
import com.dorlavan.xunai.ui.fragment.AnchorListFragment;
import com.dorlavan.xunai.ui.fragment.DiscoverFragment;
import com.dorlavan.xunai.ui.fragment.MessageFragment;
import com.dorlavan.xunai.ui.fragment.MineFragment;
import com.dorlavan.xunai.ui.fragment.MultiRoomListFragment;
import com.dorlavan.xunai.ui.fragment.SearchFragment;
import com.dorlavan.xunai.ui.fragment.UserActionListFragment;
import com.dorlavan.xunai.ui.fragment.VideoChatFragment;
import com.dorlavan.xunai.ui.view.HallRecommendStarListCard;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.widget.PopupRadioButton;
import com.prinetix.lib.widget.footer.LoadMoreFooterView;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import cn.bingoogolapple.bgabanner.BGABanner;
import localserver.HomeEvents;
import localserver.LocalServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home jobs: the main shell, the anchor lists, an anchor's users tab, search and the floating
 * banners, from the launcher against the local server and its seeded users.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Seeded: a plain user without location (20002), an anchor (20001). */
    private static final String USER = "13800000002";
    /**
     * Signs in as uid 20001; the users-tab test runs as this account, and the banner test sends
     * the gift from it, so the banner's avatar leads to 20001.
     */
    private static final String ANCHOR = "13800000001";
    /** Seeded: 小林 in 杭州 who follows three anchors; 小周 with a room voucher; 阿May without location. */
    private static final String USER_IN_HANGZHOU = "13800002001";
    /**
     * After sign-in, the coupon screen comes up for this account without any tap.
     */
    private static final String USER_WITH_VOUCHER = "13800002002";
    /**
     * The nearby tab asks this account for a location; in the banner test the same account is the
     * second payer, whose 6-yuan recharge is shown.
     */
    private static final String USER_WITHOUT_LOCATION = "13800002003";
    /** Seeded anchor 思思 (20103), who has no greeting text. */
    private static final String ANCHOR_WITHOUT_GREET = "13800001003";
    /** The seeded anchors that are registered, 20001 and 20101-20122; all but 20001 have a location. */
    private static final int ANCHORS = 23;

    /**
     * Replaced by start in each test and stopped in tearDown; still null when a test fails before
     * start runs.
     */
    private LocalServer server;
    /**
     * Signed out in tearDown before the server is stopped.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Drops the computation-scheduler override that the banner test sets, so later tests in
        // the same process use RxJava's own schedulers.
        RxJavaHooks.reset();
        // Both checks cover a test that failed before start assigned the fields.
        if (host != null) {
            host.signOut();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Called once per test: it makes a new server and host, then runs the app for up to 30 s until
     * the phone's account is signed in, and answers the main activity it reaches.
     */
    private MainActivity start(String phone) {
        server = LocalServer.start();
        host = new AppHost();
        return host.startSignedIn(server, phone, 30_000);
    }

    /**
     * Depth-first, parent before children, and the root itself counts, so the first match in
     * layout order wins; answers null when nothing in the tree matches.
     */
    private static View find(View view, Predicate<View> which) {
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View text(View root, String text) {
        // Only shown text views match, so copies of the same text in hidden tabs or pages are
        // skipped; contentEquals compares the CharSequence as shown, so styled text also matches.
        return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    private boolean waitFor(java.util.function.BooleanSupplier done) {
        // Bounded at 15 s; runUntil answers false on timeout, which is why every call sits inside
        // assertTrue.
        return host.runUntil(done, 15_000);
    }

    private static VideoChatFragment home(MainActivity main) {
        // The shell registers its bottom tabs under tab_0 to tab_4 in bottom-bar order, as the
        // shell test checks, so the home tab is tab_0.
        return (VideoChatFragment) main.getSupportFragmentManager().findFragmentByTag("tab_0");
    }

    /** Taps the home tab strip's title and answers the page it shows. */
    private <T extends Fragment> T openPage(MainActivity main, String title, Class<T> page, int index) {
        VideoChatFragment home = home(main);
        // The title is looked up only among the shown views of the tab strip, so it must be on
        // screen.
        tap(text(home.getView().findViewById(R.id.tablayout), title));
        android.support.v4.view.ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // The index pins the page the title selects: newcomers 0, nearby 1, recommend 2, the three
        // star pages 3 to 5, and follow or users 6.
        assertEquals(index, pager.getCurrentItem());
        // Several pages share AnchorListFragment, so the class alone can't pick one; the
        // user-visible hint marks the page the pager shows now.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getUserVisibleHint()) {
                return page.cast(f);
            }
        }
        // Reached when no page of that class is the visible one.
        throw new AssertionError("no page " + title);
    }

    private static IRecyclerView list(Fragment page) {
        // List pages and the search page use the same view id for their list.
        return page.getView().findViewById(R.id.iRecyclerView);
    }

    @SuppressWarnings("unchecked")
    private static <D> List<D> rows(PTRListFragment<D> page) {
        // Copies the adapter's list, so a snapshot stays fixed while later loads replace or extend
        // the live one; the cast needs the adapter to be a BaseRecyclerAdapter of the page's row
        // type.
        return new ArrayList<>((List<D>) ((com.prinetix.lib.base.BaseRecyclerAdapter<D>) adapterOf(page)).getList());
    }

    private static Object adapterOf(PTRListFragment<?> page) {
        try {
            // getDeclaredField looks only at the class it is called on and not at superclasses, so
            // the lookup goes through PTRListFragment, not through the page's own class.
            Field f = PTRListFragment.class.getDeclaredField("mAdapter");
            f.setAccessible(true);
            return f.get(page);
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup fails the test instead of being thrown as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static List<Integer> uids(List<AnchorEntity> anchors) {
        // Keeps the list order, so callers can compare whole sequences and sublists.
        List<Integer> uids = new ArrayList<>();
        for (AnchorEntity a : anchors) {
            uids.add(a.getUid());
        }
        return uids;
    }

    /** The holder view of the caller's row i, laid out on screen. */
    private static View rowView(Fragment page, int i) {
        // Adapter positions are offset by two from the caller's rows: row 0 is at position 2 and
        // row 1 at position 3, because the first two positions are not data rows. A null holder
        // means the row hasn't been laid out yet, so callers idle the looper for 100 ms first.
        RecyclerView.ViewHolder holder = list(page).findViewHolderForAdapterPosition(i + 2);
        assertNotNull("row " + i + " is not on screen", holder);
        return holder.itemView;
    }

    /** Scrolls the list to its end, as a finger would, and lets the frames run. */
    private void scrollToEnd(Fragment page) {
        IRecyclerView rv = list(page);
        // 20 steps of 2000 px scroll up to 40 000 px, far past any page here, with 50 ms of frames
        // after each step so layout settles and loading more can start.
        for (int i = 0; i < 20; i++) {
            rv.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A finger pulls the list down by 300 px in small steps and lets go. */
    private static void pullDown(View view) {
        // The event times start at the current uptime, so the gesture is not stale.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 50;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // 15 moves, 20 px and 16 ms apart, carry the finger from y 50 to y 350, 300 px in all; the
        // lift comes at the same point 300 ms after the press.
        for (int i = 1; i <= 15; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 20, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
        // Runs the work the release posted, so the refresh starts before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawableRes(ImageView view) {
        // The shadow records the resource id the drawable was made from, so the layout button's
        // icon can be compared with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainShellOpensEachTabFetchesTheUserBadgesUnreadAndExitsOnTheSecondBack() throws Exception {
        MainActivity main = start(USER);
        // The five bottom tabs are siblings, so the parent of the first one holds them all.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.getWindow().getDecorView().findViewById(R.id.multi).getParent());
        assertEquals("首页 | 动态 | 直播 | 消息 | 我的 |", AppHost.texts(tabs));

        int[] ids = {R.id.multi, R.id.discover, R.id.video, R.id.mall, R.id.mine};
        Class<?>[] pages = {VideoChatFragment.class, DiscoverFragment.class, MultiRoomListFragment.class,
                MessageFragment.class, MineFragment.class};
        // Clicked from the last tab to the first, so some tabs have not been made yet: a missing
        // fragment means the tab was never opened; otherwise it must be hidden while tab i shows.
        for (int i = ids.length - 1; i >= 0; i--) {
            main.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("tab_" + i);
            assertTrue(pages[i].isInstance(shown));
            assertTrue(shown.isVisible());
            for (int j = 0; j < ids.length; j++) {
                Fragment other = main.getSupportFragmentManager().findFragmentByTag("tab_" + j);
                assertTrue(j == i || other == null || other.isHidden());
            }
        }

        // The user's details and account from the backend are kept; no voucher, so no coupon screen.
        assertTrue(waitFor(() -> UserManager.ins().getUserInfoDetail() != null && UserManager.ins().getAccountInfo() != null));
        // The nick comes from the stored backend detail, which only shows the fetch finished.
        assertEquals("阿杰", UserManager.ins().getUserInfoDetail().getNick());
        // The IM login uses the user's uid as a string.
        assertEquals("20002", TIMManager.getInstance().getLoginUser());
        assertTrue(main == host.current());

        // Two unread messages arrive; back on the screen, the message tab shows their count.
        ImPeer.login(server, "13800001001").sendText(20002, "你好");
        // Two other seeded accounts each send one text, so the expected unread total is 2.
        ImPeer.login(server, "13800001002").sendText(20002, "在吗");
        // They reach the app's IM through its poll; the tab counts them when the screen comes back.
        assertTrue(waitFor(() -> {
            // Sums unread messages over every conversation, not only the first.
            long unread = 0;
            for (com.tencent.imsdk.TIMConversation c : TIMManager.getInstance().getConversationList()) {
                unread += c.getUnreadMessageNum();
            }
            return unread == 2;
        }));
        // Pausing and resuming the same activity leads to the recount that the comment above
        // describes, without leaving the screen.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        PopupRadioButton messageTab = (PopupRadioButton) main.findViewById(R.id.mall);
        // digit and popupVisibility are private fields of the tab button read by reflection; digit
        // holds the badge count as text.
        assertTrue(waitFor(() -> "2".equals(field(messageTab, "digit"))));
        assertEquals(View.VISIBLE, field(messageTab, "popupVisibility"));

        ShadowToast.reset();
        // The first back only warns by toast and keeps the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back right after the first finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Started again, the app goes straight back to the main screen (and the test signs out there).
        host.launch();
        assertTrue(host.runUntilShowing(MainActivity.class, 15_000));
    }

    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRoomVoucherOpensTheCouponScreenWithAnchorsToSpendItOn() {
        start(USER_WITH_VOUCHER);
        // Waits for the voucher screen to open by itself after sign-in.
        assertTrue(host.runUntilShowing(CouponActivity.class, 15_000));
        Activity coupon = host.current();
        assertEquals("2分钟", ((TextView) coupon.findViewById(R.id.tvCouponNumber)).getText().toString());
        RecyclerView grid = coupon.findViewById(R.id.rvAnchor);
        // The grid's adapter is set only once the anchors arrive, hence the null check; the
        // voucher offers 9 anchors.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9));
        // Skipping closes the voucher screen at once.
        tap(coupon.findViewById(R.id.tvJump));
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void recommendListFollowsTheGenderSwitchLayoutButtonAndOpensRowsAndBanners() {
        MainActivity main = start(USER);
        AnchorListFragment recommend = openPage(main, "推荐", AnchorListFragment.class, 2);
        // Two rows show the first load arrived; the exact count is then checked on a snapshot.
        assertTrue(waitFor(() -> rows(recommend).size() >= 2));
        List<AnchorEntity> women = rows(recommend);
        // 13 women here and 10 men below make 23, the value of ANCHORS.
        assertEquals(13, women.size());
        for (AnchorEntity a : women) {
            assertEquals(2, a.getGender());
        }
        assertEquals(5, women.get(0).getStar_info().getStar());
        ViewGroup header = list(recommend).getHeaderContainer();
        // The header holds two views once loaded, the second of them the star card.
        assertTrue(waitFor(() -> header.getChildCount() == 2));
        assertTrue(header.getChildAt(1) instanceof HallRecommendStarListCard);

        // A banner opens its page.
        BGABanner banner = (BGABanner) find(header, v -> v instanceof BGABanner);
        assertNotNull(banner);
        View firstBanner = find(banner, v -> v instanceof ImageView && v.hasOnClickListeners() && v.isShown());
        tap(firstBanner);
        // getNextStartedActivity takes the started intent off the queue, so each later check reads
        // the next start.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        // The gender switch reloads the list with men, without the star card.
        VideoChatFragment home = home(main);
        tap(home.getView().findViewById(R.id.llGenderSwitch));
        // After the switch, the label names the gender the user can switch back to.
        assertEquals("看女生", ((TextView) home.getView().findViewById(R.id.tvGenderSwitch)).getText().toString());
        assertTrue(waitFor(() -> !rows(recommend).isEmpty() && rows(recommend).get(0).getGender() == 1));
        List<AnchorEntity> men = rows(recommend);
        assertEquals(10, men.size());
        for (AnchorEntity a : men) {
            assertEquals(1, a.getGender());
        }
        // With men listed, the header no longer holds the star card.
        assertFalse(find(header, v -> v instanceof HallRecommendStarListCard) != null);

        // Two columns to one: the button shows the layout that the lists now have.
        assertTrue(list(recommend).getLayoutManager() instanceof GridLayoutManager);
        ImageView layoutButton = home.getView().findViewById(R.id.iv_layout);
        tap(layoutButton);
        assertFalse(list(recommend).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list(recommend).getLayoutManager() instanceof LinearLayoutManager);
        // The icon names the layout the lists now have, one column after the first tap.
        assertEquals(R.drawable.layout_one_column, drawableRes(layoutButton));
        // Changing the layout keeps the loaded rows; it does not reload them.
        assertEquals(men.size(), rows(recommend).size());
        tap(layoutButton);
        assertTrue(list(recommend).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.layout_two_column, drawableRes(layoutButton));

        // A row opens the user's detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 1 maps to adapter position 3 through rowView.
        tap(rowView(recommend, 1));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the row's AnchorEntity under the key user.
        assertEquals(men.get(1).getUid(), ((AnchorEntity) detail.getSerializableExtra("user")).getUid());
    }

    @Test
    public void newAndStarListsPageThroughTheBackendAndFilterByStarLevel() {
        MainActivity main = start(USER);
        AnchorListFragment newcomers = openPage(main, "新人", AnchorListFragment.class, 0);
        // One page holds 20 rows; the newest registration, 20122, comes first.
        assertTrue(waitFor(() -> rows(newcomers).size() == 20));
        List<Integer> first = uids(rows(newcomers));
        assertEquals(Integer.valueOf(20122), first.get(0));

        scrollToEnd(newcomers);
        // Scrolling loads the second page of 3 rows, 23 in all, with the oldest, 20001, last.
        assertTrue(waitFor(() -> rows(newcomers).size() == ANCHORS));
        List<Integer> all = uids(rows(newcomers));
        // The second page is appended; the first 20 rows keep their order.
        assertEquals(first, all.subList(0, 20));
        assertEquals(Integer.valueOf(20001), all.get(ANCHORS - 1));
        // Another scroll asks past the end, so the footer switches to its no-more text.
        scrollToEnd(newcomers);
        LoadMoreFooterView footer = (LoadMoreFooterView) list(newcomers).getLoadMoreFooterView();
        assertTrue(waitFor(() -> find(footer, v -> v instanceof TextView && v.getVisibility() == View.VISIBLE
                && "没有更多了".contentEquals(((TextView) v).getText())) != null));
        assertFalse(footer.canLoadMore());
        assertEquals(ANCHORS, rows(newcomers).size());

        // Pulled down at its top, the list starts again from the first page and can page on.
        list(newcomers).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullDown(list(newcomers));
        // The refresh replaces the rows with the first page again and leaves the list's refreshing
        // state.
        assertTrue(waitFor(() -> rows(newcomers).size() == 20 && list(newcomers).getStatus() == 0));
        assertEquals(first, uids(rows(newcomers)));
        // After the refresh the footer accepts paging again.
        assertTrue(footer.canLoadMore());

        // The user follows nobody: the follow tab shows the empty view.
        AnchorListFragment follows = openPage(main, "关注", AnchorListFragment.class, 6);
        // An empty answer shows the page's error view with the no-data text instead of rows.
        assertTrue(waitFor(() -> follows.getView().findViewById(R.id.llErrorView).getVisibility() == View.VISIBLE
                && follows.getString(R.string.error_no_data).contentEquals(((TextView) follows.getView().findViewById(R.id.errorText)).getText())));
        assertTrue(rows(follows).isEmpty());

        // Pairs of star level and row count per title: for example, the first pair expects 7 rows
        // on the page at index 3, each with level 3.
        int[][] levels = {{3, 7}, {4, 6}, {5, 5}};
        String[] titles = {"三星", "四星", "五星"};
        for (int i = 0; i < 3; i++) {
            AnchorListFragment stars = openPage(main, titles[i], AnchorListFragment.class, 3 + i);
            int level = levels[i][0];
            int count = levels[i][1];
            // level and count are locals assigned once, so the lambda can capture them; the loop
            // variable i could not be captured.
            assertTrue(waitFor(() -> rows(stars).size() == count));
            for (AnchorEntity a : rows(stars)) {
                assertEquals(level, a.getStar_info().getStar());
            }
        }
    }

    @Test
    public void nearbyListsTheNearestFirstAndTheFollowTabWhomTheUserFollows() {
        MainActivity main = start(USER_IN_HANGZHOU);
        AnchorListFragment nearby = openPage(main, "附近", AnchorListFragment.class, 1);
        // The first page: 20 of the anchors with a location.
        assertTrue(waitFor(() -> rows(nearby).size() == 20));
        List<Integer> order = uids(rows(nearby));
        // Rows are ordered by distance from the user's stored location, nearest first.
        assertEquals(Integer.valueOf(20101), order.get(0));
        assertTrue(order.indexOf(20113) < order.indexOf(20102));
        assertTrue(order.indexOf(20102) < order.indexOf(20103));
        // The first row shows a city and a distance bucket of under 10 km.
        assertTrue(AppHost.texts(rowView(nearby, 0)).contains("杭州 小于10km"));

        AnchorListFragment follows = openPage(main, "关注", AnchorListFragment.class, 6);
        assertTrue(waitFor(() -> rows(follows).size() == 3));
        // The follow tab lists the followed anchors in this order, each marked as followed.
        assertEquals(List.of(20113, 20102, 20101), uids(rows(follows)));
        assertTrue(rows(follows).get(0).is_followed());
    }

    @Test
    public void nearbyWithoutALocationAsksForItThenListsFromTheDevicesFix() {
        MainActivity main = start(USER_WITHOUT_LOCATION);
        AnchorListFragment nearby = openPage(main, "附近", AnchorListFragment.class, 1);
        // With no location, the page shows a dialog instead of loading, so no rows arrive.
        assertTrue(waitFor(() -> AppHost.dialogWith("无法获取附近的人") != null));
        assertTrue(rows(nearby).isEmpty());

        // Permissions and an enabled network provider must be in place before the dialog's button
        // is tapped, or no fix can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.40);
        fix.setLatitude(39.90);
        fix.setTime(System.currentTimeMillis());
        // The shadow location manager records this fix as the provider's latest.
        shadowOf(lm).simulateLocation(fix);

        // The dialog's button reads the fix and reloads the list from it.
        tap(text(AppHost.latestDialog().getWindow().getDecorView(), "获取位置"));
        assertTrue(waitFor(() -> rows(nearby).size() == 20));
        // 思思 (20103) is in 北京, at the fix.
        assertEquals(20103, rows(nearby).get(0).getUid());
        // The fix is stored on the user as well; the double 116.40 prints as 116.4.
        assertEquals("116.4", UserManager.ins().getUserEntity().getLng());
    }

    @Test
    public void anchorsUsersTabListsUsersActionsAndGreetingMarksTheRow() {
        MainActivity main = start(ANCHOR);
        UserActionListFragment users = openPage(main, "用户", UserActionListFragment.class, 6);
        // At least 5 rows show the first load has arrived.
        assertTrue(waitFor(() -> rows(users).size() >= 5));
        List<UserActionData> actions = rows(users);
        for (UserActionData a : actions) {
            assertFalse(a.getUser_info().isAnchor());
            // Users only; a type 2 row must target this anchor, 20001.
            assertTrue(a.getType() != 2 || a.getTarget_uid() == 20001);
        }
        // 大伟 (20204) looked at this anchor: "正在看你".
        int looking = -1;
        // Keeps the last matching row if there are several.
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).getUid() == 20204 && actions.get(i).getType() == 2) {
                looking = i;
            }
        }
        assertTrue(looking >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = rowView(users, looking);
        // That row's text tells the anchor the user is looking now.
        assertTrue(AppHost.texts(row).contains("正在看你"));
        ShadowToast.reset();
        // The greet button is inside the row's own view.
        tap(row.findViewById(R.id.ll_button));
        assertTrue(waitFor(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast())));
        for (UserActionData a : rows(users)) {
            // After greeting, every row of user 20204 is marked 1 and all other rows stay 0.
            assertEquals(a.getUid() == 20204 ? 1 : 0, a.getIs_greet());
        }
    }

    @Test
    public void greetingWithoutAGreetingTextLeadsToTheProfileEditor() {
        MainActivity main = start(ANCHOR_WITHOUT_GREET);
        UserActionListFragment users = openPage(main, "用户", UserActionListFragment.class, 6);
        assertTrue(waitFor(() -> !rows(users).isEmpty()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(rowView(users, 0).findViewById(R.id.ll_button));
        // This anchor has no greeting text, so the button opens a prompt instead of greeting.
        assertTrue(waitFor(() -> AppHost.dialogWith("打招呼") != null));
        tap(text(AppHost.latestDialog().getWindow().getDecorView(), "去填写"));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // Leaving for the editor does not mark the row as greeted.
        assertEquals(0, rows(users).get(0).getIs_greet());
    }

    private SearchFragment openSearch(MainActivity main) {
        // The search icon sits in the home tab's own view.
        tap(home(main).getView().findViewById(R.id.ivSearch));
        assertTrue(host.runUntilShowing(SearchActivity.class, 10_000));
        // The search screen's first fragment is the search page.
        return (SearchFragment) ((SearchActivity) host.current()).getSupportFragmentManager().getFragments().get(0);
    }

    /** Types into the search box and lets the 500 ms pause pass. */
    private void type(SearchFragment search, String text) {
        ((TextView) search.getView().findViewById(R.id.etSearch)).setText(text);
        // 600 ms of looper time passes the 500 ms pause, so the search fires once for the final
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void searchFindsUsersByNickOrUidOpensThemAndShowsTheEmptyViewWithoutAMatch() {
        MainActivity main = start(USER);
        SearchFragment search = openSearch(main);
        type(search, "晴");
        // A nick substring matches exactly one user.
        assertTrue(waitFor(() -> rows(search).size() == 1));
        assertEquals("晓晴", rows(search).get(0).getNick());

        type(search, "20105");
        // A uid typed as text finds that user.
        assertTrue(waitFor(() -> rows(search).size() == 1 && rows(search).get(0).getUid() == 20105));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity activity = host.current();
        // The tap opens the detail, since this search was not started for a result.
        tap(rowView(search, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());

        type(search, "");
        // Clearing the box empties the rows at once, with no request to wait for.
        assertTrue(rows(search).isEmpty());
        type(search, "没有这个人");
        // A text matching nobody shows the error view with the no-data text.
        assertTrue(waitFor(() -> search.getView().findViewById(R.id.llErrorView).getVisibility() == View.VISIBLE));
        assertEquals(search.getString(R.string.error_no_data),
                ((TextView) search.getView().findViewById(R.id.errorText)).getText().toString());
        assertTrue(rows(search).isEmpty());
    }

    @Test
    public void searchForAResultAnswersThePickedUid() {
        MainActivity main = start(USER);
        // Started for a result, a picked row answers its uid instead of opening the detail.
        SearchActivity.startForResult(main);
        assertTrue(host.runUntilShowing(SearchActivity.class, 10_000));
        SearchActivity activity = (SearchActivity) host.current();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().getFragments().get(0);
        type(search, "婉儿");
        assertTrue(waitFor(() -> rows(search).size() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(rowView(search, 0));
        // Picking a row finishes the screen with RESULT_OK and the uid 20102 under the key uid.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(20102, shadowOf(activity).getResultIntent().getIntExtra("uid", 0));
    }

    @Test
    public void floatingBannersSlideInOneAfterAnotherOverTheScreenSkipTheUsersOwnRechargeAndOpenTheSender() {
        TestScheduler clock = new TestScheduler();
        // The computation scheduler is swapped before start, so the app's polling runs on this
        // clock, which moves only when the test advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        MainActivity main = start(USER);
        // 小雨 sends 晓晴 nine roses; the user and 阿May recharge (30 and 6 yuan); 小周 wins at the eggs.
        ImPeer.login(server, ANCHOR).app("/gift/giving", "target_uid", "20101", "gift_id", "201", "count", "9");
        // The app's own user pays item 2, the 30-yuan recharge that must never show on its own
        // screen.
        rechargePaid(ImPeer.appUser(server), 2);
        HomeEvents.smashEggWin(server, 20202, "跑车", "603951");
        // The other account pays item 1, the 6-yuan recharge that does show, last of the banners.
        rechargePaid(ImPeer.login(server, USER_WITHOUT_LOCATION), 1);

        // The first poll, 20 s after the start, gets the notices; the gift's banner slides in.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        // Banners float over the whole window, so searches start at the decor view.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        assertTrue(waitFor(() -> text(decor, "送给 晓晴") != null));
        assertNotNull(text(decor, "小雨"));
        assertNotNull(text(decor, "9"));
        // The avatar opens the sender, not the gift's receiver.
        tap(find(decor, v -> v.getId() == R.id.ivFloatAvatar));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The sender is the anchor account, uid 20001.
        assertEquals(20001, ((AnchorEntity) detail.getSerializableExtra("user")).getUid());

        // Once it has slid off, the smash-egg win comes next: the user's own recharge is not shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s of looper time the gift banner is gone; its slot goes next to the egg win,
        // skipping the user's recharge that came before it.
        assertTrue(waitFor(() -> find(decor, v -> v.getId() == R.id.tv_action && v.isShown()) != null));
        assertEquals("在\"砸金蛋\"中砸中了跑车!",
                ((TextView) find(decor, v -> v.getId() == R.id.tv_action)).getText().toString());
        assertNotNull(text(decor, "小周"));
        // The egg-win banner carries no price view.
        assertNull(find(decor, v -> v.getId() == R.id.tvFloatPrice));

        // Another 6 s takes the egg banner off, so the last notice can slide in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(waitFor(() -> text(decor, "充值了6元。") != null));
        assertNotNull(text(decor, "阿May"));
        // The user's own 30-yuan recharge was never shown at any point.
        assertNull(text(decor, "充值了30元。"));
    }

    /** The payer's app orders the coin item with Alipay; Alipay's gateway then posts its payment notice. */
    private static void rechargePaid(ImPeer payer, int item) {
        // The app's order call answers the new order number under data.order_no.
        String order = payer.app("/pay/aliApp/pay", "item_id", String.valueOf(item)).getAsJsonObject("data")
                .get("order_no").getAsString();
        // Posting the gateway's notice with TRADE_SUCCESS for that order marks it paid.
        payer.app("/pay/aliApp/notify", "out_trade_no", order, "trade_status", "TRADE_SUCCESS");
    }
}
