/*
 * Loads a model into an ImageView with Glide, using the same null and blank fallback and crop
 * order as loadImage but with a plain corner radius. Unlike the loaders in GlideImageKt, it checks
 * no Activity state before calling Glide.with.
 */
package app.ext2

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.imageResource

/**
 *  加载一个img
 * @receiver ImageView
 * [model]图片Url，可以加载服务器的图片、SD卡图片、资源图片
 * [placeholder]占位图
 * [error]错误图片
 *
 * [circleCrop]圆图
 * [roundedRadius]rounded圆角
 * [crossFade]转换效果
 */
fun ImageView.load(
    model: Any?,
    placeholder: Int = 0,
    error: Int = 0,
    circleCrop: Boolean = false,
    centerCrop: Boolean = false,
    roundedRadius: Int = 0,
    crossFade: Boolean = true,
    overrideOriginal: Boolean = false,
) {
    //检查图片源
    model ?: run {
        // The placeholder is tried before the error image. When both are 0 the view keeps what it
        // already shows.
        when {
            placeholder != 0 -> this.imageResource = placeholder
            error != 0 -> this.imageResource = error
        }
        return
    }
    //空字符串时与上面相同的逻辑
    if (model is String && model.isBlank()) {
        when {
            placeholder != 0 -> this.imageResource = placeholder
            error != 0 -> this.imageResource = error
        }
        return
    }
    //构建RequestOptions
    val requestOptions = RequestOptions().placeholder(placeholder).error(error)

    if (centerCrop && this.scaleType != ImageView.ScaleType.CENTER_CROP) {
        this.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    when {
        // Only one branch runs: circleCrop wins, and roundedRadius is used only when circleCrop is
        // false. For example, roundedRadius 12 under CENTER_CROP gives CenterCrop followed by
        // RoundedCorners(12).
        circleCrop -> if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transform(CenterCrop(), CircleCrop())
        } else {
            requestOptions.transform(CircleCrop())
        }
        roundedRadius != 0 -> if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transform(CenterCrop(), RoundedCorners(roundedRadius))
        } else {
            requestOptions.transform(RoundedCorners(roundedRadius))
        }
    }
    //按原图尺寸加载
    if (overrideOriginal) requestOptions.override(Int.MIN_VALUE)
    //启动载入
    val requestBuilder: RequestBuilder<Drawable> =
        Glide.with(context).load(model).apply(requestOptions)  //自定义RequestOptions
    // transition changes the builder in place, so the cross-fade is already set when into starts
    // the load.
    if (crossFade) requestBuilder.transition(DrawableTransitionOptions.withCrossFade())  //淡入淡出效果
    requestBuilder.into(this)
}
