package plus.apps;

import androidx.annotation.RecentlyNonNull;

import i.t.a.c.d.l.a;

/**
 * Constants for use with the 'Manage Apps' screen
 */
@a
public interface PlusAppsConstants {
    /**
     * Action string to launch the 'Manage Apps' screen.
     */
    @a
    @RecentlyNonNull
    public static final String manageAppsAction =
        "com.google.android.gms.plus.action.MANAGE_APPS";
 
    /**
     * Extra key for launching the 'Manage Apps' screen, indicating
     * which filter to preselect, using {@link #filterMode}.
     */
    @a
    @RecentlyNonNull
    public static final String preselectedFilterExtra =
        "com.google.android.gms.extras.PRESELECTED_FILTER";
 
    /**
     * Filter value for the 'Manage Apps' screen. Use as a value for
     * {@link #preselectedFilterExtra}.
     */
    @a
    public static final int filterMode = 2;
}
