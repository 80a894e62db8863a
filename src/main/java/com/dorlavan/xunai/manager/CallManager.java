/*
 * Starts a one-to-one video call with an anchor and sends failures caused by too few coins to a
 * recharge dialog. beginVideoCall first closes any open coupon screen, then asks for camera and
 * audio permission. Only when permission is granted does it ask the server for a chat room. A
 * returned room with room info is stored in VideoRoomManager before the room screen opens. Errors
 * pass from the subscriber's onError through handleNoEnoughCoin to handleNoEnoughCoie, which
 * compares the server code with CODE_NOT_ENOUGH_COIN.
 */
package com.dorlavan.xunai.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.RoomData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.CouponActivity;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.util.DialogUtil;

public class CallManager {
    /**
     * Server error code checked in handleNoEnoughCoie; a failed room request carrying 303 opens
     * the recharge dialog as well as the error toast.
     */
    public static final int CODE_NOT_ENOUGH_COIN = 303;

    /**
     * fragment may be null, in which case the activity's lifecycle governs the request; source is
     * passed unchanged to RoomManager.startActivity.
     */
    public static void beginVideoCall(final BaseActivity activity, final BaseFragment
            fragment, final AnchorEntity anchorEntity, final int roomType,
                                      final String source) {
        AppManager.getInstance().finishActivity(CouponActivity.class);
        requestPermissions(activity, new PermissionListener() {
            @Override
            public void permissionGranted() {
                // Binding to the fragment when one is given ends the subscription when that
                // fragment goes away rather than waiting for the whole activity.
                final LifecycleTransformer transformer = fragment == null ? activity.bindToLifecycle
                        () : fragment.bindToLifecycle();

                // The caller is the logged-in user's uid from UserManager, the callee is the
                // anchor's uid, and roomType goes into the same parameters.
                Api.sDefaultService.createVideoChatRoom(HttpParams.getCreatRoomParams(UserManager.ins().getUid(), anchorEntity.getUid(), roomType))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(transformer)
                        .subscribe(new RxSubscriber<RoomData>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // The loading dialog opened here is closed by onCompleted or
                                // onError, whichever ends the request.
                                activity.showLoadingDialog();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                activity.dismissLoadingDialog();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                                activity.dismissLoadingDialog();
                                ToastUtils.showLongToast(activity, e.message);
                                // Runs after the toast, so on code 303 the user sees both the
                                // server message and the recharge dialog.
                                handleNoEnoughCoin(activity, e);

                            }

                            @Override
                            public void onNext(RoomData data) {
                                super.onNext(data);
                                // A response without room info opens no screen; the user only sees
                                // the loading dialog disappear.
                                if (data != null && data.getRoom_info() != null) {
                                    // Stored before the room activity starts so that the new
                                    // screen can read it from VideoRoomManager.
                                    VideoRoomManager.ins().setRoomInfo(data.getRoom_info());
                                    AnchorEntity userEntity = UserManager.ins().getUserEntity();
                                    RoomManager.startActivity(activity, data.getRoom_info(), userEntity, anchorEntity, source);
                                    ((MainActivity) AppManager.getInstance().findActivity(MainActivity.class)).getFloatViewManager().showLiveRoomPanel(false);
                                }
                            }
                        });
            }

            @Override
            public void permissionDenied() {
                // On refusal only a toast is shown; no request is made and no loading dialog
                // appears.
                Toast.makeText(activity, "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private static void requestPermissions(Activity activity, PermissionListener listener) {
        PermissionManager.requestCameraAndAudioPermissions(activity, listener);
    }

    /**
     * Entry for callers that only have a numeric code; any code other than 303 does nothing.
     */
    public static void handleNoEnoughCoie(Context context, int code) {
        if (code == CODE_NOT_ENOUGH_COIN) { //金币不足的情况下弹出充值框
            DialogUtil.showRechargeDialog(context);
        }
    }

    private static void handleNoEnoughCoin(Context context, ApiException e) {
        // A null exception is ignored rather than read for its code.
        if (e == null) return;
        handleNoEnoughCoie(context, e.code);
    }

}
