package com.dorlavan.xunai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.activity.TabActivity;
import com.prinetix.lib.bean.TabInfo;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.PopupRadioButton;
import com.faceunity.BeautyParameterModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.selnevo.utils.SPUtil;
import com.dorlavan.entity.CouponData;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.TUIKitManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.push.OfflinePushUtil;
import com.dorlavan.xunai.ui.floatview.FloatViewManager;
import com.dorlavan.xunai.ui.fragment.DiscoverFragment;
import com.dorlavan.xunai.ui.fragment.MessageFragment;
import com.dorlavan.xunai.ui.fragment.MineFragment;
import com.dorlavan.xunai.ui.fragment.MultiRoomListFragment;
import com.dorlavan.xunai.ui.fragment.VideoChatFragment;
import com.dorlavan.xunai.util.Pickles;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Main tab screen. It also watches the session unread count to badge the message tab.
 */
public class MainActivity extends TabActivity implements SessionManager.MessageUnreadWatcher{

    /**
     * Index of the message tab. It must match MessageFragment's slot in getFragments and the "消息"
     * entry in getTabInfos.
     */
    public static final int POS_MESSAGE = 3;
    FloatViewManager floatViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Registered before anything else so unread updates from the TIM login below are not
        // missed.
        SessionManager.getInstance().addUnreadWatcher(this);

        // IM login and profile and account fetches only make sense for a user who has finished
        // sign-up.
        if (UserManager.ins().hasSignup()) {
            loginTim();
            getMyUserInfo();
            getAccountInfo();
            UserInfosManager.getInstnace().put(UserManager.ins().getStringUid(), UserManager.ins().getUserEntity());
        }
        // The float view manager is built and started for every user, signed up or not.
        floatViewManager = new FloatViewManager(getActivity());
        floatViewManager.startInterval((BaseActivity)getActivity());

        BeautyParameterModel.sBeautyModelHandler = new BeautyParameterModel.IBeautyModelHandler() {
            @Override
            public BeautyParameterModel onGetModel() {
                // 读取原有美颜设置进行初始化
                SPUtil spUtil = new SPUtil();
                String modelJson = spUtil.getString(XBApplication.getInstance(), "BeautyParameterModel", "");
                BeautyParameterModel defaultModel;
                // When nothing has been saved yet, the built-in default pickle is used. Otherwise
                // the saved JSON is used.
                if (TextUtils.isEmpty(modelJson)) {
                    defaultModel = (BeautyParameterModel) Pickles.getDefaultPickle().get("BeautyParameterModel", new TypeToken<BeautyParameterModel>() {}.getType());
                } else {
                    Gson gson = new Gson();
                    defaultModel = gson.fromJson(modelJson, BeautyParameterModel.class);
                }
                return defaultModel;
            }

            @Override
            public void onSaveModel(BeautyParameterModel model) {
                // 变更美颜设置后会回调，开发者可重新进行存储
                Gson gson = new Gson();
                String modelJson = gson.toJson(model);
                SPUtil spUtil = new SPUtil();
                // Saved under the same key read in onGetModel, so the next launch restores these
                // settings.
                spUtil.putString(XBApplication.getInstance(),"BeautyParameterModel", modelJson);
            }
        };
        getCouponList();
    }

    /**
     * Skips the login when TIM is already logged in as this uid or a login is still pending. Any
     * other state, including a different user, triggers a new login.
     */
    private void loginTim() {
        int loginStatus = TIMManager.getInstance().getLoginStatus();
        String loginUser = TIMManager.getInstance().getLoginUser();
        // already logged in as the current user
        if(loginStatus == 1
                && !TextUtils.isEmpty(loginUser)
                && loginUser.equals(UserManager.ins().getStringUid())){
            return;
        }

        // login still in progress
        if(loginStatus == 2){
            return;
        }

        // Push token registration and profile upload run only after a successful IM login.
        TUIKitManager.ins().login(UserManager.ins().getStringUid(), UserManager.ins().getUserEntity().getTls_usersig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                //登录成功后注册登录
                OfflinePushUtil.saveTokenToTIM(getApplicationContext());
                TUIKitManager.ins().uploadUserInfoToTCloud();
                Logger.d("success");
                getUnreadMessageCount();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.d(errMsg);
            }
        });
    }




    private void getMyUserInfo() {
        Api.sDefaultService.getUserInfo()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);
                        UserManager.ins().setUserInfoDetail(userInfoData);
                        // The user-info cache entry is replaced with the fuller details from the
                        // server.
                        UserInfosManager.getInstnace().put(UserManager.ins().getStringUid(), userInfoData);
                    }
                });
    }

    private void getAccountInfo() {
        Api.sDefaultService.getAccount()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<AccountData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(AccountData accountData) {
                        super.onNext(accountData);
                        // The account is kept unchanged when the response lacks account info.
                        if (accountData != null && accountData.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(accountData.getAccount_info());
                        }
                    }
                });
    }

   private void getUnreadMessageCount(){
       // Reads the unread count on a new thread and hops back to the main thread, keeping the
       // session lookup off the UI thread; the count badges the message tab.
       Observable<Integer> observable = Observable.fromCallable(new Callable<Integer>() {
           @Override
           public Integer call() throws Exception {
              return SessionManager.getInstance().getUnReadNumber();
           }
       });

       observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
           @Override
           public void call(Integer count) {
               updateUnread(count);
           }
       });
   }

   private void getCouponList(){
       Api.sDefaultService.getCouponList()
               .compose(Transformer.serverTransformer())
               .compose(Transformer.switchSchedulers())
               .compose(this.bindToLifecycle())
               .subscribe(new RxSubscriber<CouponData>() {
                   @Override
                   public void onStart() {
                       super.onStart();
                   }

                   @Override
                   public void onCompleted() {
                       super.onCompleted();
                   }

                   @Override
                   protected void onError(ApiException e) {
                       super.onError(e);
                   }

                   @Override
                   public void onNext(CouponData data) {
                       super.onNext(data);

                       // The coupon screen opens only when the package has at least one room
                       // coupon, and it uses the count of the first one.
                       if(data.getPackageX() != null
                       &&  data.getPackageX().getRoom() != null
                       && data.getPackageX().getRoom().size()>0){
                           CouponActivity.start(getActivity(), data.getPackageX().getRoom().get(0).getCount());

                       }


                   }
               });
   }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return only when the user is signed up and TIM has a logged-in user.
        if (UserManager.ins().hasSignup() && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            getUnreadMessageCount();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent, since this activity can be reused
        // instead of recreated.
        setIntent(intent);
    }

    @Override
    protected Fragment[] getFragments() {
        // Matches getTabInfos by index; both arrays must hold five entries in the same order.
        return new Fragment[]{new VideoChatFragment(),  new DiscoverFragment(), new MultiRoomListFragment(), new MessageFragment(),new MineFragment()};
    }

    @Override
    protected TabInfo[] getTabInfos() {

        return new TabInfo[]{
                new TabInfo(R.id.multi, R.drawable.tab_main_index, "首页", R.color.color_bottom_text),
                new TabInfo(R.id.discover, R.drawable.tab_main_discover, "动态", R.color.color_bottom_text),
                new TabInfo(R.id.video, R.drawable.tab_main_video, "直播", R.color.color_bottom_text),
            new TabInfo(R.id.mall, R.drawable.tab_mail_message, "消息", R.color.color_bottom_text),
                new TabInfo(R.id.mine, R.drawable.tab_main_mine, "我的", R.color.color_bottom_text)};
    }

    @Override
    public void onBackPressed() {
        doubleClickExitApp();
    }

    @Override
    public void updateUnread(int count) {
        // Child 3 is the message tab; this must stay in step with POS_MESSAGE and the tab order.
        PopupRadioButton messageTab= (PopupRadioButton) mainMenu.getChildAt(POS_MESSAGE);
        messageTab.setDigit(count);
    }

    public FloatViewManager getFloatViewManager(){
        return floatViewManager;
    }

}
