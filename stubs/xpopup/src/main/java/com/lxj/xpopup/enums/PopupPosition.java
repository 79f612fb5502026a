// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.enums;

public enum PopupPosition { Left, Right, Top, Bottom }
