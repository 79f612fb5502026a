// Stand-in for Android-PickerView's wheelview (com.contrarywind.interfaces.IPickerViewData): an item's shown text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
