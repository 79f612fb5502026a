// Stand-in for Android-PickerView (com.bigkoo.pickerview.adapter.NumericWheelAdapter): the numbers min..max as the wheel's items.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Object> {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override public int getItemsCount() { return max - min + 1; }

    @Override public Object getItem(int index) { return index >= 0 && index < getItemsCount() ? min + index : 0; }

    @Override public int indexOf(Object o) { return o instanceof Integer ? (Integer) o - min : -1; }
}
