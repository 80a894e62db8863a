/*
 * Replacement for the SlidingScaleTabLayout of the flyco tab layout library, which no registry
 * serves: a working tab strip bound to a ViewPager. One tab per page, titled by the adapter's
 * getPageTitle; tapping a tab shows its page; the current tab's title is larger and in the
 * selected color, and an indicator under it follows the pager while it scrolls.
 *
 * Layout attributes (app namespace, looked up by name, so a layout may leave them out):
 * tl_textSelectColor, tl_textUnselectColor (colors), tl_textSelectSize, tl_textUnselectSize
 * (dimensions), tl_indicator_color (color, the selected text color when left out).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for the pages of a ViewPager, with the current one scaled up.
 */
public class SlidingScaleTabLayout extends HorizontalScrollView {

    private static final int DEFAULT_HEIGHT_DP = 44;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private float textSelectSize;
    private float textUnselectSize;
    private int indicatorColor;
    private final float indicatorWidth;
    private final float indicatorHeight;
    private final int tabPadding;

    private ViewPager viewPager;
    private int currentPosition;
    private float currentPositionOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            updateTabScales();
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // The scroll that follows moves the scale and indicator on; until it does, they
            // show the selected tab.
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabColors(position);
            updateTabScales();
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);

        textSelectSize = sp(18);
        textUnselectSize = sp(15);
        indicatorWidth = dp(16);
        indicatorHeight = dp(3);
        // Indicator width and height and tab padding are fixed here (16dp, 3dp, 12dp), and only
        // the five attributes below are read; the flyco tab layouts take such sizes and other
        // styling, such as tl_indicator_height and tl_tab_padding, from layout attributes, which
        // have no effect in this stub.
        tabPadding = (int) dp(12);

        if (attrs != null) {
            textSelectColor = colorAttr(attrs, "tl_textSelectColor", textSelectColor);
            textUnselectColor = colorAttr(attrs, "tl_textUnselectColor", textUnselectColor);
            textSelectSize = dimensionAttr(attrs, "tl_textSelectSize", textSelectSize);
            textUnselectSize = dimensionAttr(attrs, "tl_textUnselectSize", textUnselectSize);
        }
        indicatorColor = attrs == null ? textSelectColor : colorAttr(attrs, "tl_indicator_color", textSelectColor);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes one tab per page of the pager's adapter (set the adapter first) and follows the
     * pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        currentPosition = viewPager.getCurrentItem();
        currentPositionOffset = 0f;
        buildTabs(viewPager.getAdapter());
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabColors(viewPager == null ? currentPosition : viewPager.getCurrentItem());
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabColors(viewPager == null ? currentPosition : viewPager.getCurrentItem());
    }

    /**
     * Without an exact height (wrap_content) the strip is 44dp high, or less if that is all it
     * may have.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) dp(DEFAULT_HEIGHT_DP);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void buildTabs(PagerAdapter adapter) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textUnselectSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null && viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabColors(currentPosition);
        updateTabScales();
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? textSelectColor : textUnselectColor);
        }
    }

    /**
     * The current tab is scaled to the selected size; while the pager scrolls, the scale moves
     * over to the next tab.
     */
    private void updateTabScales() {
        float maxScale = textUnselectSize > 0 ? textSelectSize / textUnselectSize : 1f;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            float weight = 0f;
            if (i == currentPosition) {
                weight = 1f - currentPositionOffset;
            } else if (i == currentPosition + 1) {
                weight = currentPositionOffset;
            }
            float scale = 1f + (maxScale - 1f) * weight;
            View tab = tabsContainer.getChildAt(i);
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null || getWidth() == 0) {
            return;
        }
        int target = (int) (tab.getLeft() + currentPositionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * currentPositionOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        indicatorRect.set(center - indicatorWidth / 2f, bottom - indicatorHeight, center + indicatorWidth / 2f, bottom);
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }

    private int colorAttr(AttributeSet attrs, String name, int defValue) {
        int id = attrId(name);
        if (id == 0) {
            return defValue;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getColor(0, defValue);
        a.recycle();
        return value;
    }

    private float dimensionAttr(AttributeSet attrs, String name, float defValue) {
        int id = attrId(name);
        if (id == 0) {
            return defValue;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        float value = a.getDimension(0, defValue);
        a.recycle();
        return value;
    }
}
