package com.dorlavan.xunai.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialog fragments: inflates {@link #getLayoutResId()}, binds the subclass's
 * views (its generated ViewBinding), then calls findViews, initViews, setListenter and getData
 * in that order.
 */
public abstract class CommonDialogFragment extends RxDialogFragment {

    private Unbinder unbinder;

    /**
     * @return the dialog's layout
     */
    protected abstract int getLayoutResId();

    /**
     * Looks up views that the binding does not cover.
     */
    protected abstract void findViews(View view);

    /**
     * Sets the views up.
     */
    protected abstract void initViews();

    /**
     * Sets the views' listeners.
     */
    protected abstract void setListenter();

    /**
     * Starts loading what the dialog shows.
     */
    protected abstract void getData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        findViews(view);
        initViews();
        setListenter();
        getData();
        return view;
    }

    /**
     * @return the dialog's window, or null before the dialog exists
     */
    @Nullable
    protected Window getWindow() {
        return getDialog() != null ? getDialog().getWindow() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
