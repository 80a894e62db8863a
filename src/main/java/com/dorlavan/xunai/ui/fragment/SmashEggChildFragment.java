/*
 * Abstract base for the smash-egg child panels that holds one optional dismiss listener; the
 * subclasses call its onDismiss() when their nav bar is closed, and the field may stay null.
 */
package com.dorlavan.xunai.ui.fragment;

import com.prinetix.lib.fragment.BaseFragment;

public abstract class SmashEggChildFragment extends BaseFragment {
    private ISmashEggChildFragmentListener fragmentListener;

    public interface ISmashEggChildFragmentListener {
        public void onDismiss();
    }

    public ISmashEggChildFragmentListener getFragmentListener() {
        return fragmentListener;
    }

    public void setFragmentListener(
            ISmashEggChildFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }
}
