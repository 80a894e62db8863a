// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.datepicker.builder;

import android.content.Context;

import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds a {@link TimePickerView}. By default it picks year, month and day from now, unbounded.
 */
public class TimePickerBuilder {
    private final Context context;
    private OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private boolean dialog;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private int cancelColor;
    private int submitColor;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which of year, month, day, hour, minute and second get a column.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * Whether it shows in a dialog rather than over the bottom of the activity.
     */
    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /**
     * Replaces the listener given to the constructor.
     */
    public TimePickerBuilder setOnTimeSelectLisenter(OnTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The time shown first.
     */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * The earliest and latest time that can be chosen.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * Color resource of the cancel text.
     */
    public TimePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    /**
     * Color resource of the confirm text.
     */
    public TimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type, dialog, date, startDate, endDate, cancelColor, submitColor);
    }
}
