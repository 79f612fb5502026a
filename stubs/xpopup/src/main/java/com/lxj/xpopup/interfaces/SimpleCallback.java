// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    public void onCreated() {
    }

    public void beforeShow() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
