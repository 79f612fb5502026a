// Stand-in for Android-PickerView's wheelview (com.contrarywind.listener.OnItemSelectedListener): the wheel's new item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
