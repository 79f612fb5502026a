// Stand-in for Android-PickerView (com.bigkoo.pickerview) OptionsPickerView: one column of options shown as the
// platform's single-choice list dialog; a tap reports that option's position.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private List<T> options = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title) {
        super(null, null);
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    /** Reports the option now selected, as a confirm button does. */
    public void returnData() {
        listener.onOptionsSelect(selected, 0, 0, null);
    }

    @Override
    public void show() {
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(options.get(i));
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(labels, selected, (dialog, which) -> {
            dialog.dismiss();
            selected = which;
            listener.onOptionsSelect(which, 0, 0, null);
        }).show();
    }
}
