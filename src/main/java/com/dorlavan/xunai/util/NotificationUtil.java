/*
 * Posts chat-message and incoming-call notifications, and checks or opens the app's notification
 * permission in system settings. Both public send methods go through one private helper: on
 * Android 8.0 and later it first creates the kind's channel, then wraps the caller's intent in a
 * PendingIntent and posts the notification under a fixed id for that kind. Because each kind
 * reuses one id, a new message replaces the message notification still showing instead of
 * stacking, and the same holds for calls.
 */
package com.dorlavan.xunai.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.dorlavan.xunai.update.SmallIconCompat;

/**
 * System notifications for messages and calls that arrive while the app is in the background,
 * and the check / settings page for whether the user allows them.
 */
public class NotificationUtil {

    /**
     * Channel ids; on Android 8.0 and later the user can silence each kind separately in system
     * settings.
     */
    private static final String CHANNEL_MESSAGE = "message";
    private static final String CHANNEL_CALL = "call";

    /**
     * One id per kind, used both for notify and as the PendingIntent request code, so the two
     * kinds never share a pending intent.
     */
    private static final int ID_MESSAGE = 1001;
    private static final int ID_CALL = 1002;

    private NotificationUtil() {
    }

    /**
     * @return whether the user allows the app's notifications
     */
    public static boolean checkNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page of the app's notification settings (the app's details page on
     * older systems).
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // Android 8.0 added a settings page for one app's notifications, addressed by the package
        // extra; older systems only offer the app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // The context may be the application context rather than an activity, and starting an
        // activity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }

    /**
     * Shows a new chat message; tapping it starts the given intent.
     */
    public static void sendTextNotification(Context context, Intent intent, String title, String content) {
        send(context, CHANNEL_MESSAGE, "消息通知", ID_MESSAGE, intent, title, content,
                NotificationCompat.PRIORITY_DEFAULT);
    }

    /**
     * Shows an incoming call; tapping it starts the given intent.
     */
    public static void sendCallNotification(Context context, Intent intent, String title, String content) {
        send(context, CHANNEL_CALL, "通话通知", ID_CALL, intent, title, content,
                NotificationCompat.PRIORITY_HIGH);
    }

    private static void send(Context context, String channelId, String channelName, int id,
                             Intent intent, String title, String content, int priority) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service nothing is shown and the call returns quietly.
        if (manager == null) {
            return;
        }
        // From Android 8.0 the channel's importance, not the builder's priority, decides how
        // intrusive the notification is, so the high priority used for calls maps to high
        // importance and anything else to default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = priority == NotificationCompat.PRIORITY_HIGH
                    ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code, so tapping opens the newest message or call rather than the first one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(SmallIconCompat.getSmallIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(priority)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        // Reusing the kind's id replaces any notification of that kind still showing.
        manager.notify(id, builder.build());
    }
}
