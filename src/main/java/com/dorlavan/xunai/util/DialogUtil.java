/*
 * Static helpers that build, configure and show the app's dialogs, wiring the caller's listener or
 * data into a new dialog before calling show(). Many helpers return early, with null or nothing,
 * when the context is null. Each show() call sits in a try/catch that only prints the stack trace,
 * so a failed show never reaches the caller, and a returned dialog may not be on screen. The
 * recharge, withdrawal and WeChat helpers pass fixed images and texts to the two image-dialog
 * builders. The offline, ban, identity and busy helpers take the activity AppManager reports as
 * current and pass it to the one- or two-button alert builders. No state is kept between calls.
 */
package com.dorlavan.xunai.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.AppManager;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.IntimacyLevelUpMessage;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.entity.ShareEconomyData;
import com.dorlavan.entity.response.RedPacketRecordData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RechargeActivity;
import com.dorlavan.xunai.ui.activity.TaskActivity;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.AgreementDialog;
import com.dorlavan.xunai.view.dialog.AnchorAgreementDialog;
import com.dorlavan.xunai.view.dialog.CheckWechatPayDialog;
import com.dorlavan.xunai.view.dialog.ExchangeDialog;
import com.dorlavan.xunai.view.dialog.GiftDialog;
import com.dorlavan.xunai.view.dialog.ImageDialog;
import com.dorlavan.xunai.view.dialog.IntimacyLevelInfoDialog;
import com.dorlavan.xunai.view.dialog.IntimacyLevelUpDialog;
import com.dorlavan.xunai.view.dialog.KTVCouponInfoDialog;
import com.dorlavan.xunai.view.dialog.KTVOrderSongTypeDialog;
import com.dorlavan.xunai.view.dialog.MessageDateDialog;
import com.dorlavan.xunai.view.dialog.MessageFirstTipDialog;
import com.dorlavan.xunai.view.dialog.RechargeDialog;
import com.dorlavan.xunai.view.dialog.RechargeOtherDialog;
import com.dorlavan.xunai.view.dialog.RedPackageDialog;
import com.dorlavan.xunai.view.dialog.RedPacketGrabDialog;
import com.dorlavan.xunai.view.dialog.SendGiftSignAgreementDialog;
import com.dorlavan.xunai.view.dialog.ShareEconomyDialog;
import com.dorlavan.xunai.view.dialog.SoundDialog;
import com.dorlavan.xunai.view.dialog.VipAlertDialog;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;
import com.dorlavan.xunai.view.dialog.XBDialogOneButton;

import java.util.ArrayList;

/**
 * 弹出对话框
 */
public class DialogUtil {

    /**
     * Builds a two-button alert with its close button hidden. The cancelable flag is passed to
     * setCanceledOnTouchOutside, so it governs touches outside the dialog, and setCancelable is
     * not called. Returns null only when context is null; otherwise the dialog is returned even if
     * show() threw.
     */
    public static XBAlertDialog showAlertDialogNoCloseButton(Context context, String title, String content,
                                                             boolean cancelable, String leftBtnText, String rightBtnText,
                                                             XBAlertDialog.OnDialogBtnClickListener onBtnClickListener) {
        if (context == null)
            return null;
        XBAlertDialog dialog = new XBAlertDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setLeftBtnText(leftBtnText);
        dialog.setRightBtnText(rightBtnText);
        dialog.setOnBtnClickListener(onBtnClickListener);
        dialog.isShowCloseButton(false);
        dialog.setCanceledOnTouchOutside(cancelable);
        // TextUtils.isEmpty treats both null and "" as empty, so either value hides that button;
        // passing "" for leftBtnText leaves a single right-hand button.
        if (TextUtils.isEmpty(leftBtnText)) {
            dialog.hideLeftButton();
        }
        if (TextUtils.isEmpty(rightBtnText)) {
            dialog.hideRightButton();
        }
        // An exception from show() is printed and swallowed here, and the caller still receives
        // the dialog object.
        try {
            dialog.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return dialog;
    }


    //只有一个确认按钮的对话框
    public static void showAlertWithOneButton(Context context, String content, String btnText,
                                              XBDialogOneButton.OnConfirmListener listener, boolean cancelable) {
        // Variant without a title: it calls hideTitle() instead of setTitle, and the cancelable
        // flag goes to setCancelable. Nothing is returned, so the caller reaches the dialog only
        // through the Dialog passed to OnConfirmListener.
        if (context == null)
            return;
        XBDialogOneButton dialog = XBDialogOneButton.newInstance(context);
        dialog.hideTitle();
        dialog.setContent(content);
        dialog.setBtnText(btnText);
        dialog.setOnConfirmListener(listener);
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //有标题，有确定按钮的对话框
    public static void showAlertWithOneButton(Context context, String title, String content, String btnText,
                                              XBDialogOneButton.OnConfirmListener listener, boolean cancelable) {
        // Same as the overload above but with a visible title; the offline, ban and identity
        // prompts below all route through this overload with cancelable set to false.
        if (context == null)
            return;
        XBDialogOneButton dialog = XBDialogOneButton.newInstance(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setBtnText(btnText);
        dialog.setOnConfirmListener(listener);
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示预约弹窗
     */
    public static MessageDateDialog showDateDialog(Context context, AnchorEntity age, MessageDateDialog.IOnClickDateListener listener) {
        // The AnchorEntity, named age here, goes straight to the MessageDateDialog constructor.
        // Returns null for a null context; otherwise returns the dialog even if show() failed.
        if (context == null)
            return null;
        MessageDateDialog dialog = new MessageDateDialog(context, age);
        dialog.setOnClickDateListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 显示充值弹窗
     */
    public static void showRechargeDialog(final Context context) {
        if (context == null)
            return;
        // Reuses the image recharge builder with an empty title, which that builder skips, plus a
        // fixed diamond image, message and button label.
        showRechargeDialogWithImage(context, "", R.drawable.recharge_ic_dimaond, "钻石不足，需要立即充值！", "立即充值", new RechargeDialog.OnDialogListener() {
            @Override
            public void onRecharge(Dialog dialog) {
                // Each button dismisses the dialog before starting the next screen, so it does not
                // stay open behind it.
                dialog.dismiss();
                // The analytics event is recorded only on the recharge path, not on the task path.
                UmengManager.onEvent(context, "PressMediaChatRecharge");  //Umeng事件统计
                RechargeActivity.start(context);
            }

            @Override
            public void onTask(Dialog dialog) {
                // The secondary button opens the task screen instead of the recharge screen.
                dialog.dismiss();
                TaskActivity.start(context);
            }
        });
    }

    /**
     * 提现成功弹窗
     */
    public static void showWithDrawalDialog(Context context, ImageDialog.OnDialogListener listener) {
        // Passes an empty title, which showDialogWithImage leaves unset, plus a fixed done image,
        // message and button label. The caller's listener handles the button.
        showDialogWithImage(context, "", R.drawable.withdrawal_ic_done, "申请成功，等待处理...", "确定", listener);
    }

    /**
     * 兑换弹窗
     */
    public static void showExchangeDialog(Context context, int dimaonNum, ExchangeDialog.OnConfirmListener listener) {
        // dimaonNum is passed to setMoney unchanged, so any formatting of the amount happens
        // inside ExchangeDialog.
        if (context == null)
            return;
        ExchangeDialog dialog = new ExchangeDialog(context);
        dialog.setMoney(dimaonNum);
        dialog.setOnConfirmListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示充值弹窗  通用输入金额弹窗
     */
    public static RechargeOtherDialog showRechargeOtherDialog(final Context context, int state, RechargeOtherDialog.OnConfirmListener listener) {
        // The state argument is handed to setMoney exactly as given. Returns the dialog, or null
        // when context is null.
        if (context == null)
            return null;
        RechargeOtherDialog dialog = new RechargeOtherDialog(context);
        dialog.setMoney(state);
        dialog.setOnConfirmListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 带图片的充值弹窗
     */
    public static void showRechargeDialogWithImage(Context context, String title, int imageId, String content, String btnText, RechargeDialog.OnDialogListener listener) {
        // Returns without a dialog when content is null. The title is set only when non-empty, so
        // the empty title that showRechargeDialog passes leaves RechargeDialog's own title
        // untouched.
        if (content == null)
            return;
        RechargeDialog dialog = new RechargeDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setContentImage(imageId);
        dialog.setContent(content);
        dialog.setBtnText(btnText);
        dialog.setOnDialogListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirmation text by concatenation, so a wechatRandom of 30 gives 确定消费30钻添加主播微信？.
     * The nickName goes to setAlert unchanged, and the listener receives the button callbacks.
     */
    public static void showCheckWechatPayDialog(Context context, int wechatRandom, String nickName, CheckWechatPayDialog.OnDialogListener listener) {
        CheckWechatPayDialog dialog = new CheckWechatPayDialog(context);
        dialog.setContent("确定消费" + wechatRandom + "钻添加主播微信？");
        dialog.setAlert(nickName);
        dialog.setOnDialogListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The WeChat ID is appended to a fixed label to form the message. The button label offers
     * copying, but any copy action is left to the caller's listener.
     */
    public static void showCheckWechatDialog(final Context context, String wechat, ImageDialog.OnDialogListener listener) {
        showDialogWithImage(context, "", R.drawable.check_wechat_icon, "微信号：" + wechat, "点击复制", listener);
    }

    /**
     * 带图片的通用弹窗
     */
    public static void showDialogWithImage(Context context, String title, int imageId, String content, String btnText, ImageDialog.OnDialogListener listener) {
        // Generic image dialog that returns silently when content is null. It calls setTitle only
        // for a non-null, non-empty title, so callers pass "" to skip it.
        if (content == null)
            return;
        ImageDialog dialog = new ImageDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setContentImage(imageId);
        dialog.setContent(content);
        dialog.setBtnText(btnText);
        dialog.setOnDialogListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 礼物弹窗
     */
    public static void showGiftDialog(Context context, int targetType, long targetId,
                                      GiftDialog.IAfterSendGiftListener listener) {
        // targetType and targetId go to the GiftDialog constructor as given, and the send listener
        // is attached after construction but before show().
        if (context == null)
            return;
        GiftDialog dialog = new GiftDialog(context, targetType, targetId);
        dialog.setAfterSendGiftListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点歌类型弹窗
     */
    public static KTVOrderSongTypeDialog showKTVOrderSongTypeDialog(final Context context, KTVOrderSongTypeDialog.IKTVOrderSongTypeDialogListener listener) {
        if (context == null)
            return null;
        // The listener goes into the constructor rather than a setter. Returns the dialog, or null
        // for a null context.
        KTVOrderSongTypeDialog dialog = new KTVOrderSongTypeDialog(context, listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * KTV优惠券信息弹窗
     */
    public static void showKTVCouponInfoDialog(final Context context, KTVCouponInfoDialog.IKTVCouponInfoDialogListener listener) {
        if (context == null)
            return;
        // Same construct-and-show pattern as the song-type helper, except nothing is returned.
        KTVCouponInfoDialog dialog = new KTVCouponInfoDialog(context, listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * KTV音效弹窗
     */
    public static void showKTVSoundDialog(final Context context) {
        if (context == null)
            return;
        // SoundDialog is built from the context alone, with no listener or data.
        SoundDialog dialog = new SoundDialog(context);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下线弹框
     */
    public static void showOfflineDialog() {
        // Uses the activity AppManager reports as current rather than a passed context; if that is
        // null, the delegate returns and no dialog appears. With cancelable false, the back key
        // does not close it, and its button dismisses the dialog and then logs the user out.
        showAlertWithOneButton(AppManager.getInstance().currentActivity(), "下线通知", "您的账号在其他设备登录，如非本人操作， 请及时联系客服", "重新登录", new XBDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                UserManager.ins().logout();
            }
        }, false);
    }

    /**
     * 封号弹框
     */
    public static void showProhibitionDialog(String content) {
        // Same flow as the offline dialog, but the caller's text becomes the message; the button
        // also dismisses and then logs out.
        showAlertWithOneButton(AppManager.getInstance().currentActivity(), "下线通知", content, "知道了", new XBDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                UserManager.ins().logout();
            }
        }, false);
    }

    /**
     * 红包弹窗
     */
    public static void showRedPackageDialog(final Context context) {
        if (context == null)
            return;
        // Built from the context alone, and nothing is returned.
        RedPackageDialog dialog = new RedPackageDialog(context);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 私聊，判断免费条数弹窗
     */
    public static void showMessageFirstTipDialog(final Context context, View.OnClickListener clickListener) {
        if (context == null)
            return;
        // The click listener is passed to the constructor, and MessageFirstTipDialog decides which
        // view it is bound to.
        MessageFirstTipDialog dialog = new MessageFirstTipDialog(context, clickListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示实名认证提示弹框
     */
    public static void showIdentifyDialog() {
        // Informational only: the single button just dismisses, and cancelable false means it has
        // to be pressed to close.
        showAlertWithOneButton(AppManager.getInstance().currentActivity(), "实名认证",
                "请填写本人真实信息，手机号及支付宝账号必须与姓名和身份证号对应，不得使用他人信息，否则无法进行提现",
                "我知道了", new XBDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, false);
    }

    /**
     * 显示主播端勿扰弹窗
     */
    public static XBAlertDialog showBusyDialog(final XBAlertDialog.OnDialogBtnClickListener onBtnClickListener) {
        // Shows only when the current activity is a MainActivity. From any other screen, or when
        // there is no current activity, instanceof is false, so it returns null and no dialog
        // appears.
        BaseActivity baseActivity = AppManager.getInstance().currentActivity();
        if (baseActivity instanceof MainActivity) {
            // On MainActivity this gives a no/yes alert without a close button, which can be
            // closed by touching outside.
            return showAlertDialogNoCloseButton(baseActivity, "Hi~, 欢迎回到恋缘",
                    "您现在处于勿扰状态，\n是否改为在线状态？", true, "否", "是", onBtnClickListener);
        }
        return null;
    }

    /**
     * 显示ActionSheet
     */
    public static ActionSheet showActionSheet(java.util.List<String> titleList, java.util.List<View.OnClickListener> clickListenerList,
                                              View.OnClickListener cancelListener) {
        // The sheet is built on the current activity. Titles and listeners are paired by index, so
        // clickListenerList needs at least as many entries as titleList: extra listeners are
        // ignored, and a missing one makes get(i) throw. The cancel entry is set before the sheets
        // are added.
        ActionSheet.DialogBuilder dialogBuilder = new ActionSheet.DialogBuilder(AppManager.getInstance().currentActivity());
        dialogBuilder.setCancel("取消").addCancelListener(cancelListener);
        for (int i = 0; i < titleList.size(); i++) {
            dialogBuilder.addSheet(titleList.get(i), clickListenerList.get(i));
        }
        // Only create() is called here, and its result is returned; this method makes no separate
        // show() call.
        return dialogBuilder.create();
    }

    /**
     * 协议
     */
    public static AgreementDialog showAgreementDialog(Context context, AgreementDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        if (context == null)
            return null;

        // Sets the listener and hides the close button before show(). The anchor, send-gift-sign
        // and share helpers below follow the same sequence.
        AgreementDialog dialog = new AgreementDialog(context);
        dialog.setOnBtnClickListener(onDialogBtnClickListener);
        dialog.isShowCloseButton(false);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 主播协议
     */
    public static AnchorAgreementDialog showAnchorAgreementDialog(Context context, AnchorAgreementDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        if (context == null)
            return null;

        AnchorAgreementDialog dialog = new AnchorAgreementDialog(context);
        dialog.setOnBtnClickListener(onDialogBtnClickListener);
        dialog.isShowCloseButton(false);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 送礼签到协议
     */
    public static SendGiftSignAgreementDialog showSendGiftSignAgreementDialog(Context context, SendGiftSignAgreementDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        if (context == null)
            return null;

        SendGiftSignAgreementDialog dialog = new SendGiftSignAgreementDialog(context);
        dialog.setOnBtnClickListener(onDialogBtnClickListener);
        dialog.isShowCloseButton(false);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 分享赚钱
     */
    public static ShareEconomyDialog showShareEconomyDialog(Context context, ShareEconomyData shareData, ShareEconomyDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        if (context == null)
            return null;

        // The share data goes into the constructor, so it must be ready before the dialog is
        // built.
        ShareEconomyDialog dialog = new ShareEconomyDialog(context, shareData);
        dialog.setOnBtnClickListener(onDialogBtnClickListener);
        dialog.isShowCloseButton(false);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 显示聊天抢红包弹窗
     */
    public static RedPacketGrabDialog showRedPacketGrabDialog(Context context, RedPacketData data, RedPacketRecordData playerInfo, RedPacketGrabDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        if (context == null) {
            return null;
        }
        // Data, player info and listener all go to the constructor. Returns null for a null
        // context; otherwise returns the dialog even if show() failed.
        RedPacketGrabDialog dialog = new RedPacketGrabDialog(context, data, playerInfo, onDialogBtnClickListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 亲密度等级说明
     */
    public static void showIntimacyLevelInfoDialog(Context context, int level) {
        if (context == null) {
            return;
        }
        // The level is passed through as given, with no range check in this method.
        IntimacyLevelInfoDialog dialog = new IntimacyLevelInfoDialog(context, level);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 亲密度等级提升
     */
    public static IntimacyLevelUpDialog showIntimacyLevelUpDialog(Context context, AnchorEntity anchorEntity, final IntimacyLevelUpMessage data, IntimacyLevelUpDialog.OnDialogClickListener onDialogClickListener) {
        if (context == null) {
            return null;
        }
        // The anchor and the level-up message go to the constructor unchanged, together with the
        // click listener.
        IntimacyLevelUpDialog dialog = new IntimacyLevelUpDialog(context, anchorEntity, data, onDialogClickListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * VIP提醒弹框
     */
    public static VipAlertDialog showVipAlertDialog(Context context, final String status, VipAlertDialog.OnDialogClickListener onDialogClickListener) {
        if (context == null) {
            return null;
        }
        // The status string and listener are passed to the constructor as given. Returns null for
        // a null context; otherwise returns the dialog.
        VipAlertDialog dialog = new VipAlertDialog(context, status, onDialogClickListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
