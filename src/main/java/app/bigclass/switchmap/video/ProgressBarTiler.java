/*
 * Sets a ProgressBar's progress drawable so that its image is tiled. bind stores the context, bar
 * and drawable resource, and applyProgressDrawable reads them, so bind must come first. On API 21
 * and up the public tiled setter is used; below that the drawable goes through a reflective call
 * and the result is set plainly.
 */
package app.bigclass.switchmap.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class ProgressBarTiler {
    public Context        context;
    public ProgressBar    progressBar;
    public int            drawableRes;

    public void bind(Context context, ProgressBar progressBar, int drawableRes) {
        this.context = context;
        this.progressBar = progressBar;
        this.drawableRes = drawableRes;
    }

    @SuppressLint("NewApi")
    public void applyProgressDrawable() {
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.setProgressDrawableTiled(ContextCompat.getDrawable(context, drawableRes));
        } else {
            Drawable source = progressBar.getResources().getDrawable(drawableRes);
            // The array holds the two arguments in order: the source drawable, then false for the
            // boolean parameter.
            Drawable newDrawable = tileDrawable(progressBar, new Object[] { source, false });
            progressBar.setProgressDrawable(newDrawable);
        }
    }

    // Calls the hidden ProgressBar.tileify(Drawable, boolean) via reflection on older platforms
    private Drawable tileDrawable(Object obj, Object[] argsValue) {
        Drawable newDrawable = null;
        try {
            Class cls = ProgressBar.class;
            Method method = cls.getDeclaredMethod("tileify", Drawable.class, boolean.class);
            // The method is not public, so access must be granted before invoke.
            method.setAccessible(true);
            newDrawable = (Drawable) method.invoke(obj, argsValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newDrawable;
    }
}
