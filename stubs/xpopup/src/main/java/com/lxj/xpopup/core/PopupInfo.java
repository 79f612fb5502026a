// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.core;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg;
    public View atView;
    public View watchView;
    public PopupAnimation popupAnimation;
    public int maxWidth;
    public int maxHeight;
    public Boolean autoOpenSoftInput = false;
    public PopupPosition popupPosition;
    public int offsetX;
    public int offsetY;
    public boolean enableDrag = true;
    public boolean isThreeDrag;
    public boolean isCenterHorizontal;
    public android.graphics.PointF touchPoint;
    public boolean isDestroyOnDismiss;
    public XPopupCallback xPopupCallback;
}
