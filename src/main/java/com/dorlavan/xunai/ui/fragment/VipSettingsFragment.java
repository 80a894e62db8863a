/*
 * Shows the user's VIP privilege switches in a pull-to-refresh list under a titled navigation bar.
 * doRefresh loads the whole list and keeps it in vipSettingsDataList. A switch change in the
 * adapter calls setVipSettings, which skips the request when the stored value already matches.
 * Otherwise it posts the new value, writes the value the server returns into the stored list, and
 * resets the adapter. Tapping a disabled item opens an SVIP prompt whose VIP action closes the
 * activity.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.VipSettingsData;
import com.dorlavan.entity.response.VipSettingsResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.VipSettingsAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.VipAlertDialog;

import java.util.List;

/**
 * 特权设置
 */
public class VipSettingsFragment extends PTRListFragment<VipSettingsData> {
    private VipSettingsAdapter vipSettingsAdapter;
    /**
     * The list from the last successful refresh; setVipSettings reads it to skip redundant
     * requests and writes confirmed values into it.
     */
    private List<VipSettingsData> vipSettingsDataList;

    @Override
    protected void initViews() {
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("VIP特权设置");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    /**
     * The list has no header row.
     */
    @Override
    protected void addHeadView() {
    }

    @Override
    protected BaseRecyclerAdapter<VipSettingsData> createAdapter() {
        // Each switch change is forwarded with the item and its new checked state.
        vipSettingsAdapter = new VipSettingsAdapter(new VipSettingsAdapter.IOnVipSettingsListener() {
            @Override
            public void onCheckedChanged(VipSettingsData item, int position, boolean isChecked) {
                setVipSettings(item, isChecked);
            }
        });
        return vipSettingsAdapter;
    }

    @Override
    protected void doRefresh() {
        Api.sDefaultService
                .getVipSettings()
                .compose(Transformer.<VipSettingsResponse>serverTransformer())
                .compose(Transformer.<VipSettingsResponse>switchSchedulers())
                .compose(this.<VipSettingsResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<VipSettingsResponse>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(VipSettingsResponse o) {
                        super.onNext(o);
                        // The list is stored before being shown so that later toggles can be
                        // compared with the current server values.
                        vipSettingsDataList = o.getList();
                        onRefreshSuccess(o.getList());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Load-more is answered at once with no data and no request, because doRefresh fetches
        // every setting in one call.
        onLoadMoreSuccess(null);
    }

    @Override
    public void onItemClick(int position, VipSettingsData item, View view) {
        super.onItemClick(position, item, view);
        // Only disabled items open the prompt; tapping an enabled item does nothing beyond the
        // base handling.
        if (!item.isEnable()) {
            DialogUtil.showVipAlertDialog(getActivity(), "开通SVIP尊享状态隐身和飘屏隐藏权限", new VipAlertDialog.OnDialogClickListener() {
                @Override
                public void onVip() {
                    // The VIP action only finishes the host activity.
                    getActivity().finish();
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void setVipSettings(VipSettingsData item, boolean isChecked) {
        VipSettingsData data;
        // Finds the stored entry of the same type. If its switch_value already equals the
        // requested value (checked maps to 1, unchecked to 0), the method returns without a
        // request; for example, stored 1 with isChecked true returns. When no type matches, the
        // request still goes ahead.
        for (int i = 0; i < vipSettingsDataList.size(); i++) {
            data = vipSettingsDataList.get(i);
            if (item.getType().equals(data.getType())) {
                if (data.getSwitch_value() == (isChecked ? 1 : 0)) {
                    return;
                }
                break;
            }
        }


        int switchValue = isChecked ? 1 : 0;
        Api.sDefaultService
                .setVipSettings(HttpParams.getSetVipSettingsParams(item.getType(), switchValue))
                .compose(Transformer.<VipSettingsData>serverTransformer())
                .compose(Transformer.<VipSettingsData>switchSchedulers())
                .compose(this.<VipSettingsData>bindToLifecycle())
                .subscribe(new RxSubscriber<VipSettingsData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(VipSettingsData data) {
                        super.onNext(data);

                        // The list is updated with the value the server returned rather than
                        // isChecked, and the adapter is reset only when a matching type was found;
                        // the success toast shows either way.
                        int index = -1;
                        for (int i = 0; i < vipSettingsDataList.size(); i++) {
                            VipSettingsData item = vipSettingsDataList.get(i);
                            if (data.getType().equals(item.getType())) {
                                item.setSwitch_value(data.getSwitch_value());
                                index = i;
                                break;
                            }
                        }

                        if (index >= 0) {
                            vipSettingsAdapter.setList(vipSettingsDataList);
                        }
                        ToastUtils.showLongToast(getActivity(), "设置成功");
                    }
                });
    }
}
