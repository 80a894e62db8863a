/*
 * Base fragment for a paged pull-to-refresh list. initViews wires the recycler view, adapter and
 * listeners, then either starts a refresh or shows the loading text. A refresh sets mPage to 1 and
 * calls the subclass's doRefresh, and load-more calls doLoadMore when the footer allows it.
 * Subclasses report results through the onRefresh and onLoadMore success and failure methods,
 * which update mPage, the adapter, the header views, the footer status and one shared error view.
 * initViews needs the views that findViews looks up.
 */
package com.prinetix.lib.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.prinetix.lib.R;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.ServerException;
import com.prinetix.lib.widget.NavigationBar;
import com.prinetix.lib.widget.footer.LoadMoreFooterView;
import com.prinetix.lib.widget.header.BatVsSupperHeaderView;
import com.prinetix.lib.widget.header.ClassicRefreshHeaderView;
import com.selnevo.utils.DensityUtils;
import com.selnevo.utils.ListUtils;

import java.util.List;

public abstract class PTRListFragment<D> extends BaseFragment
        implements OnItemClickListener<D>, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    protected BaseRecyclerAdapter<D> mAdapter;

    protected IRecyclerView iRecyclerView;
    protected LoadMoreFooterView loadMoreFooterView;
    ImageView errorPic;
    /**
     * One overlay serves for network errors, empty results and the loading message; only its text
     * changes between these states.
     */
    LinearLayout errorView;
    TextView errorText;
    /**
     * Next page to request: 1 during a refresh, 2 after a refresh that returns items, then one
     * higher after each load-more page that returns items.
     */
    protected int mPage;// 当前页码
    protected RelativeLayout rlRecyclerViewContainer;

    protected FrameLayout listTop, listBottom;

    protected NavigationBar navigation;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ptr_recycler;
    }

    @Override
    protected void findViews(View v) {
        rlRecyclerViewContainer = v.findViewById(R.id.recyclerViewContainer);
        iRecyclerView = v.findViewById(R.id.iRecyclerView);
        errorView = v.findViewById(R.id.llErrorView);
        errorPic = v.findViewById(R.id.errorPic);
        errorText = v.findViewById(R.id.errorText);
        navigation = v.findViewById(R.id.navigation);
        listTop = v.findViewById(R.id.listTop);
        listBottom = v.findViewById(R.id.listBottom);

        // onClick posts a refresh, so tapping the error, empty or loading view retries the load.
        errorView.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {

        iRecyclerView.setLayoutManager(getLayoutManager());
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        mAdapter = createAdapter();
        iRecyclerView.setIAdapter(mAdapter);
        // With the default null from getDivider, no decoration is added.
        if (getDivider() != null) {
            iRecyclerView.addItemDecoration(getDivider());
        }
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);

        // Posting waits until the view has been laid out before it is put into the refreshing
        // state, so the first load starts from the refresh header.
        if (autoRefresh()) {
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(true);
                }
            });
        } else {
            // Without auto refresh only the loading text appears; the subclass has to start the
            // first load itself.
            showLoadingView();
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.ItemDecoration getDivider() {
        return null;
    }

    protected boolean autoRefresh() {
        return true;
    }

    protected abstract BaseRecyclerAdapter<D> createAdapter();

    @Override
    protected void setListenter() {
    }

    @Override
    public void onClick(View view) {
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                iRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onItemClick(int position, D d, View view) {

    }

    @Override
    public void onRefresh() {
        // Resets the footer from a THE_END or ERROR status left by earlier paging, and hides the
        // error view before reloading page 1.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        hideErrorView();
        refresh();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Ignored while the list is empty or while the footer reports it cannot load more; LOADING
        // is set before the request starts.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadMore();
        }
    }


    private void toggleRefreshHeader() {
        if (iRecyclerView.getRefreshHeaderView() instanceof BatVsSupperHeaderView) {
            ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());
            classicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 80)));
            iRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
            Toast.makeText(getActivity(), "Classic style", Toast.LENGTH_SHORT).show();
        } else if (iRecyclerView.getRefreshHeaderView() instanceof ClassicRefreshHeaderView) {
            iRecyclerView.setRefreshHeaderView(R.layout.layout_irecyclerview_refresh_header);
            Toast.makeText(getActivity(), "Bat man vs Super man style", Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        // A refresh always restarts at page 1; onRefreshSuccess then moves mPage to 2.
        mPage = 1;
        doRefresh();
    }

    protected abstract void doRefresh();

    /**
     * Removes the headers from the last refresh before addHeadView adds them again, so each
     * refresh does not stack a second copy.
     */
    private void addHeaderView() {
        if (iRecyclerView.getHeaderContainer().getChildCount() > 0) {
            iRecyclerView.getHeaderContainer().removeAllViews();
        }
        addHeadView();
    }

    /**
     * 添加头布局
     */
    protected abstract void addHeadView();

    private void showError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.error_check_network));
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected void showEmptyView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(getEmptyText());
        }
    }

    protected void showLoadingView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(getLoadingText());
        }
    }


    protected String getEmptyText() {
        return getString(R.string.error_no_data);
    }

    protected String getLoadingText() {
        return getString(R.string.loading);
    }

    private void hideEmptyView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * For an empty result the empty view appears only when the adapter has no rows and addHeadView
     * added no headers. Otherwise old rows are cleared: with 3 rows left from before, the list is
     * emptied and no empty view is shown.
     */
    protected void onRefreshSuccess(List<D> list) {
        iRecyclerView.setRefreshing(false);
        if (ListUtils.isEmpty(list)) {
            addHeaderView();
            if (mAdapter.getItemCount() == 0&&iRecyclerView.getHeaderContainer().getChildCount()==0) {
                showEmptyView();
            } else {
                mAdapter.clear();
            }
        } else {
            // A first page that has items means the next load-more asks for page 2.
            mPage = 2;
            addHeaderView();
            hideEmptyView();
            mAdapter.setList(list);
        }
    }

    /**
     * The error or empty view appears only over an empty list; rows that are already shown stay,
     * and only the toast reports the failure. A ServerException cause gets the empty text and any
     * other cause gets the network error text.
     */
    protected void onRefreshFailed(ApiException e) {
        e.printStackTrace();
        iRecyclerView.setRefreshing(false);
        if (mAdapter.getItemCount() == 0) {
            if (e.getCause() instanceof ServerException) {
                showEmptyView();
            } else {
                showError();
            }
        }
        Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
    }

    private void loadMore() {
        doLoadMore();
    }

    protected abstract void doLoadMore();

    /**
     * An empty page sets the footer to THE_END and leaves mPage alone. A page with items advances
     * mPage and appends, so after a refresh (mPage 2) a loaded page 2 moves mPage to 3.
     */
    protected void onLoadMoreSuccess(List<D> list) {
        if (ListUtils.isEmpty(list)) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            return;
        }

        mPage++;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        mAdapter.append(list);
    }

    protected void onLoadMoreFailed(ApiException e) {
        e.printStackTrace();
        // ERROR stays on the footer until onRefresh sets it back to GONE.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
    }
}
