// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.datepicker.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A picker of a time within a range. type says which of year, month, day, hour, minute and second
 * get a column; the others keep the starting date's value.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    /**
     * date is the time shown first (now when null); startDate and endDate bound the choice (none
     * when null). Colors are color resource ids, 0 for the default.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean dialogMode,
                          Calendar date, Calendar startDate, Calendar endDate, int cancelColorRes, int submitColorRes) {
        super(context, dialogMode, "", null, null, cancelColorRes, submitColorRes);
        this.listener = listener;
        start = startDate;
        end = endDate;
        current = (Calendar) (date == null ? Calendar.getInstance() : date).clone();
        clamp(current);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                columns[i] = newColumn();
            }
        }
        refresh();
    }

    @Override
    protected void onSubmit(View submitView) {
        Calendar chosen = (Calendar) current.clone();
        clamp(chosen);
        listener.onTimeSelect(chosen.getTime(), submitView);
    }

    private NumberPicker newColumn() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i] == picker) {
                        int value = FIELDS[i] == Calendar.MONTH ? newVal - 1 : newVal;
                        if (FIELDS[i] == Calendar.YEAR || FIELDS[i] == Calendar.MONTH) {
                            // Keep the day valid for the new month, e.g. 31 March to February.
                            int day = current.get(Calendar.DAY_OF_MONTH);
                            current.set(Calendar.DAY_OF_MONTH, 1);
                            current.set(FIELDS[i], value);
                            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        } else {
                            current.set(FIELDS[i], value);
                        }
                    }
                }
                clamp(current);
                refresh();
            }
        });
        columnsView.addView(picker, new LinearLayout.LayoutParams(0, dp(180), 1));
        return picker;
    }

    /**
     * Sets each column's range and value from the current time.
     */
    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker column = columns[i];
            if (column == null) {
                continue;
            }
            int field = FIELDS[i];
            int min;
            int max;
            if (field == Calendar.YEAR) {
                min = start == null ? current.get(Calendar.YEAR) - 100 : start.get(Calendar.YEAR);
                max = end == null ? current.get(Calendar.YEAR) + 100 : end.get(Calendar.YEAR);
            } else {
                min = current.getActualMinimum(field);
                max = current.getActualMaximum(field);
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            column.setMinValue(min + offset);
            column.setMaxValue(max + offset);
            column.setValue(current.get(field) + offset);
        }
    }

    private void clamp(Calendar calendar) {
        if (start != null && calendar.before(start)) {
            calendar.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && calendar.after(end)) {
            calendar.setTimeInMillis(end.getTimeInMillis());
        }
    }
}
