/*
 * Navigation bar that inflates a title, description and close button into itself and forwards a
 * close tap to one listener. ButterKnife.bind fills the three view fields and routes the close
 * button's clicks into onClick, so init must run before setTitle touches those fields. setTitle
 * sets both texts and also replaces the listener, so a caller that wants close events must pass
 * its listener there.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlavan.xunai.R;

public class SmashEggNavBar extends RelativeLayout implements View.OnClickListener {

    TextView    tvTitle;
    TextView    tvDes;
    LinearLayout llCenter;

    private ISmashEggNavBarListener listener;

    public SmashEggNavBar(Context context) {
        super(context);
        init(context);
    }

    public SmashEggNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmashEggNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_smash_egg_nav_bar, this);
        ButterKnife.bind(this);
    }


    @Override
    public void onClick(View view) {
        // Only the close button reaches this branch, and with no listener set yet the tap is
        // dropped.
        if (view.getId() == R.id.ll_close_btn) {
            if (this.listener != null) {
                this.listener.onClose();
            }
        }
    }

    public void setTitle(String title, String des, ISmashEggNavBarListener listener) {
        this.tvTitle.setText(title);
        this.tvDes.setText(des);
        this.listener = listener;

        // INVISIBLE rather than GONE keeps the centre block's space, so an empty or null title
        // leaves the bar's layout unchanged but blank.
        if (TextUtils.isEmpty(title)) {
            llCenter.setVisibility(INVISIBLE);
        }
        else
        {
            llCenter.setVisibility(VISIBLE);
        }
    }

    public interface ISmashEggNavBarListener {
        void onClose();
    }
}
