/*
 * Copies plain text to the system clipboard and confirms with a short toast.
 */
package order.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardHelper {
    public static void copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and takes the place of whatever the clipboard held.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
