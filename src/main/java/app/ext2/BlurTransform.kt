/*
 * A Glide transformation that first center-crops the bitmap to the requested size and then blurs
 * it through BlurHelper.
 */
package app.ext2

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.security.MessageDigest

class BlurTransform(private val context: Context) : CenterCrop() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Example: a 200x100 target is center-cropped to 200x100, then blurred with the value 25
        // into a 100x50 output.
        val bitmap = super.transform(pool, toTransform, outWidth, outHeight)
        //模糊度25，输出尺寸为一半
        return BlurHelper.blurBitmap(
            context,
            bitmap,
            25f,
            (outWidth * 0.5).toInt(),
            (outHeight * 0.5).toInt()
        )
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    /**
     * Every BlurTransform equals every other and all share one hash, so Glide treats all instances
     * as the same transformation.
     */
    override fun equals(other: Any?): Boolean = other is BlurTransform

    override fun hashCode(): Int = BlurTransform::class.java.name.hashCode()
}
