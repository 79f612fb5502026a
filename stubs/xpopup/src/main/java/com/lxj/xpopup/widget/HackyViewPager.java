// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }
}
