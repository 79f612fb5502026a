// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.impl;

import android.content.Context;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    String title;
    String[] data;
    OnSelectListener selectListener;
    int layoutId;
    int itemLayoutId;

    public AttachListPopupView(Context context) {
        super(context);
    }

    public AttachListPopupView setData(String title, String[] data, OnSelectListener selectListener) {
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
        return this;
    }

    public AttachListPopupView bindLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AttachListPopupView bindItemLayout(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    @Override
    public void initPopupContent() {
        ListPopup.fill(this, title, data, layoutId, itemLayoutId, selectListener);
        super.initPopupContent();
    }
}
