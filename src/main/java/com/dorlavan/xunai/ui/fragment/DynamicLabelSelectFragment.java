/*
 * Full-screen picker that lists every circle label in one unpaged load, with a confirm button in
 * the navigation bar. The adapter is created with the label chosen earlier and tracks the current
 * choice. Confirm reads that choice back from the adapter and passes it to the listener supplied
 * at creation.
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
import com.dorlavan.entity.DynamicLabelData;
import com.dorlavan.entity.response.DynamicLabelListData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.ui.adapter.DynamicLabelListAdapter;

public class DynamicLabelSelectFragment extends PTRListFragment<DynamicLabelData> {

    private OnDynamicLabelSelectListener mListener;
    private DynamicLabelListAdapter mAdapter;
    private DynamicLabelData selectedLabel;

    public static DynamicLabelSelectFragment newInstance(DynamicLabelData selectedLabel, OnDynamicLabelSelectListener listener) {
        DynamicLabelSelectFragment fragment = new DynamicLabelSelectFragment();
        fragment.mListener = listener;
        fragment.selectedLabel = selectedLabel;
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();

        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("所有圈子");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        navigation.setNavOptions("确定");
        navigation.setRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected label with id 0 counts as no choice: a toast asks for one and the
                // listener is not called.
                DynamicLabelData item = mAdapter.getSelectedDynamicLabel();

                if (item.getId() == 0) {
                    ToastUtils.showLongToast(getActivity(), "请选择一个圈子");
                } else {
                    if (mListener != null) {
                        mListener.onSelect(item);
                    }
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Hands the earlier selection to the adapter; the confirm button later reads the current
        // choice back from it.
        mAdapter = DynamicLabelListAdapter.newInstance(selectedLabel);
        return mAdapter;
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    protected void doRefresh() {
        Api.sDefaultService.getDynamicLabelList()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<DynamicLabelListData>() {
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
                    public void onNext(DynamicLabelListData entity) {
                        super.onNext(entity);
                        onRefreshSuccess(entity.getLabel_list());
                    }
                });
    }

    @Override
    protected void doLoadMore() {

    }

    @Override
    public void onItemClick(int position, DynamicLabelData item, View view) {
        super.onItemClick(position, item, view);
    }

    /**
     * Receives the confirmed label; it is called only with a label whose id is not 0.
     */
    public interface OnDynamicLabelSelectListener {
        void onSelect(DynamicLabelData item);
    }
}
