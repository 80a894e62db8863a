/*
 * Lists the users who recently visited, loaded page by page, with most of the list gated on a VIP
 * flag from the server. Each refresh passes the response's enable value to the adapter. When that
 * value is 0, the first such refresh also opens the VIP dialog, and tapping any row except the
 * first shows the dialog instead of the visitor's profile. The dialog's VIP action opens the
 * recharge screen.
 */
package com.dorlavan.xunai.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.response.RecentVisitRecord;
import com.dorlavan.entity.response.RecentVisitRecordListResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.RechargeVipActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.RecentVisitRecordAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.VipAlertDialog;

public class RecentVisitRecordFragment extends PTRListFragment<RecentVisitRecord> {

    /**
     * Created with the fragment and returned by createAdapter, so the list and this field share
     * one adapter. That adapter holds the VIP flag that onItemClick reads.
     */
    private RecentVisitRecordAdapter recordAdapter = new RecentVisitRecordAdapter();
    /**
     * Cleared only when the dialog is shown from a refresh, so that automatic dialog opens at most
     * once per fragment instance.
     */
    private boolean isFirst=true;

    @Override
    protected void initViews() {

        // The title bar is set up before the base class initialises its views.
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("最近来访");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);

        super.initViews();

    }


    @Override
    protected void addHeadView() {

    }

    @Override
    protected BaseRecyclerAdapter<RecentVisitRecord> createAdapter() {
        return recordAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void doRefresh() {
        Api.sDefaultService.getRecentVisitRecords(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RecentVisitRecordListResponse>() {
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
                        onRefreshFailed(e);
                        // Besides the base class's failure handling, the server's error message is
                        // shown as a long toast.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RecentVisitRecordListResponse data) {
                        super.onNext(data);
                        if(isFirst && data.getEnable() ==0){
                            isFirst=false;
                            showVipAlertView();
                        }
                        // Stored on every refresh, so onItemClick reads the flag from the most
                        // recent refresh.
                        recordAdapter.setVipEnable(data.getEnable());
                        onRefreshSuccess(data.getList().getData());
                    }
                });

    }

    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getRecentVisitRecords(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RecentVisitRecordListResponse>() {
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
                        onLoadMoreFailed(e);
                        // Shows the same long toast as the refresh path.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RecentVisitRecordListResponse data) {
                        super.onNext(data);
                        // Load-more leaves the VIP flag alone, so the value from the last refresh
                        // remains in effect.
                        onLoadMoreSuccess(data.getList().getData());
                    }
                });
    }


    @Override
    public void onItemClick(int position, RecentVisitRecord data, View view) {
        super.onItemClick(position, data, view);
        // With the flag at 0, only position 0 opens a profile. For example, tapping position 2
        // shows the VIP dialog instead.
        if(recordAdapter.getVipEnable() == 0 && position> 0){
            showVipAlertView();
        }else{
            UserDetailActivity.start(getActivity(),data.getUser_info());
        }
    }

    /**
     * onDismiss does nothing. Only the VIP button acts, and it starts RechargeVipActivity from the
     * hosting activity.
     */
    private void showVipAlertView(){
        DialogUtil.showVipAlertDialog(getActivity(), "开通VIP尊享查看访客特权",new VipAlertDialog.OnDialogClickListener(){

            @Override
            public void onDismiss() {

            }

            @Override
            public void onVip() {
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RechargeVipActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }
}
