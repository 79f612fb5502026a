// Stand-in for SmartSwipe's SmartSwipeBack (com.billy.android:smart-swipe, not on Maven Central): keeps the filter, no swipe gesture.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;

public class SmartSwipeBack {
    public static ActivitySwipeBackFilter filter;

    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        SmartSwipeBack.filter = filter;
    }
}
