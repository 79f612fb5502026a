// Stand-in for Android-PickerView's wheelview (com.contrarywind.view.WheelView): a TextView showing the current item
// of its adapter (a tap moves to the next item); cyclic and spacing settings are kept, no drawing of the neighbouring items.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends TextView {
    private WheelAdapter adapter;
    private int currentItem;
    private boolean loop = true;
    private float lineSpacingMultiplier = 1.6f;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() { return adapter; }

    public int getItemsCount() { return adapter == null ? 0 : adapter.getItemsCount(); }

    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : loop ? Math.floorMod(currentItem, count) : Math.max(0, Math.min(currentItem, count - 1));
        Object item = adapter == null ? null : adapter.getItem(this.currentItem);
        setText(item == null ? "" : item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : item.toString());
    }

    public int getCurrentItem() { return currentItem; }

    public void setCyclic(boolean cyclic) { loop = cyclic; }

    public boolean isLoop() { return loop; }

    /** A tap moves to the next item and reports it (the stand-in does not scroll). */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnClickListener(v -> {
            setCurrentItem(currentItem + 1);
            listener.onItemSelected(currentItem);
        });
    }

    public void setDividerColor(int color) { }

    public void setItemsVisibleCount(int count) { }

    public void setLineSpacingMultiplier(float multiplier) { lineSpacingMultiplier = multiplier; }
}
