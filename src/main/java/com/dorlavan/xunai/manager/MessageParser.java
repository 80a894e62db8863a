/*
 * Routes incoming instant-messaging messages into the app. Two static listener lists take
 * registrations: video handlers get the RoomInfo of videoMsg payloads, and notice handlers get the
 * group id with either group text or a parsed group custom payload. parseMessages reads only the
 * first element of each message. Group messages go to notice handlers; other conversations may
 * raise an in-app chat prompt, open an incoming video-call screen, show dialogs, or post a system
 * notification while the app is in the background. handleVideoMessage repeats the video-call
 * checks and is the target of a five-second retry when no activity is current.
 */
package com.dorlavan.xunai.manager;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.AppManager;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.dorlavan.entity.AlertDialogMessageData;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.FamilyInviteMessageData;
import com.dorlavan.entity.GiftMessageData;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.IntimacyLevelUpMessage;
import com.dorlavan.entity.RoomBringUpMessageData;
import com.dorlavan.entity.RoomCurrentSongUpdateMessageData;
import com.dorlavan.entity.RoomInfo;
import com.dorlavan.entity.RoomInfoUpdateMessageData;
import com.dorlavan.entity.RoomTextMessageData;
import com.dorlavan.entity.RoomTickOffMessageData;
import com.dorlavan.entity.RoomWelcomeMessageData;
import com.dorlavan.entity.VideoMessage;
import com.dorlavan.entity.response.RoomSmashEggMessageData;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.ui.activity.LaunchActivity;
import com.dorlavan.xunai.ui.activity.RealAuthActivity;
import com.dorlavan.xunai.ui.activity.ZegoVideoRoomActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.NotificationUtil;
import com.dorlavan.xunai.util.SystemUtil;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
    /**
     * Maximum age, in seconds, of a videoCall room, compared against the room's create_ts, which
     * is also in seconds; older calls are ignored.
     */
    public static final int VIDEO_CALL_TIME_OUT = 30;

    public interface IVideoMessageHandler {
        void onMessage(RoomInfo info);
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a handler may add or remove itself during
     * dispatch without a ConcurrentModificationException.
     */
    private static List<IVideoMessageHandler> messageHandlers = new CopyOnWriteArrayList<IVideoMessageHandler>();

    /**
     * Duplicates are allowed: a handler added twice is called twice per message.
     */
    public static void addMessageHandler(IVideoMessageHandler handler) {
        messageHandlers.add(handler);
    }

    public static void removeMessageHandler(IVideoMessageHandler handler) {
        // remove drops only the first occurrence, so a handler added twice needs two removals.
        if (messageHandlers.contains(handler)) {
            messageHandlers.remove(handler);
        }
    }

    /**
     * Calls video handlers in registration order on the calling thread.
     */
    private static void handle(RoomInfo info) {
        for (IVideoMessageHandler handler : messageHandlers) {
            handler.onMessage(info);
        }
    }


    public interface INoticeMessageHandler {
        void onNotice(String groupId, Object info);
    }

    private static List<INoticeMessageHandler> noticeHandlers = new CopyOnWriteArrayList<INoticeMessageHandler>();

    public static void addNoticeHandler(INoticeMessageHandler handler) {
        noticeHandlers.add(handler);
    }

    public static void removeNoticeHandler(INoticeMessageHandler handler) {
        if (noticeHandlers.contains(handler)) {
            noticeHandlers.remove(handler);
        }
    }


    /**
     * info is either the raw String of a group text element or one of the parsed payload objects,
     * so handlers must check its type.
     */
    private static void handle(String groupId, Object info) {
        for (INoticeMessageHandler handler : noticeHandlers) {
            handler.onNotice(groupId, info);
        }
    }



    /**
     * Null or empty lists are ignored.
     */
    public static void parseMessages(List<TIMMessage> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        // A list of several messages is split into one-element lists, so every message goes
        // through the same single-message path below.
        if (msgs.size() > 1) {
            for (TIMMessage m : msgs) {
                parseMessages(Collections.singletonList(m));
            }
            return;
        }
        TIMMessage msg = msgs.get(0);
        if (msg.getConversation().getType() == TIMConversationType.Group) {
            String groupId = msg.getConversation().getPeer();
            // Only element 0 is examined; messages with no elements are dropped.
            if (msg.getElementCount() > 0) {
                TIMElem elem = msg.getElement(0);
                if (elem == null) {
                    return;
                }
                TIMElemType elemType = elem.getType();
                if (elemType == TIMElemType.Invalid) {
                    return;
                }

                if (elemType == TIMElemType.Text) {
                    TIMTextElem textElem = (TIMTextElem) elem;
                    handle(groupId, textElem.getText());
                } else if (elemType == TIMElemType.Custom) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    // Payload bytes are decoded with the platform default charset.
                    String str = new String(customElem.getData());
                    JSONObject object = null;
                    String ext = null;
                    try {
                        object = new JSONObject(str);
                        // getString throws JSONException when "type" is absent; the catch below
                        // prints it and the message is dropped.
                        ext = object.getString("type");
                        Gson gson = new Gson();
                        // Each known type is parsed into its own data class and sent to the notice
                        // handlers; any other type is ignored.
                        if (ext.equals("giftMsg")) {
                            GiftMessageData info = gson.fromJson(new String(customElem.getData()), GiftMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("roomTextMsg")) {
                            RoomTextMessageData info = gson.fromJson(new String(customElem.getData()), RoomTextMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("roomWelcomeMsg")) {
                            RoomWelcomeMessageData info = gson.fromJson(new String(customElem.getData()), RoomWelcomeMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("roomInfoChanged")) {
                            RoomInfoUpdateMessageData info = gson.fromJson(new String(customElem.getData()), RoomInfoUpdateMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("roomBringUp")) {
                            RoomBringUpMessageData info = gson.fromJson(new String(customElem.getData()), RoomBringUpMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("roomTickOut")) {
                            RoomTickOffMessageData info = gson.fromJson(new String(customElem.getData()), RoomTickOffMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("smashEggMsg")) {
                            RoomSmashEggMessageData info = gson.fromJson(new String(customElem.getData()), RoomSmashEggMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("familyInvite")) {
                            FamilyInviteMessageData info = gson.fromJson(new String(customElem.getData()), FamilyInviteMessageData.class);
                            handle(groupId, info);
                        } else if (ext.equals("currentSongChanged")) {
                            RoomCurrentSongUpdateMessageData info = gson.fromJson(new String(customElem.getData()), RoomCurrentSongUpdateMessageData.class);
                            handle(groupId, info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // These become the notification title and body; a non-C2C message keeps its sender id
            // as title and an empty body.
            String msgStr = "";
            String headTitle = "";

            if (msg.getElementCount() > 0) {
                TIMElem elem = msg.getElement(0);
                if (elem == null) {
                    return;
                }
                TIMElemType elemType = elem.getType();
                if (elemType == TIMElemType.Invalid) {
                    return;
                }

                // Notifications built from this intent open LaunchActivity rather than the chat
                // itself.
                Intent intentChat = new Intent(XBApplication.getInstance(), LaunchActivity.class);
                headTitle = msg.getSender();
                boolean shouldNotify = false;
                if (msg.getConversation().getType() == TIMConversationType.C2C) {

                    // The sender id is parsed as a numeric uid for comparison with the system and
                    // own uids.
                    int srcUid = Integer.valueOf(headTitle);
                    long msgTime = msg.timestamp();
                    long utcTime = new Date().getTime() / 1000;
                    // Both values are in seconds. For example, a timestamp of 1000 with the
                    // current time at 1150 gives 150, which is over 120, so no chat prompt is
                    // shown.
                    long timeDiff = utcTime - msgTime;

                    // 不显示2分钟以前的消息通知
                    if (timeDiff <= 120) {
                        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
                        AnchorEntity userEntity = UserManager.ins().getUserEntity();
                        // 客服和系统通知账号发的消息不显示
                        if (globalConfig == null || globalConfig.getSystem_user() == null || globalConfig.getSystem_user().getCs_uid()
                                != srcUid && globalConfig.getSystem_user().getNotice_uid() != srcUid) {
                            // 不是自己发的消息才显示
                            if (userEntity == null || !(userEntity.getUid() == srcUid)) {
                                shouldNotify = true;
                            }
                        }
                    }

                    MessageInfo messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(msg, false);

                    // The title falls back to the peer id when no cached user info exists;
                    // otherwise it uses the cached nickname.
                    headTitle = messageInfo.getPeer();
                    if (UserInfosManager.getInstnace().get(messageInfo.getPeer()) != null) {
                        headTitle = UserInfosManager.getInstnace().get(messageInfo.getPeer()).getNick();
                    }

                    // The message extra's text becomes the notification body.
                    if (messageInfo.getExtra() != null) {
                        msgStr = messageInfo.getExtra().toString();
                    }

                    // Only messages that pass the age, system-account and own-uid checks reach the
                    // in-app prompt.
                    if (shouldNotify) {
                        ChatPromptManager.getInstance().rereiveMessage(messageInfo);
                    }
                }


                // Text and other element types skip to the background notification below.
                if (elemType == TIMElemType.Custom) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    String str = new String(customElem.getData());
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject object = null;
                        String ext = null;
                        try {
                            object = new JSONObject(str);
                            ext = object.getString("type");
                            Gson gson = new Gson();
                            if (ext.equals("videoCall")) {
                                VideoMessage videoMessage = gson.fromJson(str, VideoMessage.class);
                                // Calls started by the current user are ignored.
                                if (videoMessage.getData().getUser_info().getUid() == UserManager.ins().getUid()) {
                                    return;
                                }
                                // For example, a create_ts of 1000 with the current time at 1031
                                // gives 31, which is over 30, so the call is dropped.
                                if (System.currentTimeMillis() / 1000 - videoMessage.getData().getRoom_info().getCreate_ts() > VIDEO_CALL_TIME_OUT) {
                                    return;
                                }
                                BaseActivity currentActivity = AppManager.getInstance().currentActivity();
                                // With no current activity there is nothing to launch from, so
                                // handleVideoMessage is retried after five seconds. new Handler()
                                // binds to the calling thread's Looper.
                                if (currentActivity == null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MessageParser.handleVideoMessage(videoMessage);
                                        }
                                    }, 5 * 1000);
                                    return;
                                }
                                // An incoming call is ignored while a video room screen is already
                                // in front.
                                if (currentActivity instanceof ZegoVideoRoomActivity) {
                                    return;
                                }
                                // Room and sender are stored in VideoRoomManager before the room
                                // screen is started.
                                VideoRoomManager.ins().setRoomInfo(videoMessage.getData().getRoom_info());
                                VideoRoomManager.ins().setSenderInfo(videoMessage.getData().getUser_info());

                                // If no user detail is loaded, a minimal AnchorEntity carrying
                                // only the room's target uid is passed instead.
                                AnchorEntity user = UserManager.ins().getUserInfoDetail();
                                if (user == null) {
                                    user = new AnchorEntity();
                                    user.setUid(videoMessage.getData().getRoom_info().getTarget_uid());
                                }
                                RoomManager.startActivity(currentActivity, videoMessage.getData().getRoom_info(), videoMessage.getData().getUser_info(), user, "");
                                // In the background, a call notification is posted and the method
                                // returns, so the text notification at the end is not sent for
                                // this message.
                                if (SystemUtil.isAppIsInBackground(XBApplication.getInstance())) {
                                    NotificationUtil.sendCallNotification(XBApplication.getInstance(), intentChat, headTitle, msgStr);
                                    return;
                                }
                            } else if (ext.equals("videoMsg")) {
                                VideoMessage videoMessage = gson.fromJson(str, VideoMessage.class);
                                // Passes only the room info to the registered video handlers.
                                handle(videoMessage.getData().getRoom_info());
                            } else if (ext.equals("alertDialog")) {
                                AlertDialogMessageData alertDialogMessageData = gson.fromJson(str, AlertDialogMessageData.class);
                                // Only the "realAuth" sub-type shows a dialog; other alertDialog
                                // payloads do nothing.
                                if (alertDialogMessageData.getData().getType().equals("realAuth")) {
                                    DialogUtil.showAlertDialogNoCloseButton(AppManager.getInstance().currentActivity(), alertDialogMessageData.getData().getTitle(), alertDialogMessageData.getData().getContent(), true, "取消", "立即认证", new XBAlertDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onLeftBtnClicked(XBAlertDialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightBtnClicked(XBAlertDialog dialog) {
                                            dialog.dismiss();
                                            RealAuthActivity.start(AppManager.getInstance().currentActivity(), 0);
                                        }
                                    });
                                }
                            } else if (ext.equals("chatFreeOut") || ext.equals("chatMoneyOut")) {
                                DialogUtil.showRechargeDialog(AppManager.getInstance().currentActivity());
                            } else if (ext.equals("noRealAuth")) {
                                // Parsed as VideoMessage only to read data.msg for the dialog
                                // body.
                                VideoMessage videoMessage = gson.fromJson(str, VideoMessage.class);
                                DialogUtil.showAlertDialogNoCloseButton(AppManager.getInstance().currentActivity(), "尚未实名认证", videoMessage.getData().getMsg(), true, "取消", "立即认证", new XBAlertDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClicked(XBAlertDialog dialog) {
                                        dialog.dismiss();
                                        RealAuthActivity.start(AppManager.getInstance().currentActivity(), 1);
                                    }
                                });
                            } else if (ext.equals("intimacyLevelUp")) {
                                IntimacyLevelUpMessage lvUpMessage = gson.fromJson(str, IntimacyLevelUpMessage.class);
                                // Only payloads with alert equal to 1 are shown, and only in a
                                // one-to-one ChatActivity whose peer is one of the two uids in the
                                // payload.
                                if (lvUpMessage.getAlert() == 1) {
                                    BaseActivity currentActivity = AppManager.getInstance().currentActivity();
                                    if (currentActivity instanceof ChatActivity) {
                                        ChatActivity chatActivity = (ChatActivity) currentActivity;
                                        if (!chatActivity.isGroup()) {
                                            // The peer id is parsed as an int uid to compare with
                                            // uid and target_uid.
                                            int bothUid = Integer.valueOf(chatActivity.getPeerId());

                                            if (lvUpMessage.getData().getUid() == bothUid ||
                                                    lvUpMessage.getData().getTarget_uid() == bothUid) {
                                                chatActivity.showIntimacyLevelUp(lvUpMessage);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached by every non-group message with a valid first element that did not
                // return earlier, text included. shouldNotify is not consulted here, so only the
                // background state decides whether this notification is posted.
                if (SystemUtil.isAppIsInBackground(XBApplication.getInstance())) {
                    NotificationUtil.sendTextNotification(XBApplication.getInstance(), intentChat, headTitle, msgStr);
                }
            }
        }
    }

    /**
     * Repeats the videoCall checks without the background notification. Because the age is checked
     * again on each retry, a missing activity causes retries only until the timeout: a call first
     * seen 2 seconds after create_ts is retried at 7, 12 and so on up to 32, where 32 is over 30
     * and it stops.
     */
    public static void handleVideoMessage(final VideoMessage videoMessage) {
        if (videoMessage.getData().getUser_info().getUid() == UserManager.ins().getUid()) {
            return;
        }
        if (System.currentTimeMillis() / 1000 - videoMessage.getData().getRoom_info().getCreate_ts() > VIDEO_CALL_TIME_OUT) {
            return;
        }
        BaseActivity currentActivity = AppManager.getInstance().currentActivity();
        if (currentActivity == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageParser.handleVideoMessage(videoMessage);
                }
            }, 5 * 1000);
            return;
        }
        if (currentActivity instanceof ZegoVideoRoomActivity) {
            return;
        }
        VideoRoomManager.ins().setRoomInfo(videoMessage.getData().getRoom_info());
        VideoRoomManager.ins().setSenderInfo(videoMessage.getData().getUser_info());

        AnchorEntity user = UserManager.ins().getUserInfoDetail();
        if (user == null) {
            user = new AnchorEntity();
            user.setUid(videoMessage.getData().getRoom_info().getTarget_uid());
        }
        RoomManager.startActivity(currentActivity, videoMessage.getData().getRoom_info(), videoMessage.getData().getUser_info(), user, "");
    }
}
