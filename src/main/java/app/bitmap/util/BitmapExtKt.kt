/*
 * Loads a bitmap from this string through Glide, using the current top activity as the request's
 * lifecycle owner, either through a callback or by blocking for the result. Both functions share
 * the same optional request options, which turn off transformations and both caches. When
 * ActivityUtils reports no top activity, nothing is loaded: the callback never runs and the
 * blocking form returns null.
 */
package app.bitmap.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * action runs only when the bitmap is ready, because this target overrides only the ready and
 * cleared callbacks, so a failed load calls nothing.
 */
fun String.toBitmapAsynchronous(
    skipCache: Boolean = false,
    action: (bitmap: Bitmap) -> Unit,
) {
    ActivityUtils.getTopActivity()?.let { activity ->
        Glide
            .with(activity)
            .asBitmap()
            .load(this).apply {
                if (skipCache) {
                    // skipCache disables transformations and bypasses memory and disk caches here.
                    apply(RequestOptions.noTransformation().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                }
            }
            .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    action(resource)
                }

                // No resources of our own to release here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}

/**
 * Waits on the calling thread through submit().get(), and Glide's get() rejects the main thread,
 * so callers should use a background thread.
 */
fun String.toBitmapSynchronize(
    skipCache: Boolean = false,
): Bitmap? {
    var res: Bitmap? = null
    ActivityUtils.getTopActivity()?.let { activity ->
        val bitmap = Glide
            .with(activity)
            .asBitmap()
            .load(this).apply {
                if (skipCache) {
                    apply(RequestOptions.noTransformation().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                }
            }.submit()

        // Any exception from get(), such as a failed load or an interrupted wait, becomes null, so
        // null means either no activity or no bitmap.
        res = try {
            bitmap.get()
        } catch (e: Exception) {
            null
        }
    }
    return res
}
