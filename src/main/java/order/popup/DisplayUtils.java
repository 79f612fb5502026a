package order.popup;

import android.content.Context;

/** Screen-size conversions for the order popups. */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
