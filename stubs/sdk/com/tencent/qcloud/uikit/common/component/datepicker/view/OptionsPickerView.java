// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.datepicker.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one option, or of two linked ones where the second column lists the options that
 * belong to the first column's choice (a city, then its districts). Options show as their
 * toString().
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private List<T> options1 = new ArrayList<>();
    private List<? extends List<T>> options2;
    /** The choice made beforehand, kept for options set later. */
    private int selected1;
    private int selected2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean dialogMode, String title,
                             String cancelText, String submitText) {
        super(context, dialogMode, title, cancelText, submitText, 0, 0);
        this.listener = listener;
        column1 = newColumn();
        column2 = newColumn();
        column2.setVisibility(View.GONE);
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn2(newVal, 0);
            }
        });
    }

    /**
     * One column of options.
     */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    /**
     * Two columns: options2Items.get(i) are the second-column options for options1Items.get(i).
     */
    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        options1 = options1Items == null ? new ArrayList<T>() : options1Items;
        options2 = options2Items;
        fill(column1, options1, selected1);
        column2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        fillColumn2(column1.getValue(), selected2);
    }

    /**
     * Chooses the first column's option beforehand.
     */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    /**
     * Chooses both columns' options beforehand.
     */
    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
        if (option1 >= column1.getMinValue() && option1 <= column1.getMaxValue()) {
            column1.setValue(option1);
        }
        fillColumn2(column1.getValue(), option2);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (options1.isEmpty()) {
            return;
        }
        int option2 = column2.getVisibility() == View.VISIBLE ? column2.getValue() : 0;
        listener.onOptionsSelect(column1.getValue(), option2, 0, submitView);
    }

    private void fillColumn2(int option1, int selected) {
        if (options2 == null) {
            return;
        }
        List<T> items = option1 < options2.size() ? options2.get(option1) : null;
        fill(column2, items == null ? new ArrayList<T>() : items, selected);
    }

    private NumberPicker newColumn() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        columnsView.addView(picker, new LinearLayout.LayoutParams(0, dp(180), 1));
        return picker;
    }

    private static <E> void fill(NumberPicker picker, List<E> items, int selected) {
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(selected >= 0 && selected < labels.length ? selected : 0);
    }
}
