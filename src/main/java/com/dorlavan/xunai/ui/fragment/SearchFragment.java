/*
 * Searches users by keyword and shows the matches in a paged list under a search box added to the
 * top area. A search can start from the keyboard's search action, from typing, which timeSearch
 * debounces to one request 500 ms after input stops, or from pull-to-refresh and load more, which
 * reread the box. All of these send the text with a page number and pass the results to the base
 * class's refresh or load-more callbacks. Clearing the box empties the adapter, and the list does
 * not refresh by itself when first shown. The type set from outside decides what a row tap does.
 */
package com.dorlavan.xunai.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.footer.LoadMoreFooterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.SearchData;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.SearchListAdapter;
import com.dorlavan.xunai.ui.chat.ChatActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 搜索页面
 */
public class SearchFragment extends PTRListFragment<AnchorEntity> {


    EditText etSearch;
    TextView tvCancelSearch;
    /**
     * Last text read from the box; the listeners and the refresh and load-more methods all
     * overwrite it before use.
     */
    String content = "";
    /**
     * Kept from createAdapter so the text watcher can clear the results directly.
     */
    SearchListAdapter searchListAdapter;
    /**
     * Type 1 makes a row tap return the chosen user to the caller instead of opening that user.
     */
    private int type;

    @Override
    protected void addHeadView() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        View searchView = LayoutInflater.from(getContext()).inflate(R.layout.header_search, null, false);
        // The search header goes into listTop after the base setup has run.
        listTop.addView(searchView);
        etSearch = searchView.findViewById(R.id.etSearch);
        tvCancelSearch = searchView.findViewById(R.id.tvCancelSearch);
        // The fragment itself handles the click, and onClick finishes the activity for the cancel
        // view.
        tvCancelSearch.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the default editor action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    content = etSearch.getText().toString().trim();
                    // Text that is empty after trimming sends no request.
                    if (!TextUtils.isEmpty(content)) {
                        searchUser(content);
                    }
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = etSearch.getText().toString().trim();
                // The adapter is cleared only when it has been created.
                if (TextUtils.isEmpty(content) && searchListAdapter != null) {
                    searchListAdapter.clear();
                }
            }
        });
        // Starts the debounced typing search once the search box exists.
        timeSearch();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvCancelSearch) {
            getActivity().finish();
        }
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
    protected BaseRecyclerAdapter<AnchorEntity> createAdapter() {
        searchListAdapter = new SearchListAdapter();
        return searchListAdapter;
    }

    @Override
    protected void doRefresh() {
        content = etSearch.getText().toString().trim();
        // With no text, the refresh indicator is turned off and no request is sent.
        if (TextUtils.isEmpty(content)) {
            iRecyclerView.setRefreshing(false);
            return;
        }
        Api.sDefaultService.searchUser(HttpParams.getSearchParams(mPage, content))
                .compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindToLifecycle())
                .subscribe(new RxSubscriber<SearchData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        onRefreshFailed(ex);
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(SearchData response) {
                        super.onNext(response);
                        onRefreshSuccess(response.getData());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        content = etSearch.getText().toString().toString();
        if (TextUtils.isEmpty(content)) {
            // With no text, the load-more footer is hidden and no request is sent.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            return;
        }
        Api.sDefaultService.searchUser(HttpParams.getSearchParams(mPage, content))
                .compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindToLifecycle())
                .subscribe(new RxSubscriber<SearchData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        onLoadMoreFailed(ex);
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(SearchData response) {
                        super.onNext(response);
                        onLoadMoreSuccess(response.getData());
                    }
                });
    }

    /**
     * Keeps the list empty until the user searches.
     */
    @Override
    protected boolean autoRefresh() {
        //不默认刷新
        return false;
    }

    @Override
    public void onItemClick(int position, AnchorEntity entity, View view) {
        super.onItemClick(position, entity, view);
        //选择私信接收人时点击列表项返回上一页
        if (type == 1) {
            Intent intent = new Intent();
            // The uid goes back under the key "uid" with RESULT_OK before the activity closes.
            intent.putExtra("uid", entity.getUid());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return;
        } else {
            //不是私信接收人，则点击列表项进入下一层
            if (GlobalConfigManager.getInstance().isSystemAccount(entity.getUid())) {
                ChatActivity.startC2CChatWithAnchor(getActivity(), String.valueOf(entity.getUid()), entity);
            } else {
                UserDetailActivity.start(getActivity(), entity);
            }
        }
    }


    /**
     * 搜索用户列表
     */
    private void searchUser(String content) {
        // Always requests page 1 and shows a loading dialog; the results replace the list through
        // the base class's refresh handling.
        Api.sDefaultService.searchUser(HttpParams.getSearchParams(1, content))
                .compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindToLifecycle())
                .subscribe(new RxSubscriber<SearchData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        onRefreshFailed(ex);
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(SearchData response) {
                        super.onNext(response);
                        dismissLoadingDialog();
                        onRefreshSuccess(response.getData());
                    }
                });
    }

    private void timeSearch() {
        //输入框停止输入500毫秒之后才发起一次搜索
        RxTextView.textChanges(etSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread()).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // Blank or whitespace-only text is filtered out, so no request is made for it.
                if (charSequence.toString().trim().length() > 0) {
                    return true;
                }
                return false;
            }
        }).observeOn(Schedulers.io()).switchMap(new Func1<CharSequence, Observable<XBResponse<SearchData>>>() {
            @Override
            public Observable<XBResponse<SearchData>> call(CharSequence charSequence) {
                // Each typed query asks for page 1.
                return Api.sDefaultService.searchUser(HttpParams.getSearchParams(1, charSequence.toString()));
            }
        }).compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxSubscriber<SearchData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        onRefreshFailed(ex);
                        ToastUtils.showLongToast(getActivity(), ex.message);
                        // The stream ends on error, so listen for further typing again.
                        timeSearch();
                    }

                    @Override
                    public void onNext(SearchData response) {
                        super.onNext(response);
                        onRefreshSuccess(response.getData());
                    }
                });
    }

    /**
     * Set by the host before use; 1 selects the pick-and-return behaviour in onItemClick.
     */
    public void setType(int type) {
        this.type = type;
    }
}
