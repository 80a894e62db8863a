/*
 * Activity form of the paged pull-to-refresh list, using the same refresh and paging flow as
 * PTRListFragment. onCreate inflates the layout, wires the recycler view, adapter and listeners,
 * and always posts a first refresh. Subclasses supply createAdapter, doRefresh, doLoadMore and
 * addHeadView, and report results through the onRefresh and onLoadMore success and failure
 * methods. Here the error view is only shown or hidden, never given new text, and tapping it
 * starts a refresh again.
 */
package com.prinetix.lib.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.prinetix.lib.R;
import com.prinetix.lib.widget.footer.LoadMoreFooterView;
import com.prinetix.lib.widget.header.BatVsSupperHeaderView;
import com.prinetix.lib.widget.header.ClassicRefreshHeaderView;
import com.selnevo.utils.DensityUtils;
import com.selnevo.utils.ListUtils;

import java.util.List;

public abstract class PtrRecyclerViewActivity<D> extends AppCompatActivity implements OnItemClickListener<D>,
        OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    protected IRecyclerView iRecyclerView;
    protected BaseRecyclerAdapter<D> mAdapter;
    protected LoadMoreFooterView loadMoreFooterView;
    /**
     * Next page to request: 1 during a refresh, 2 after a refresh that returns items, then one
     * higher after each load-more page that returns items.
     */
    protected int mPage;// 当前页码


    protected LinearLayout errorView;
    protected ImageView errorPic;
    protected TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ptr_recycler);
        iRecyclerView = findViewById(R.id.iRecyclerView);
        errorView = findViewById(R.id.errorView);
        errorPic = findViewById(R.id.errorPic);
        errorText = findViewById(R.id.errorText);

        // onClick posts a refresh, so tapping the error view retries.
        errorView.setOnClickListener(this);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        mAdapter = createAdapter();
        iRecyclerView.setIAdapter(mAdapter);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(PtrRecyclerViewActivity.this);

        // Posting waits until the view has been laid out before it is put into the refreshing
        // state, so the first load starts from the refresh header.
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                iRecyclerView.setRefreshing(true);
            }
        });
    }

    protected abstract BaseRecyclerAdapter<D> createAdapter();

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
        // The default item click only toasts the position; subclasses override this to handle
        // clicks.
        Toast.makeText(this, String.valueOf(position), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Resets the footer from a THE_END or ERROR status left by earlier paging before page 1 is
        // reloaded.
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
            ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(this);
            classicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 80)));
            iRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
            Toast.makeText(this, "Classic style", Toast.LENGTH_SHORT).show();
        } else if (iRecyclerView.getRefreshHeaderView() instanceof ClassicRefreshHeaderView) {
            iRecyclerView.setRefreshHeaderView(R.layout.layout_irecyclerview_refresh_header);
            Toast.makeText(this, "Bat man vs Super man style", Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        mPage = 1;
        doRefresh();
    }

    protected abstract void doRefresh();

    /**
     * Removes the headers from the last refresh before addHeadView adds them again, so they are
     * not stacked twice.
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
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * An empty result leaves any existing rows and headers in place and shows the error view only
     * when the adapter has no rows; addHeaderView runs only for a page that has items.
     */
    protected void onRefreshSuccess(List<D> list) {
        iRecyclerView.setRefreshing(false);
        if (ListUtils.isEmpty(list)) {
            if (mAdapter.getItemCount() == 0) {
                showError();
            }
        }else {
            mPage = 2;
            addHeaderView();
            mAdapter.setList(list);
        }
    }

    /**
     * The error view appears only over an empty list; rows from an earlier load stay, and a fixed
     * "Error" toast is shown either way.
     */
    protected void onRefreshFailed(Exception e) {
        e.printStackTrace();
        iRecyclerView.setRefreshing(false);
        if (mAdapter.getItemCount() == 0) {
            showError();
        }
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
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

    protected void onLoadMoreFailed(Exception e) {
        e.printStackTrace();
        // ERROR stays on the footer until onRefresh sets it back to GONE.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }
}
