/*
 * Follows or unfollows a user through the API, tied to a BaseFragment's lifecycle and loading
 * dialog. Both methods build the same parameters with HttpParams.getFollowParams(uid, followUid).
 * They show the dialog on start and dismiss it on completion or error. On success they show a
 * toast. The result goes to an IOnFollowListener, which may be null.
 */
package com.dorlavan.xunai.manager;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.response.FollowData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;

public class FollowManager {


    /**
     * The request is composed with the fragment's bindToLifecycle. The callbacks use the fragment
     * for the dialog and its activity for the toast.
     */
    public static void followUser(final BaseFragment baseFragment, int uid, int followUid, final IOnFollowListener onFollowListener) {
        Api.sDefaultService.follow(HttpParams.getFollowParams(uid, followUid))
                .compose(Transformer.<FollowData>serverTransformer())
                .compose(Transformer.<FollowData>switchSchedulers())
                .compose(baseFragment.<FollowData>bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        baseFragment.showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        baseFragment.dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // In RxJava onError and onCompleted are exclusive, so the dialog has to be
                        // dismissed here as well.
                        baseFragment.dismissLoadingDialog();
                        if (onFollowListener != null) {
                            onFollowListener.onFollow(false);
                        }
                    }

                    @Override
                    public void onNext(FollowData data) {
                        super.onNext(data);
                        // The listener gets true only from onNext. The dialog is dismissed
                        // afterwards, in onCompleted.
                        ToastUtils.showLongToast(baseFragment.getActivity(), "关注成功");
                        if (onFollowListener != null) {
                            onFollowListener.onFollow(true);
                        }
                    }
                });
    }


    public static void unFollowUser(final BaseFragment baseFragment, int uid, int followUid, final IOnFollowListener onFollowListener) {
        Api.sDefaultService.unFollow(HttpParams.getFollowParams(uid, followUid))
                .compose(Transformer.<FollowData>serverTransformer())
                .compose(Transformer.<FollowData>switchSchedulers())
                .compose(baseFragment.<FollowData>bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        baseFragment.showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        baseFragment.dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        baseFragment.dismissLoadingDialog();
                        if (onFollowListener != null) {
                            onFollowListener.onFollow(false);
                        }
                    }

                    @Override
                    public void onNext(FollowData data) {
                        super.onNext(data);
                        // Also reports true on success, so the flag means the request succeeded,
                        // not that the target is now followed.
                        ToastUtils.showLongToast(baseFragment.getActivity(), "取消关注成功");
                        if (onFollowListener != null) {
                            onFollowListener.onFollow(true);
                        }
                    }
                });
    }

    /**
     * Result callback for both methods: success is false after any request error and true after a
     * server success.
     */
    public interface IOnFollowListener {

        void onFollow(boolean success);

    }


}
