/*
 * Tracks which feed posts have been viewed in this process and reports newly seen ids to the
 * server in groups of at least five. It also handles taps on feed items. Ad items report a click
 * and, on success, open the ad link; other items open the post detail screen. dynamicIds remembers
 * every id seen, so each id is queued only once for the life of the singleton. uploadDynamicIds is
 * the queue waiting to be sent. Neither collection is synchronized here.
 */
package com.dorlavan.xunai.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DynamicManager {

    /**
     * Every id ever passed to viewDynamic. It is never cleared, so a repeat view is not queued a
     * second time.
     */
    private Set<Integer> dynamicIds = new HashSet<>();

    /**
     * Ids waiting to be sent, in order of first view.
     */
    private ArrayList<Integer> uploadDynamicIds = new ArrayList<>();

    private static class DynamicManagerHolder {
        private static final DynamicManager INSTANCE = new DynamicManager();
    }

    public static DynamicManager getInstance() {
        return DynamicManagerHolder.INSTANCE;
    }

    public void viewDynamic(int dynamicId) {
        // A repeat view still triggers an upload attempt, which returns unless five or more ids
        // are queued.
        if (dynamicIds.contains(dynamicId)) {
            uploadViewDynamics();
            return;
        }
        dynamicIds.add(dynamicId);
        uploadDynamicIds.add(dynamicId);
        uploadViewDynamics();
    }

    private void uploadViewDynamics() {
        // With four queued ids nothing is sent; the fifth new id sends all five and empties the
        // queue.
        if (uploadDynamicIds.size() < 5) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // A copy is put in the request before the queue is cleared, so clearing does not empty the
        // list being sent.
        params.put("dynamic_ids", new ArrayList<>(uploadDynamicIds));
        uploadDynamicIds.clear();
        Api.sDefaultService.viewDynamic(params)
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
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
                    protected void onError(ApiException ex) {
                        super.onError(ex);

                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);

                    }
                });
    }

    public void clickDynamic(Activity activity, DynamicItemData data){
        // A positive aid marks the item as an ad; ads are reported to the server instead of
        // opening the detail screen.
        if (data.getAid() > 0) {
            Api.sDefaultService.clickDynamicAd(HttpParams.getClickDynamicAdParams(data.getAid()))
                    .compose(Transformer.<RealAuthData>serverTransformer())
                    .compose(Transformer.<RealAuthData>switchSchedulers())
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
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            ToastUtils.showLongToast(activity, ex.message);
                        }

                        @Override
                        public void onNext(RealAuthData realAuthData) {
                            // Runs only after the ad click is accepted: opens the ad's Android URL
                            // with an ACTION_VIEW intent. On error the user sees a toast and
                            // nothing opens.
                            super.onNext(realAuthData);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(data.getAd_info().getAndroid_url());
                            intent.setData(content_url);
                            activity.startActivity(intent);
                        }
                    });
        } else {
            // The screen title is the author's nickname followed by "的动态", with the post id and
            // author uid.
            DynamicDetailActivity.start(activity,data.getUser_info().getNick()+"的动态",data.getId(),data.getUid());
        }
    }
}
