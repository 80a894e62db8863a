// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlavan.entity.AnchorEntity;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The message screen's session list. A header holds the system-message, call-record and
 * customer-service entries and a "更多" button; below it each other conversation is a row with
 * the peer's avatar and nick (from {@link UserInfosManager}), the newest message, its time and the
 * unread count. The list reloads whenever the unread count is counted, e.g. when a message comes
 * in.
 */
public class SessionPanel extends LinearLayout implements SessionManager.MessageUnreadWatcher {

    /**
     * Clicks on the header and questions about the sessions shown.
     */
    public interface IXBOnSessionHeaderClickListener {
        void onClickSystemMessage(View v);

        void onClickCallRecord(View v);

        void onClickCustomerService(View v);

        void onClickMore(View v);

        /**
         * A C2C session has been put on the list (once per peer).
         */
        void onShowSession(SessionInfo sessionInfo);

        /**
         * Whether a C2C session is with the official account, which is marked "官方".
         */
        boolean isOfficerSession(SessionInfo sessionInfo);
    }

    private final List<SessionInfo> sessions = new ArrayList<>();
    /** Users whose profiles have been asked for, so each is asked for once. */
    private final Set<String> requestedUsers = new HashSet<>();
    /** Peers already reported through onShowSession, so each is reported once. */
    private final Set<String> shownPeers = new HashSet<>();
    private SessionClickListener sessionClickListener;
    private IXBOnSessionHeaderClickListener headerClickListener;
    private HeaderEntry systemEntry;
    private HeaderEntry customerEntry;
    private SessionAdapter adapter;
    private boolean initialized;

    public SessionPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the header and the list, registers the panel for the system and customer-service
     * sessions and for unread updates, and loads the sessions.
     */
    public void initDefault() {
        if (!initialized) {
            initialized = true;
            buildViews();
            new XBExtIntercepter(this);
            SessionManager.getInstance().addUnreadWatcher(this);
        }
        loadSessionData();
    }

    public void setSessionClick(SessionClickListener listener) {
        sessionClickListener = listener;
    }

    public void setXBOnSessionHeaderClickListener(IXBOnSessionHeaderClickListener listener) {
        headerClickListener = listener;
    }

    /**
     * Reloads the sessions from the IM client. The system-message and customer-service sessions
     * go to their header entries; the rest fill the list. Profiles not cached yet are asked for.
     */
    public void loadSessionData() {
        if (!initialized) {
            return;
        }
        systemEntry.show("", 0);
        customerEntry.show("", 0);
        sessions.clear();
        sessions.addAll(XBExtIntercepter.filter(SessionManager.getInstance().loadSessions()));
        adapter.notifyDataSetChanged();
        loadMissingUserInfos();
        if (headerClickListener != null) {
            for (SessionInfo session : sessions) {
                if (!session.isGroup() && shownPeers.add(session.getPeer())) {
                    headerClickListener.onShowSession(session);
                }
            }
        }
    }

    public void updateCustomerService(SessionInfo sessionInfo) {
        if (initialized) {
            customerEntry.show(sessionInfo.getLastMessageText(), sessionInfo.getUnRead());
        }
    }

    public void updateSystemMessage(SessionInfo sessionInfo) {
        if (initialized) {
            systemEntry.show(sessionInfo.getLastMessageText(), sessionInfo.getUnRead());
        }
    }

    @Override
    public void updateUnread(int count) {
        loadSessionData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            SessionManager.getInstance().addUnreadWatcher(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SessionManager.getInstance().removeUnreadWatcher(this);
        super.onDetachedFromWindow();
    }

    private void buildViews() {
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(VERTICAL);
        systemEntry = new HeaderEntry("系统消息", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) headerClickListener.onClickSystemMessage(v);
            }
        });
        HeaderEntry callRecordEntry = new HeaderEntry("通话记录", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) headerClickListener.onClickCallRecord(v);
            }
        });
        customerEntry = new HeaderEntry("在线客服", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) headerClickListener.onClickCustomerService(v);
            }
        });
        TextView more = new TextView(getContext());
        more.setText("更多");
        more.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        more.setPadding(dp(16), dp(8), dp(16), dp(8));
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) headerClickListener.onClickMore(v);
            }
        });
        header.addView(more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.addView(systemEntry.view);
        header.addView(callRecordEntry.view);
        header.addView(customerEntry.view);

        // The header scrolls with the sessions, as the first item of the list.
        ListView listView = new ListView(getContext());
        listView.addHeaderView(header, null, false);
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void loadMissingUserInfos() {
        List<String> missing = new ArrayList<>();
        for (SessionInfo session : sessions) {
            if (!session.isGroup() && UserInfosManager.getInstnace().get(session.getPeer()) == null) {
                missing.add(session.getPeer());
            }
        }
        List<String> ids = new ArrayList<>();
        for (String id : XBExtIntercepter.appendSystemAndCustomerPeer(missing)) {
            if (requestedUsers.add(id)) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        UserInfosManager.getInstnace().loadUserInfos(TextUtils.join(",", ids), new UserInfosManager.IOnLoadResultListener() {
            @Override
            public void onLoadResult(List<AnchorEntity> anchors) {
                if (anchors != null) {
                    UserInfosManager.getInstnace().putUserInfos(anchors);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String formatTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(then.getTime());
    }

    private TextView newBadge() {
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(18));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(9));
        badge.setBackground(background);
        return badge;
    }

    private static void showUnread(TextView badge, long unread) {
        badge.setVisibility(unread > 0 ? VISIBLE : GONE);
        badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /**
     * A header entry: title, newest message and unread badge.
     */
    private class HeaderEntry {
        final LinearLayout view;
        final TextView message;
        final TextView badge;

        HeaderEntry(String title, OnClickListener onClick) {
            view = new LinearLayout(getContext());
            view.setOrientation(HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dp(16), dp(12), dp(16), dp(12));
            view.setOnClickListener(onClick);
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message = new TextView(getContext());
            message.setSingleLine(true);
            message.setTextColor(Color.GRAY);
            texts.addView(titleView);
            texts.addView(message);
            view.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            badge = newBadge();
            view.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(18)));
            show("", 0);
        }

        void show(String text, long unread) {
            message.setText(text);
            showUnread(badge, unread);
        }
    }

    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public SessionInfo getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView == null) {
                row = new Row();
                convertView = row.view;
                convertView.setTag(row);
            } else {
                row = (Row) convertView.getTag();
            }
            row.bind(getItem(position));
            return convertView;
        }
    }

    /**
     * One session row.
     */
    private class Row {
        final LinearLayout view;
        final ImageView avatar;
        final TextView title;
        final TextView officer;
        final TextView message;
        final TextView time;
        final TextView badge;

        Row() {
            view = new LinearLayout(getContext());
            view.setOrientation(HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dp(16), dp(10), dp(16), dp(10));
            avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.addView(avatar, new LayoutParams(dp(48), dp(48)));

            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            texts.setPadding(dp(12), 0, dp(8), 0);
            LinearLayout titleLine = new LinearLayout(getContext());
            titleLine.setOrientation(HORIZONTAL);
            title = new TextView(getContext());
            title.setSingleLine(true);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            officer = new TextView(getContext());
            officer.setText("官方");
            officer.setTextColor(Color.RED);
            officer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            officer.setPadding(dp(6), 0, 0, 0);
            titleLine.addView(title);
            titleLine.addView(officer);
            message = new TextView(getContext());
            message.setSingleLine(true);
            message.setTextColor(Color.GRAY);
            texts.addView(titleLine);
            texts.addView(message);
            view.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            LinearLayout right = new LinearLayout(getContext());
            right.setOrientation(VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(getContext());
            time.setTextColor(Color.GRAY);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            badge = newBadge();
            right.addView(time);
            right.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(18)));
            view.addView(right);
        }

        void bind(final SessionInfo session) {
            AnchorEntity user = session.isGroup() ? null : UserInfosManager.getInstnace().get(session.getPeer());
            title.setText(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : session.getPeer());
            if (user != null && !TextUtils.isEmpty(user.getPortrait())) {
                Glide.with(getContext()).load(user.getPortrait()).into(avatar);
            } else {
                avatar.setImageDrawable(null);
            }
            boolean isOfficer = !session.isGroup() && headerClickListener != null && headerClickListener.isOfficerSession(session);
            officer.setVisibility(isOfficer ? VISIBLE : GONE);
            message.setText(session.getLastMessageText());
            time.setText(formatTime(session.getLastMessageTime()));
            showUnread(badge, session.getUnRead());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sessionClickListener != null) sessionClickListener.onSessionClick(session);
                }
            });
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sessionClickListener != null) sessionClickListener.onSessionAvatarClick(session);
                }
            });
        }
    }
}
