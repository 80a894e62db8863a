/*
 * Lists family star rows in a pull-to-refresh list, queried by the selected period type and date,
 * under a header that shows a money figure, an invite count and a form for inviting an anchor by
 * ID. doRefresh and doLoadMore both send type, date as yyyyMMdd and mPage. Each response's money
 * and star count are stored, and its rows go to the base list callbacks. The date picker and the
 * period picker each rewrite date or type, reset mPage to 1 and call doRefresh. The header is
 * filled from the fields as they are when addHeadView runs, and tapping a row opens that user's
 * detail page.
 */
package com.dorlavan.xunai.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.FamilyStarData;
import com.dorlavan.entity.response.FamilyStarListResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.FamilyStarListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @描述: 家族之星
 */
public class FamilyStarFragment extends PTRListFragment {

    /**
     * Rebuilt on every tap of the date row, so this holds only the most recently built picker.
     */
    private TimePickerView mDatePicker;
    /**
     * Rebuilt on every tap of the type row; setPicker fills it with the four period labels before
     * it is shown.
     */
    private OptionsPickerView<String> mPickerView;
    /**
     * Period code sent with every list request. It is one of "d", "w", "m" or "a", as mapped in
     * _showUnitDialog, and starts as "d".
     */
    private String type = "d";
    /**
     * Day being queried, starting at the moment the fragment is created. Only its calendar day
     * reaches the server, because _getDateParam formats it as yyyyMMdd.
     */
    private Date date = new Date();
    /**
     * Copied from every list response, whether from refresh or load-more. addHeadView divides it
     * by ten for display.
     */
    private int money = 0;
    /**
     * Copied from every list response and shown in the header as the invite count.
     */
    private int starCount = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iRecyclerView.setBackgroundResource(R.drawable.share_bottom_bg_gradient);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new FamilyStarListAdapter(this);
    }

    @Override
    protected void doRefresh() {
        // The server and scheduler transformers are applied first, then the lifecycle bindings.
        // The DESTROY_VIEW binding unsubscribes once the view is torn down, so onNext cannot reach
        // views that no longer exist.
        Api.sDefaultService.getFamilyStarList(HttpParams.getFamilyStarListParams(type, _getDateParam(), mPage))
                .compose(Transformer.<FamilyStarListResponse>serverTransformer())
                .compose(Transformer.<FamilyStarListResponse>switchSchedulers())
                .compose(this.<FamilyStarListResponse>bindToLifecycle())
                .compose(this.<FamilyStarListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<FamilyStarListResponse>() {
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
                        // Passes the error to the base list so it can end the refresh.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(FamilyStarListResponse result) {
                        super.onNext(result);
                        // The totals are stored even when the response carries no list.
                        money = result.getMoney();
                        starCount = result.getStar_count();
                        // A missing list or data array is replaced with an empty list, so the base
                        // class still gets a success call and never receives null.
                        if (result.getList() != null && result.getList().getData() != null) {
                            onRefreshSuccess(result.getList().getData());
                        } else {
                            onRefreshSuccess(new ArrayList<FamilyStarData>());
                        }
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Same request as doRefresh with the current mPage. Only the callbacks differ: rows go to
        // onLoadMoreSuccess and errors to onLoadMoreFailed.
        Api.sDefaultService.getFamilyStarList(HttpParams.getFamilyStarListParams(type, _getDateParam(), mPage))
                .compose(Transformer.<FamilyStarListResponse>serverTransformer())
                .compose(Transformer.<FamilyStarListResponse>switchSchedulers())
                .compose(this.<FamilyStarListResponse>bindToLifecycle())
                .compose(this.<FamilyStarListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<FamilyStarListResponse>() {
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
                    public void onNext(FamilyStarListResponse result) {
                        super.onNext(result);
                        money = result.getMoney();
                        starCount = result.getStar_count();
                        // Same null guard as refresh: an empty list keeps load-more on its success
                        // path.
                        if (result.getList() != null && result.getList().getData() != null) {
                            onLoadMoreSuccess(result.getList().getData());
                        } else {
                            onLoadMoreSuccess(new ArrayList<FamilyStarData>());
                        }
                    }
                });
    }

    @Override
    protected void addHeadView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent and then added to the header container, so the container
        // supplies its layout params.
        View recyclerHead = inflater.inflate(R.layout.layout_header_family, null, false);
        iRecyclerView.getHeaderContainer().addView(recyclerHead);
        recyclerHead.findViewById(R.id.ll_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _showDatePickerView();
            }
        });
        // The date and type labels reflect date and type as they are when the header is built.
        TextView tvDate = recyclerHead.findViewById(R.id.tv_date);
        tvDate.setText(_getDateString());
        LinearLayout ll_type = recyclerHead.findViewById(R.id.ll_type);
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _showUnitDialog();
            }
        });

        TextView tvType = recyclerHead.findViewById(R.id.tv_type);
        // Portrait of the logged-in user. An empty URL falls back to default_head; otherwise Glide
        // loads the URL with default_head as the placeholder.
        AnchorEntity userEntity = UserManager.ins().getUserEntity();
        CircleImageView ivShareCover = recyclerHead.findViewById(R.id.ivShareCover);
        if (TextUtils.isEmpty(userEntity.getPortrait())) {
            ivShareCover.setImageResource(R.drawable.default_head);
        } else {
            GlideImageLoader.loadImage(userEntity.getPortrait(), R.drawable.default_head, ivShareCover);
        }
        TextView tvShareMoney = recyclerHead.findViewById(R.id.tvShareMoney);
        String tag = "";
        // Maps the type code to a prefix for the money line and a unit label. Any other code
        // leaves tag empty and tvType unchanged.
        switch (type) {
            case "d":
                tag = "当日";
                tvType.setText("天");
                break;
            case "w":
                tag = "当周";
                tvType.setText("周");
                break;
            case "m":
                tag = "当月";
                tvType.setText("月");
                break;
            case "a":
                tag = "总共";
                tvType.setText("全部");
                break;
        }
        // money / 10f divides as a float, so a money of 1234 shows as 123.4 and 5 shows as 0.5.
        String moneyStr = tag + "流水：" + money / 10f + "元";
        tvShareMoney.setText(moneyStr);
        TextView tvShareCount = recyclerHead.findViewById(R.id.tvShareCount);
        tvShareCount.setText("总共邀请：" + starCount + "人");
        final EditText etAnchor = recyclerHead.findViewById(R.id.et_anchor);
        Button btnAnchor = recyclerHead.findViewById(R.id.btnAnchor);
        btnAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is trimmed first, so whitespace-only input counts as empty and shows the
                // toast instead of sending a request.
                String trim = etAnchor.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showLongToast(getActivity(), "请填写主播ID");
                    return;
                }
                // The EditText is passed along so the success callback can clear it and hide the
                // keyboard.
                _inviteFamilyMember(Integer.valueOf(trim), etAnchor);
            }
        });


    }

    @Override
    public void onItemClick(int position, Object entity, View view) {
        // The entity is cast to FamilyStarData, the row type that this list's responses supply.
        FamilyStarData data = (FamilyStarData) entity;
        UserDetailActivity.start(getContext(), data.getUser_info());
    }

    /**
     * Offers days from 62 days before now up to now, opening on the date currently being queried.
     */
    private void _showDatePickerView() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, -62);
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        // The constructor's listener is empty; the selection is handled by the listener passed to
        // setOnTimeSelectLisenter.
        mDatePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)// 是否是弹窗模式
                .setOnTimeSelectLisenter(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The FamilyStarFragment.this prefix is needed because the parameter
                        // shadows the field. mPage goes back to 1 so the reload starts at the
                        // first page for the new day.
                        FamilyStarFragment.this.date = date;
                        mPage = 1;
                        doRefresh();
                    }
                }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setCancelColor(R.color.tip)
                .setSubmitColor(R.color.tab_title_selected)
                .build();
        // When a dialog exists, its container is made full-width and bottom-anchored with no side
        // margins, and its window slides in at the bottom. If getDialog returns null these steps
        // are skipped, but show is still called.
        Dialog mDialog = mDatePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mDatePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        mDatePicker.show();
    }

    private void _showUnitDialog() {
        mPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ArrayList<CharSequence> types = new ArrayList<>();
                // The codes are in the same order as the labels in rankingUnit, so the selected
                // index maps a label to its code: choosing 月 at index 2 sets type to "m".
                types.add("d");
                types.add("w");
                types.add("m");
                types.add("a");
                // The list holds only String literals, so this cast always succeeds.
                FamilyStarFragment.this.type = (String) types.get(options1);
                mPage = 1;
                doRefresh();
            }
        }).isDialog(false)
                .setTitleText("选择单元")
                .setCancelText("取消")
                .setSubmitText("完成")
                .build();

        // Labels shown to the user, in the same order as the codes in the listener above.
        ArrayList<String> rankingUnit = new ArrayList<>();
        rankingUnit.add("天");
        rankingUnit.add("周");
        rankingUnit.add("月");
        rankingUnit.add("全部");

        mPickerView.setPicker(rankingUnit);
        // Same bottom-sheet styling as the date picker, applied only when getDialog returns
        // non-null.
        Dialog mDialog = mPickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        mPickerView.show();
    }

    /**
     * Request form of date: eight digits for year, month and day. A new SimpleDateFormat is made
     * on each call and uses the default locale and time zone.
     */
    private String _getDateParam() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * Display form for the header. It formats the same date as _getDateParam.
     */
    private String _getDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * Sends the invite with the logged-in user's uid and the anchor ID, built by
     * getUserInfoParams. On error, the server message is shown as a toast.
     */
    private void _inviteFamilyMember(int anchor_id, final EditText mEt) {
        Api.sDefaultService.inviteFamilyMember(HttpParams.getUserInfoParams(UserManager.ins().getUid(), anchor_id))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .compose(this.<RealAuthData>bindToLifecycle())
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
                    public void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData result) {
                        super.onNext(result);
                        ToastUtils.showLongToast(getActivity(), "邀请已发送，等待主播确认");
                        // On success the field is cleared. The keyboard is hidden only if the
                        // field still has focus, using the field's window token.
                        mEt.setText("");
                        if (mEt.isFocused()) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }


                    }
                });
    }

}
