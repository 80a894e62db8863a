/*
 * Drives a pull-to-refresh list of user activity entries fetched page by page, where each row can
 * send a one-tap greeting. Becoming visible starts a full page-1 load when nothing is shown yet,
 * and otherwise a refresh only if the last successful one is older than 30 minutes. That age lives
 * in SharedPreferences, written by saveRefreshTime and read by refreshData. The refreshing and
 * greetLoading flags keep timed refreshes and greet requests from overlapping. They are reset in
 * onViewCreated, because requests tied to DESTROY_VIEW can end without calling back.
 */
package com.dorlavan.xunai.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.UserActionData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UserActionListResponse;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.EditProfileActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.UserActionListAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.util.Date;

public class UserActionListFragment extends PTRListFragment<UserActionData> {

    /**
     * Prefix of the SharedPreferences file name. Joined with type, which stays -1 in this class,
     * it names the file "anchor_refresh_time_-1", which both refreshData and saveRefreshTime use.
     */
    public static final String PREFERENCES_REFRESH_TIME = "anchor_refresh_time_";
    public static final String KEY_REFRESH_TIME = "refresh_time";
    private int type = -1;
    /**
     * True from the start of doRefresh until its onNext or onError runs. refreshData checks it so
     * a timed refresh is not started while another refresh is still running.
     */
    private boolean refreshing = false;
    /**
     * True while a greet request is running. didGreetUser returns at once while it is set, so
     * repeated taps send only one request.
     */
    private boolean greetLoading = false;


    public UserActionListFragment() {
    }

    public static UserActionListFragment newInstance() {
        return new UserActionListFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no adapter or an empty list, page 1 is loaded without checking the clock. Otherwise
        // refreshData reloads only if the saved refresh time is over 30 minutes old.
        if (isVisibleToUser) {
            if (mAdapter == null || mAdapter.getList().isEmpty()) {
                mPage = 1;
                doRefresh();
            } else {
                refreshData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(0);
        // A new view starts with both flags cleared. Subscriptions bound to DESTROY_VIEW are
        // dropped without onNext or onError, so a flag set before the old view was destroyed would
        // otherwise stay true and block greets or timed refreshes.
        refreshing = false;
        greetLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    protected BaseRecyclerAdapter<UserActionData> createAdapter() {
        // The adapter reports greet-button taps through this listener, which passes the row item
        // and position on to didGreetUser.
        UserActionListAdapter adapter = new UserActionListAdapter(this, new UserActionListAdapter.OnUserActionListener() {
            @Override
            public void onClickGreet(UserActionData item, int position) {
                didGreetUser(item, position);
            }
        });
        return adapter;
    }


    @Override
    protected void doRefresh() {
        // Set before the request starts and cleared in both onNext and onError, so refreshData
        // skips its timed reload while this request is running.
        refreshing = true;
        Api.sDefaultService.getUserActionList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<UserActionListResponse>serverTransformer())
                .compose(Transformer.<UserActionListResponse>switchSchedulers())
                .compose(this.<UserActionListResponse>bindToLifecycle())
                .compose(this.<UserActionListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<UserActionListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        onRefreshFailed(e);
                        refreshing = false;
                    }

                    @Override
                    public void onNext(UserActionListResponse response) {
                        super.onNext(response);
                        // The time is saved only on success, so a failed refresh leaves the old
                        // timestamp and the next visible check tries again.
                        saveRefreshTime();
                        onRefreshSuccess(response.getData());
                        refreshing = false;
                    }
                });

    }

    @Override
    protected void doLoadMore() {

        // Requests the page held in mPage. Unlike doRefresh it does not touch refreshing or the
        // saved refresh time, so loading more pages never delays a timed refresh.
        Api.sDefaultService.getUserActionList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<UserActionListResponse>serverTransformer())
                .compose(Transformer.<UserActionListResponse>switchSchedulers())
                .compose(this.<UserActionListResponse>bindToLifecycle())
                .compose(this.<UserActionListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<UserActionListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(UserActionListResponse response) {
                        super.onNext(response);
                        onLoadMoreSuccess(response.getData());
                    }
                });

    }

    @Override
    protected boolean autoRefresh() {
        // Returning false leaves the loads shown in this class to be started from
        // setUserVisibleHint.
        return false;
    }

    @Override
    public void onItemClick(int position, UserActionData item, View view) {
        super.onItemClick(position, item, view);
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        // UserDetailActivity receives the row's user_info object under the "user" key.
        intent.putExtra("user", item.getUser_info());
        startActivity(intent);
    }

    public void refreshData() {
        SharedPreferences preferences = getActivity().getSharedPreferences(PREFERENCES_REFRESH_TIME + type, 0);
        // A missing entry reads as 0, so the age check below passes and the first check after
        // install always reloads.
        long refreshTime = preferences.getLong(KEY_REFRESH_TIME, 0);
        // 30 * 60 * 1000 is 1,800,000 ms, or 30 minutes. If the last save was at 10:00, a check at
        // 10:20 does nothing, while a check at 10:31 resets mPage to 1 and reloads, unless a
        // refresh is already running.
        if (new Date().getTime() - refreshTime > 30 * 60 * 1000 && !refreshing) {
            mPage = 1;
            doRefresh();
        }
    }

    private void didGreetUser(final UserActionData item, final int position) {
        if (greetLoading) {
            return;
        }
        greetLoading = true;
        // The request carries the current user's uid and the target row's uid.
        int uid = UserManager.ins().getUid();
        Api.sDefaultService.greetUser(HttpParams.getUserInfoParams(uid, item.getUid()))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .compose(this.<RealAuthData>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        greetLoading = false;
                        // Error code 410 opens a dialog that leads to the profile editor. Every
                        // other error shows the server message as a toast.
                        if (e.code == 410) {
                            showAlertDialog();
                        } else {
                            ToastUtils.showLongToast(getActivity(), e.message);
                        }
                    }

                    @Override
                    public void onNext(RealAuthData data) {
                        super.onNext(data);
                        greetLoading = false;
                        ToastUtils.showLongToast(getActivity(), "打招呼成功");
                        // Every row with the same uid is marked greeted, not only the tapped
                        // position. Then the whole adapter is refreshed, because more than one row
                        // may have changed.
                        for (UserActionData userActionData : mAdapter.getList()) {
                            if (item.getUid() == userActionData.getUid()) {
                                userActionData.setIs_greet(1);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void showAlertDialog() {
        // The dialog has no close button. The left button only dismisses it, and the right button
        // dismisses it and then opens EditProfileActivity with argument 1.
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "打招呼", "尚未填写具体打招呼的内容，\n前往修改个人资料页填写", true, "取消", "去填写", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                EditProfileActivity.start(getActivity(), 1);
            }
        });
    }

    private void saveRefreshTime() {
        SharedPreferences preferences = getActivity().getSharedPreferences(PREFERENCES_REFRESH_TIME + type, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_REFRESH_TIME, new Date().getTime());
        // commit writes to disk synchronously, so the timestamp is stored before onRefreshSuccess
        // runs on the next line of doRefresh.
        editor.commit();
    }
}
