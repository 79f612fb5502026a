// Stands in for Android-PickerView's TimePickerView (not served): a date dialog, then a time dialog
// when the type asks for hours, and the chosen moment goes to the listener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String title;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String title) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.title = title;
    }

    public void show() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog date = new DatePickerDialog(context, (v, y, m, d) -> {
            c.set(y, m, d);
            if (type.length > 3 && type[3]) {
                new TimePickerDialog(context, (tv, h, min) -> {
                    c.set(Calendar.HOUR_OF_DAY, h);
                    c.set(Calendar.MINUTE, min);
                    c.set(Calendar.SECOND, 0);
                    listener.onTimeSelect(c.getTime(), tv);
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            } else {
                listener.onTimeSelect(c.getTime(), v);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.setTitle(title);
        date.show();
    }
}
