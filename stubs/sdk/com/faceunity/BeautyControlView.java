// Stand-in for the beauty-filter SDK of package com.faceunity, which can't be had here (a native
// renderer). Written from the calls in this app; it renders nothing.
package com.faceunity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The beauty panel: a slider for each beauty setting and a "完成" button. Moving a slider changes
 * the setting on the {@link OnFUControlListener}.
 */
public class BeautyControlView extends LinearLayout {
    private static final String[] KEYS = {BeautyParameterModel.BLUR_LEVEL, BeautyParameterModel.COLOR_LEVEL,
            BeautyParameterModel.RED_LEVEL, BeautyParameterModel.CHEEK_THINNING, BeautyParameterModel.EYE_ENLARGING};
    private static final String[] LABELS = {"磨皮", "美白", "红润", "瘦脸", "大眼"};

    private final SeekBar[] seekBars = new SeekBar[KEYS.length];
    private final TextView doneView;
    private OnFUControlListener controlListener;

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        setPadding(padding, dp(8), padding, dp(8));

        doneView = new TextView(context);
        doneView.setText("完成");
        doneView.setGravity(Gravity.END);
        doneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        doneView.setPadding(0, dp(8), 0, dp(8));
        addView(doneView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < KEYS.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setMinWidth(dp(48));
            row.addView(label);
            final String key = KEYS[i];
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser && controlListener != null) {
                        controlListener.onBeautyParamChanged(key, progress / 100f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            seekBars[i] = seekBar;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        }
    }

    /**
     * Whose settings the sliders show and change.
     */
    public void setOnFUControlListener(OnFUControlListener listener) {
        controlListener = listener;
        for (int i = 0; i < KEYS.length; i++) {
            seekBars[i].setProgress(listener == null ? 0 : Math.round(listener.getBeautyParam(KEYS[i]) * 100));
        }
    }

    /**
     * Called when "完成" is tapped.
     */
    public void setOnCancelBeautyControlListener(View.OnClickListener listener) {
        doneView.setOnClickListener(listener);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
