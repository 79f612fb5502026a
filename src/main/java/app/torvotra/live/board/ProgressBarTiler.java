/*
 * Sets a progress bar's drawable from a resource so that it is tiled. setup must run first, since
 * applyProgressDrawable reads the context, bar and resource id that it stores. On API 21 and
 * above, the platform's tiled setter is used. Below that, the bar's non-public tileify method is
 * called by reflection.
 */
package app.torvotra.live.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class ProgressBarTiler {

	public Context context;
	public ProgressBar progressBar;
	public int drawableRes;

	public void setup(Context context, ProgressBar progressBar, int drawableRes) {
		this.context = context;
		this.progressBar = progressBar;
		this.drawableRes = drawableRes;
	}

	@SuppressLint("NewApi")
	public void applyProgressDrawable() {
		// 21 以上自使用系统方法重画
		int d = Build.VERSION.SDK_INT;
		if (d >= 21) {
			progressBar.setProgressDrawableTiled(
				ContextCompat.getDrawable(context, drawableRes));
			return;
		}

		Drawable drawable = progressBar.getResources().getDrawable(drawableRes);
		drawable = invokeTileify(progressBar, new Object[]{drawable, false});
		progressBar.setProgressDrawable(drawable);
	}

	/**
	 * If tileify cannot be found or invoked, the stack trace is printed and null is returned.
	 */
	private Drawable invokeTileify(Object target, Object[] params) {
		Drawable drawable = null;

		try {
			Method tileify = ProgressBar.class.getDeclaredMethod("tileify", Drawable.class, boolean.class);
			tileify.setAccessible(true);
			return drawable = (Drawable) tileify.invoke(target, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return  drawable;
	}
}
