package plus.apps;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

/**
 * Constants for use with the 'Manage Apps' screen
 */
@Keep
public interface PlusAppsConstants {
    /**
     * Action string to launch the 'Manage Apps' screen.
     */
    @Keep
    @NonNull
    public static final String manageAppsAction =
        "com.google.android.gms.plus.action.MANAGE_APPS";
 
    /**
     * Extra key for launching the 'Manage Apps' screen, indicating
     * which filter to preselect, using {@link #filterMode}.
     */
    @Keep
    @NonNull
    public static final String preselectedFilterExtra =
        "com.google.android.gms.extras.PRESELECTED_FILTER";
 
    /**
     * Filter value for the 'Manage Apps' screen. Use as a value for
     * {@link #preselectedFilterExtra}.
     */
    @Keep
    public static final int filterMode = 2;
}
