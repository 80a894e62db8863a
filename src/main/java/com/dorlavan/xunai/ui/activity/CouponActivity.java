/*
 * Shows a full-screen coupon page with the coupon count passed by the caller and a three-column
 * grid of items fetched from the voucher list endpoint. Callers open it through start, which
 * places the count in the intent. onCreate reads the count back, and updateUI shows it and starts
 * the request. Any click routed to onClick closes the screen.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.dorlavan.entity.response.RecommandData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.CouponAdapter;
import com.dorlavan.xunai.util.StatusBarUtils;

public class CouponActivity extends BaseActivity {

    /**
     * Intent extra key shared between start and onCreate. Both sides must use the same constant.
     */
    public static final String KEY_COUPON_COUNT = "COUPON_COUNT";
    /**
     * These view fields are not private because the binding class in the same package assigns them
     * directly.
     */
    TextView tvCouponNumber;

    //跳过
    TextView tvJump;

    RecyclerView rvAnchor;


    /**
     * Stays 0 when the intent carries no count.
     */
    private int mCouponCount = 0;

    public static void start(Context context, int couponCount) {

        Intent intent = new Intent();
        intent.setClass(context, CouponActivity.class);
        intent.putExtra(KEY_COUPON_COUNT, couponCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The count is read before super.onCreate, so anything the base class runs from its
        // onCreate already sees the real value.
        mCouponCount = getIntent().getIntExtra(KEY_COUPON_COUNT, 0);
        StatusBarUtils.setStatusBarTranslucent(this, true);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_coupon);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {
        // The voucher items are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvAnchor.setLayoutManager(layoutManager);

    }

    @Override
    protected void updateUI() {

        // The count is shown as a number of minutes, so a count of 30 displays as "30分钟".
        tvCouponNumber.setText(mCouponCount + "分钟");

        getAnchorList();
    }

    @Override
    public void onClick(View v) {

        // Every click that arrives here closes the screen, whichever view sent it.
        finish();
    }

    private void getAnchorList() {

        // The value 9 is passed unchanged to the voucher parameter builder. Each call to updateUI
        // sends a new request.
        Api.sDefaultService.getVoucherList(HttpParams.getVoucherParams(9))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<RecommandData>() {
                    @Override
                    public void onStart() {

                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onNext(RecommandData data) {

                        // A response with null data leaves the grid without an adapter. Each
                        // successful response replaces the adapter with a new one.
                        if (data.getData() != null) {
                            CouponAdapter mCouponAdapter = new CouponAdapter(data.getData());
                            rvAnchor.setAdapter(mCouponAdapter);

                        }

                    }

                    @Override
                    public void onError(ApiException e) {

                        // Failures are shown only as a short toast with the exception message, and
                        // no retry is made.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
