/*
 * A navigation header that inflates a fixed layout into itself, looks up its back, title and
 * option views plus three replaceable containers, then applies the XML attributes through its own
 * public setters. The constructor must run inflate and initViews before any setter, since every
 * setter works on the looked-up fields. Clicks on the back, title and option views all come to
 * onClick, which finishes the hosting Activity for back and forwards option clicks to the listener
 * set with setRightViewListener.
 */
package com.prinetix.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.R;

public class NavigationBar extends FrameLayout implements View.OnClickListener{

    /**
     * Looked up once in initViews; every setter below dereferences these views.
     */
    TextView navBack, navTitle, navOptions;
    LinearLayout leftView,titleView,rightView;
    RelativeLayout navContainer;
    View divider;
    View.OnClickListener listener;

    /**
     * Has zero alpha, so without the bg attribute the bar's background is fully transparent.
     */
    private int defaultBackground = 0xffffff;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int titleColor = 0xff000000;
    private String title = "";
    private int backIcon;
    private boolean showDivider;
    private String backText;

    public NavigationBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // Inflating before initViews is required, because the lookups only find children after the
        // layout is attached to this view.
        inflate(context, R.layout.navigation, this);
        initViews();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        int backgroundColor = a.getColor(R.styleable.NavigationBar_bg, defaultBackground);
        titleColor = a.getColor(R.styleable.NavigationBar_titleColor, titleColor);
        // Null when the attribute is absent; setTitle passes it straight to the title view.
        title = a.getString(R.styleable.NavigationBar_navTitle);
        showDivider = a.getBoolean(R.styleable.NavigationBar_showDivider, false);
        // Resource id 0 when absent, which setBackIcon ignores.
        backIcon = a.getResourceId(R.styleable.NavigationBar_backIcon, 0);
        backText = a.getString(R.styleable.NavigationBar_backText);

        setTitleColor(titleColor);
        setTitle(title);
        setBackIcon(backIcon);
        showDivider(showDivider);
        setBackText(backText);
        // Colours this FrameLayout itself, whereas setBackground(int) colours only the inner
        // container.
        setBackgroundColor(backgroundColor);
        a.recycle();
    }

    private void initViews() {
        navContainer = findViewById(R.id.nav_container);
        navBack = findViewById(R.id.nav_back);
        navTitle = findViewById(R.id.nav_title);
        navOptions = findViewById(R.id.nav_options);
        leftView = findViewById(R.id.left_view);
        titleView = findViewById(R.id.title_view);
        rightView = findViewById(R.id.right_view);
        divider = findViewById(R.id.divider);
        navBack.setOnClickListener(this);
        navTitle.setOnClickListener(this);
        navOptions.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The back view closes the screen, so the view's Context must be an Activity.
        if (v == navBack)
            ((Activity) getContext()).finish();
        else if (v == navTitle) {

        } else if (v == navOptions) {
            // Without a listener set through setRightViewListener, option clicks are dropped.
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    public void setRightViewListener(View.OnClickListener listener){
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (navTitle != null) {
            navTitle.setVisibility(View.VISIBLE);
            navTitle.setText(title);
        }
    }

    /**
     * Unlike setTitle this has no null check, so it relies on initViews having found the title
     * view.
     */
    public void setTitleColor(int color) {
        navTitle.setTextColor(color);
    }

    public TextView getTitle() {
        // Returns the same view held in navTitle.
        return findViewById(R.id.nav_title);
    }

    public void showDivider(boolean show) {
        if (show) divider.setVisibility(View.VISIBLE);
        else divider.setVisibility(View.GONE);
    }

    public void setBackText(String backText) {
        if (!TextUtils.isEmpty(backText)) {
            navBack.setText(backText);
        } else {
            navBack.setText("");
        }
    }

    /**
     * Only positive ids set a left drawable and show the back view; 0 leaves the view as the
     * layout defines it.
     */
    public void setBackIcon(int backIcon) {
        if (backIcon > 0) {
            navBack.setVisibility(View.VISIBLE);
            navBack.setCompoundDrawablesWithIntrinsicBounds(backIcon, 0, 0, 0);
        }
    }

    public void setBackground(int resId) {
        // resId must be a colour resource, resolved here and applied to the inner container only.
        navContainer.setBackgroundColor(getResources().getColor(resId));
    }

    /**
     * Clears the title container and puts the given view there.
     */
    public void setTitleView(View view){
        titleView.removeAllViews();
        titleView.addView(view);
    }

    public void setNavOptions(String text) {
        if (navOptions != null) {
            navOptions.setVisibility(View.VISIBLE);
            navOptions.setText(text);
        }
    }

    public void setNavOptionsColor(int color) {
        if (navOptions != null) {
            navOptions.setTextColor(color);
        }
    }

    /**
     * Replaces every child of the right container; the new view gets no click routing from
     * onClick.
     */
    public void setRightView(View view){
        rightView.removeAllViews();
        rightView.addView(view);
    }

    public void showBack() {
        if (navBack != null) {
            navBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like setTitleView and setRightView, this empties the left container before adding the single
     * view.
     */
    public void setLeftView(View view){
        leftView.removeAllViews();
        leftView.addView(view);
    }
}
