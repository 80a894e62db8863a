package com.dorlavan.xunai.util.imageselect;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the media picking screens: shows the layout of {@link #getLayoutId()}, binds its
 * views, and ends the screen's Rx work (see {@link #addSubscription}) when it is destroyed.
 */
public abstract class BaseImageActivity extends AppCompatActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Unbinder unbinder;

    /**
     * @return the screen's layout
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Keeps the subscription so that it is unsubscribed when the screen is destroyed.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
