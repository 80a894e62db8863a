/*
 * Shows a KTV song picker made of a search box, a row of categories and a child
 * ServerSongListFragment that lists songs. initViews adds the child list, and getData loads the
 * category list from the server. When the categories arrive, the child gets them first and then
 * the category row is built. Entering a search keyword or tapping a category tells the child which
 * list to load and updates each category's selected flag. The child's gift, coupon and keyboard
 * callbacks come back through this fragment, and the gift and coupon ones are passed on to
 * IServerSongChooseListener.
 */
package com.dorlavan.xunai.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.faceunity.utils.ToastUtil;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.uikit.AdapterLinearLayout;
import com.dorlavan.entity.KTVSongTopListData;
import com.dorlavan.entity.response.KTVSongTopListResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.ui.adapter.ServerSongCategoryAdapter;

import java.util.List;

public class ServerSongChooseFragment extends BaseFragment {
    /**
     * Set from the layout by ServerSongChooseFragment_ViewBinding, since findViews is empty. They
     * stay null until that binding runs and after unbind.
     */
    EditText etSearch;
    AdapterLinearLayout allCategory;

    private String liveRoomId;
    private IServerSongChooseListener mListener;

    /**
     * The child song list; the search action and the category callbacks below dereference it, so
     * it must be created in initViews before either can fire.
     */
    private ServerSongListFragment mFragment;
    private ServerSongCategoryAdapter mAdapter;

    private List<KTVSongTopListData> categories;

    public static ServerSongChooseFragment newInstance(String liveRoomId, IServerSongChooseListener listener) {
        ServerSongChooseFragment mFragment = new ServerSongChooseFragment();
        mFragment.liveRoomId = liveRoomId;
        mFragment.mListener = listener;
        return mFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Closes the soft keyboard whenever this page stops being the visible one, so it does not
        // stay over another page.
        if (!isVisibleToUser) {
            hideKeyboard();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getView().setTag(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_server_song_choose;
    }

    @Override
    protected void findViews(View layout) {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void initViews() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; other editor actions fall through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    String content = etSearch.getText().toString().trim();
                    // A blank or whitespace-only query shows a toast and leaves the child list and
                    // category selection as they are.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(getActivity(), "请输入歌名或者歌手名再搜索");
                    } else {
                        mFragment.setSearchKeyword(content);
                        if (mAdapter != null) {
                            // A search replaces category browsing, so every category loses its
                            // highlight. This is skipped if the categories have not loaded yet and
                            // mAdapter is still null.
                            for (KTVSongTopListData data : mAdapter.getListData()) {
                                data.setSelected(false);
                            }
                            allCategory.notifyDataChanged();
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        // The listener relays the child's gift and coupon events to mListener when one is set.
        // Keyboard requests are routed to this fragment's own hideKeyboard.
        mFragment = ServerSongListFragment.newInstance(liveRoomId, new ServerSongListFragment.IServerSongListListener() {
            @Override
            public void onSendGift() {
                if (mListener != null) {
                    mListener.onSendGift();
                }
            }

            @Override
            public void onCoupon() {
                if (mListener != null) {
                    mListener.onCoupon();
                }
            }

            @Override
            public void hideKeyboard() {
                ServerSongChooseFragment.this.hideKeyboard();
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.ll_server_song_list, mFragment);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved. The addToBackStack entry goes on the child fragment manager's stack.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void getData() {
        getKTVSongCategoryList();
    }

    public boolean isKeyboardFocus() {
        if (etSearch != null) {
            return etSearch.hasFocus();
        }
        return false;
    }

    /**
     * Does nothing while etSearch is unbound. Otherwise it drops focus, which also makes
     * isKeyboardFocus return false, and hides the soft input for the field's window.
     */
    public void hideKeyboard() {
        if (etSearch != null) {
            etSearch.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void getKTVSongCategoryList() {
        // The request is tied to the fragment lifecycle and cut off at DESTROY_VIEW, so onNext
        // cannot touch views that no longer exist.
        Api.sDefaultService.getKTVSongCategoryList()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<KTVSongTopListResponse>() {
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
                    }

                    @Override
                    public void onNext(KTVSongTopListResponse data) {
                        super.onNext(data);
                        categories = data.getList();
                        // The child is handed the categories before the adapter exists;
                        // initCategory flags the first category as selected, so the row is drawn
                        // with that highlight already set.
                        mFragment.initCategory(categories);

                        mAdapter = new ServerSongCategoryAdapter(getActivity(), categories, new ServerSongCategoryAdapter.IServerSongCategoryListener() {
                            @Override
                            public void onClickCategory(KTVSongTopListData data) {
                                hideKeyboard();
                                mFragment.setCategoryId(data.getTop_id());
                                // Moves the highlight to the clicked item by recomputing every
                                // item's selected flag against the clicked top_id, then redraws
                                // the row.
                                for (KTVSongTopListData category : mAdapter.getListData()) {
                                    category.setSelected(data.getTop_id() == category.getTop_id());
                                }
                                allCategory.notifyDataChanged();
                            }
                        });
                        allCategory.setAdapter(mAdapter);
                    }
                });
    }

    /**
     * Receives the gift and coupon events from the child song list.
     */
    public interface IServerSongChooseListener {
        void onSendGift();
        void onCoupon();
    }
}
