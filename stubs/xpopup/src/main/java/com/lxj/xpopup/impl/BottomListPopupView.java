// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.impl;

import android.content.Context;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    String title;
    String[] data;
    OnSelectListener selectListener;
    int layoutId;
    int itemLayoutId;

    public BottomListPopupView(Context context) {
        super(context);
    }

    public BottomListPopupView setData(String title, String[] data, OnSelectListener selectListener) {
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
        return this;
    }

    public BottomListPopupView bindLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BottomListPopupView bindItemLayout(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    @Override
    public void initPopupContent() {
        ListPopup.fill(this, title, data, layoutId, itemLayoutId, selectListener);
        super.initPopupContent();
    }
}
