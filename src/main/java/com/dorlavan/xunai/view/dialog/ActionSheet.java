/*
 * Lays out a bottom action sheet in code. The builder gathers item titles and listeners until
 * create turns them into two white rounded cards, items in one and cancel in another, and shows
 * the dialog at once. Item listeners are captured when create runs. The cancel listener is read
 * from the builder at tap time. Nothing dismisses the sheet after an item tap unless that item's
 * listener does it.
 */
package com.dorlavan.xunai.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of buttons that rises from the bottom of the screen: one button per item, and a
 * separate cancel button under them. Built with {@link DialogBuilder}; {@link DialogBuilder#create()}
 * shows it. A tap on an item only calls that item's listener (the listener closes the sheet);
 * a tap on cancel calls the cancel listener, or closes the sheet when there is none.
 */
public class ActionSheet extends Dialog {

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int DIVIDER_COLOR = Color.parseColor("#E5E5E5");

    private ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Collects the sheet's items and cancel button.
     */
    public static class DialogBuilder {
        private final Context context;
        private final List<String> titles = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();
        /**
         * Default label of the cancel button, used unless setCancel replaces it.
         */
        private String cancelText = "取消";
        private View.OnClickListener cancelListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCancel(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public DialogBuilder addCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Titles and listeners grow together, so index i of one matches index i of the other.
         * Titles may repeat, and a null listener makes that item do nothing when tapped.
         */
        public DialogBuilder addSheet(String title, View.OnClickListener listener) {
            titles.add(title);
            listeners.add(listener);
            return this;
        }

        /**
         * Builds the sheet and shows it.
         */
        public ActionSheet create() {
            // Final so the cancel click handler can dismiss this very dialog.
            final ActionSheet sheet = new ActionSheet(context);

            // 10dp in pixels, used for the side and bottom padding and for the gap above cancel;
            // at density 2.0 this is 20 px.
            int margin = dp(10);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(margin, 0, margin, margin);

            LinearLayout items = new LinearLayout(context);
            items.setOrientation(LinearLayout.VERTICAL);
            // Each roundRect call builds a new drawable, so the item card and the cancel card
            // never share drawable state.
            items.setBackground(roundRect());
            for (int i = 0; i < titles.size(); i++) {
                // A divider goes before every item except the first, so n items get n-1 lines,
                // each one pixel high. With no items the card is still added, holding no rows.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(DIVIDER_COLOR);
                    items.addView(divider, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
                TextView item = button(titles.get(i));
                // Copied into a final local so each anonymous handler keeps its own item's
                // listener.
                final View.OnClickListener listener = listeners.get(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                items.addView(item);
            }
            root.addView(items, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView cancel = button(cancelText);
            cancel.setBackground(roundRect());
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The builder's field is read when cancel is tapped, so a listener set after
                    // create still applies. A set listener replaces the dismiss, so the sheet
                    // stays open unless that listener closes it.
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    } else {
                        sheet.dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelParams.topMargin = margin;
            root.addView(cancel, cancelParams);

            sheet.setContentView(root);
            // A touch outside the sheet cancels it.
            sheet.setCanceledOnTouchOutside(true);
            Window window = sheet.getWindow();
            if (window != null) {
                // The transparent window background lets only the rounded cards show, with the
                // padding as gaps. The window is pinned to the bottom edge at full width.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // The dialog is already showing when create returns.
            sheet.show();
            return sheet;
        }

        private TextView button(String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(TEXT_COLOR);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            // Each button is at least 50dp tall, with centred 16sp text.
            view.setMinHeight(dp(50));
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return view;
        }

        private GradientDrawable roundRect() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(dp(10));
            return drawable;
        }

        /**
         * Converts dp to pixels with the screen density, truncating the fraction; 10dp at density
         * 2.625 gives 26.25, so 26 px.
         */
        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
