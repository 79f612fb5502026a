// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation, ScrollAlphaFromTop, ScrollAlphaFromBottom, ScrollAlphaFromRightTop, ScrollAlphaFromRightBottom, TranslateAlphaFromRight,
    TranslateFromTop, TranslateFromBottom
}
