// Stand-in for Android-PickerView (com.bigkoo.pickerview): holds the picked date; returnData hands it to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(ViewGroup decorView, View contentView, OnTimeSelectListener listener, Calendar date) {
        super(decorView, contentView);
        this.listener = listener;
        if (date != null) this.date = date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void returnData() {
        if (listener != null) listener.onTimeSelect(date.getTime(), contentView);
    }
}
