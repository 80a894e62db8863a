/*
 * Shows a RecentVisitRecordFragment inside a fragment container activity drawn under a translucent
 * status bar, and requests the user's visit data from the server whenever the base class calls
 * updateUI. The request passes through server and scheduler transformers and is tied to the
 * activity's lifecycle, while the subscriber only forwards each callback to its base class.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.ui.fragment.RecentVisitRecordFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class RecentVisitRecordsActivity extends FragmentContainerActivity {

	/**
	 * These hooks have empty bodies; the screen's views come from the fragment returned by
	 * getFragment.
	 */
	@Override
	protected void findViews() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onViewClick(View view) {
	}

	/**
	 * The intent carries no extras or flags, so the context should be an Activity; starting from a
	 * non-activity context needs FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, RecentVisitRecordsActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The status bar is made translucent so content can draw under it; the padding set after
		// super.onCreate pushes the content root down by the status bar height so the fragment
		// starts below it.
		StatusBarUtils.setStatusBarTranslucent(this, true);
		super.onCreate(savedInstanceState);
		findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

	}

	@Override
	public Fragment getFragment() {
		// Each call builds a new fragment instance.
		return new RecentVisitRecordFragment();
	}

	@Override
	protected void updateUI() {
		readUserVisit();

	}

	private void readUserVisit() {
		// The server transformer runs first, then the scheduler switch, then bindToLifecycle, so
		// the subscription ends with the activity's lifecycle.
		Api.sDefaultService.readUserVisit()
				.compose(Transformer.serverTransformer())
				.compose(Transformer.switchSchedulers())
				.compose(bindToLifecycle())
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
					protected void onError(ApiException e) {
						super.onError(e);
					}

					@Override
					public void onNext(RealAuthData realAuthData) {
						// The received RealAuthData is handed only to the base subscriber and is
						// not stored or shown here.
						super.onNext(realAuthData);

					}
				});
	}
}
