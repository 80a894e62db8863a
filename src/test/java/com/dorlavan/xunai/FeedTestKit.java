/*
 * Static helpers shared by the feed tests. They search views by text and reach the app's adapter
 * inside IRecyclerView's wrapper by reflection. They also find rows by scrolling, open the feed
 * tab, and call the LocalServer backend directly. Row helpers take the adapter position to be the
 * data index plus two. api and apiCode send the uid and token held by UserManager, so they act as
 * the user the app signed in. apiAs first logs another phone in through the server.
 */
package com.dorlavan.xunai;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.xunai.manager.UserManager;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import localserver.LocalServer;

import static com.dorlavan.xunai.AppHost.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tap and look-up helpers of the feed tests. */
final class FeedTestKit {

    static final String PHONE_ANCHOR = "13800000001";
    static final String PHONE_USER = "13800000002";

    private FeedTestKit() {
    }

    /** Taps a bottom tab (a radio button: its check change, not a click listener, switches the page). */
    static void tapTab(View tab) {
        tab.performClick();
        // Idles the main looper, so the work queued by the click has run before the caller looks
        // at the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapText(Dialog dialog, String text) {
        assertNotNull("dialog with " + text, dialog);
        tap(find(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Depth-first in child order. Returns the first visible TextView whose whole text equals the
     * given one, or null if there is none; contentEquals compares with any CharSequence, including
     * styled text.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    static String text(View root, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // no view under root has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The app's adapter inside the list's wrapper (which adds the header and footer rows). */
    @SuppressWarnings("unchecked")
    static <D> BaseRecyclerAdapter<D> adapter(IRecyclerView list) {
        try {
            // Takes the first declared field whose type is a RecyclerView.Adapter.
            // getDeclaredFields has no fixed order, so the result is only certain when the wrapper
            // has one such field.
            for (Field f : list.getAdapter().getClass().getDeclaredFields()) {
                if (RecyclerView.Adapter.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return (BaseRecyclerAdapter<D>) f.get(list.getAdapter());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no adapter in the list");
    }

    /**
     * The row of the post with this text (or title), scrolled into view. The list's adapter
     * positions are two ahead of the data (refresh header and header container).
     */
    static View row(AppHost host, IRecyclerView list, String text) {
        List<DynamicItemData> data = FeedTestKit.<DynamicItemData>adapter(list).getList();
        for (int i = 0; i < data.size(); i++) {
            // The first post whose text or title equals the given text wins.
            if (text.equals(data.get(i).getText()) || text.equals(data.get(i).getTitle())) {
                int position = i + 2;
                list.scrollToPosition(position);
                // Waits up to five seconds for the row to be laid out; the outcome is checked by
                // the assertNotNull below, not by this call.
                host.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                assertNotNull("row of " + text, holder);
                return holder.itemView;
            }
        }
        throw new AssertionError("no post " + text + " in " + data.size() + " rows");
    }

    /** Starts the app signed in and opens the tab 动态 until its posts show; answers the feed's list. */
    static IRecyclerView openFeed(AppHost host, LocalServer server, String phone) {
        // Signs in with this phone and allows 30 seconds for MainActivity to be up.
        com.dorlavan.xunai.ui.activity.MainActivity main = host.startSignedIn(server, phone, 30_000);
        tapTab(main.findViewById(R.id.discover));
        IRecyclerView list = listOf(main.getSupportFragmentManager(),
                com.dorlavan.xunai.ui.fragment.DynamicListFragment.class);
        // The feed loads asynchronously; the list is returned only once its adapter holds at least
        // one post.
        assertTrue("the feed shows posts", host.runUntil(() -> adapter(list).getItemCount() > 0, 15_000));
        return list;
    }

    /** The list of the first fragment of this type that the activity (or its fragments) holds. */
    static IRecyclerView listOf(android.support.v4.app.FragmentManager fm, Class<?> type) {
        // Looks through the manager's fragments in order. A fragment of the type returns its
        // iRecyclerView at once, so its view must already exist. Otherwise each added fragment's
        // child manager is searched recursively.
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.iRecyclerView);
            }
            if (f.isAdded()) {
                IRecyclerView inChild = listOfOrNull(f.getChildFragmentManager(), type);
                if (inChild != null) {
                    return inChild;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Turns listOf's AssertionError into null, so a miss in one child subtree does not end the
     * outer search.
     */
    private static IRecyclerView listOfOrNull(android.support.v4.app.FragmentManager fm, Class<?> type) {
        try {
            return listOf(fm, type);
        } catch (AssertionError none) {
            return null;
        }
    }

    /** The row at this index of the data, scrolled into view. */
    static View rowAt(AppHost host, IRecyclerView list, int index) {
        // Adds two to skip the refresh header and the header container.
        int position = index + 2;
        list.scrollToPosition(position);
        host.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + index, holder);
        return holder.itemView;
    }

    /** Calls the backend as the signed-in user (its uid and token), as the app would; answers data. */
    static JsonObject api(LocalServer server, String path, String query) {
        // Fails the test on any code other than 200. A data value that is present but not a JSON
        // object gives an empty object.
        JsonObject answer = call(server, path, query);
        if (answer.get("code").getAsInt() != 200) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
    }

    static int apiCode(LocalServer server, String path, String query) {
        // Returns the code without checking it, for callers that expect an error code.
        return call(server, path, query).get("code").getAsInt();
    }

    /** Calls the backend as another user, signed in from their own phone. */
    static JsonObject apiAs(LocalServer server, String phone, String path, String query) {
        // Logs the phone in on the server and reads uid and login_token from the reply. Unlike
        // api, the whole answer is returned, not just its data.
        JsonObject user = JsonParser.parseString(server.login(phone)).getAsJsonObject();
        JsonObject answer = call(server, path, query, user.get("uid").getAsString(), user.get("login_token").getAsString());
        if (answer.get("code").getAsInt() != 200) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer;
    }

    private static JsonObject call(LocalServer server, String path, String query) {
        // Uses the uid and token of the user the app currently holds in UserManager.
        return call(server, path, query, String.valueOf(UserManager.ins().getUid()), UserManager.ins().getLoginToken());
    }

    /**
     * A GET with uid and token as request headers; the query is appended after '?' exactly as
     * given, so the caller must encode it. HttpURLConnection throws IOException for error
     * statuses, which is rethrown as IllegalStateException.
     */
    private static JsonObject call(LocalServer server, String path, String query, String uid, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "?" + query).openConnection();
            c.setRequestProperty("uid", uid);
            c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
