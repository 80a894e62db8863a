/*
 * Drives a fragment template from the lifecycle: onAttach keeps the host activity, onCreate passes
 * any arguments to initWithBundle, and onCreateView inflates, binds, then calls findViews,
 * initViews, setListenter and getData. onDestroyView closes the loading dialog and unbinds, so
 * bound fields are not used once the view is gone. The loading dialog is built on first use with
 * BaseActivity.createLoadingDialog on the host activity and reused after that.
 */
package com.prinetix.lib.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.lib.activity.BaseActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutResId(), binds the ButterKnife
 * fields, then runs findViews(view), initViews(), setListenter() and getData() in that order.
 * Arguments, if any, reach initWithBundle(bundle) in onCreate.
 */
public abstract class BaseFragment extends RxFragment {

    public static final String TAG = "BaseFragment";

    /** The host activity, set while the fragment is attached. */
    protected Activity mActivity;

    private Unbinder unbinder;
    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A Context that is not an Activity leaves mActivity as it was, null on a first attach.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Runs before onCreateView, so values read here are ready for initViews and getData.
            initWithBundle(arguments);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding comes before findViews, so subclasses can use bound fields there.
        unbinder = ButterKnife.bind(this, view);
        findViews(view);
        initViews();
        setListenter();
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Done before unbinding; the dialog object is kept and shown again by the next
        // showLoadingDialog.
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Reads the fragment's arguments; called from onCreate when there are any.
     */
    protected void initWithBundle(Bundle bundle) {
    }

    protected abstract int getLayoutResId();

    protected abstract void findViews(View view);

    protected abstract void initViews();

    protected abstract void setListenter();

    protected abstract void getData();

    public void showLoadingDialog() {
        Activity activity = getActivity();
        // No activity means the fragment is detached, and a finishing activity cannot show a new
        // window; in both cases no dialog is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = BaseActivity.createLoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
