// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
