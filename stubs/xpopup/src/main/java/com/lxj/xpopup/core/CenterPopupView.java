// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    public FrameLayout getCenterPopupContainer() {
        return (FrameLayout) getPopupContentView();
    }
}
