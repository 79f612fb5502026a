/*
 * Loads images into an ImageView with Glide. loadImage and loadImageOverride turn their flags into
 * one RequestOptions, loadImageBlur applies BlurTransform, and clearRes clears the view's request.
 * Each public function returns without calling Glide when the view's context is an Activity that
 * BlurHelper reports as finishing or destroyed. A null or blank model never reaches Glide: the
 * view gets the placeholder resource, or else the error resource, set directly. Both main loaders
 * choose a transform the same way: circle crop first, with CenterCrop put in front when the view's
 * scale type is CENTER_CROP.
 */
package app.ext2

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.valvoza.base.tools.ext.GlideRoundedCornersTransform
import org.jetbrains.anko.imageResource

fun ImageView.clearRes() {
    // Only a context that is itself an Activity is checked; a view whose context wraps an Activity
    // goes straight to Glide.
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        return
    }
    Glide.with(this.context).clear(this)
}

/**
 *  加载一个img
 * @receiver ImageView
 * [model]图片Url，可以加载服务器的图片、SD卡图片、资源图片
 * [placeholder]占位图
 * [error]错误图片
 * [circleCrop]圆图
 * [transform]rounded圆角
 * [crossFade]转换效果
 * [isGif]按GIF动图加载
 * [isForceReload]跳过内存和磁盘缓存重新加载
 */
fun ImageView.loadImage(
    model: Any?,
    placeholder: Int = 0,
    error: Int = 0,
    circleCrop: Boolean = false,
    centerCrop: Boolean = true,
    transform: GlideRoundedCornersTransform? = null,
    crossFade: Boolean = true,
    overrideOriginal: Boolean = false,
    radius: Int = 0,
    isCircle: Boolean = false,
    isAvatar: Boolean = false,
    isHavePh: Boolean = true,
    skipMemoryCache: Boolean = false,
    isGif: Boolean = false,
    isForceReload: Boolean = false,
) {
    // With isHavePh false the placeholder becomes 0, so a null or blank model shows the error
    // resource instead, and the request carries no placeholder.
    val placeholder = if (isHavePh) placeholder else 0
    // isCircle and isAvatar act exactly like circleCrop.
    val circleCrop = circleCrop || isCircle || isAvatar
    // An explicit transform wins over radius. For example, transform null with radius 8 gives
    // RoundedCorners(8), while radius 0 gives no transform.
    val transform = transform ?: if (radius != 0) RoundedCorners(radius) else null
    //检查图片源
    model ?: run {
        // The placeholder comes before the error image. When both are 0 nothing is set and no
        // Glide clear happens, so the view keeps its current image.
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
    val requestOptions = RequestOptions().placeholder(placeholder).error(error).skipMemoryCache(skipMemoryCache)

    // centerCrop defaults to true here, so the view's own scaleType is switched to CENTER_CROP and
    // stays that way after this call.
    if(centerCrop && this.scaleType != ImageView.ScaleType.CENTER_CROP){
        this.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    // RequestOptions changes itself in place, so the discarded results of transform still apply.
    // Under CENTER_CROP the bitmap is cropped to the view before it is made round or rounded.
    if (circleCrop) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transform(CenterCrop(), CircleCrop())
        } else {
            requestOptions.transform(CircleCrop())
        }
    } else if (transform != null) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transform(CenterCrop(), transform)
        } else {
            requestOptions.transform(transform)
        }
    }
    //按原图尺寸加载
    if (overrideOriginal) requestOptions.override(Int.MIN_VALUE)
    // isForceReload forces skipMemoryCache on whatever that flag said, and turns off disk caching
    // for this request. The override(Int.MIN_VALUE) above asks for the source size, since
    // Int.MIN_VALUE is Glide's SIZE_ORIGINAL.
    if (isForceReload) requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)

    //启动载入
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        return
    }
    val glide = Glide.with(this.context)
    // asGif yields a RequestBuilder of GifDrawable, which start accepts because it is generic over
    // any Drawable.
    if (isGif) glide.asGif().load(model).start(requestOptions, crossFade, this)
    else glide.load(model).start(requestOptions, crossFade, this)
}

/**
 * Options and transition must be set on the builder before into, because into starts the load.
 */
private fun <T : Drawable> RequestBuilder<T>.start(options: RequestOptions, crossFade: Boolean, view: ImageView) {
    apply(options)  //自定义RequestOptions
    if (crossFade) transition(DrawableTransitionOptions.withCrossFade())  //淡入淡出效果
    into(view)
}

/**
 * 模糊图片
 */
fun ImageView.loadImageBlur(url: String?) {
    // A null url leaves the view untouched: no placeholder is set and nothing is cleared.
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        return
    }
    url?.apply {
        // Inside apply, this is the url string, so the view and its context are reached through
        // the labelled this.
        val requestOptions =
            RequestOptions.bitmapTransform(BlurTransform(this@loadImageBlur.context))  //自定义RequestOptions
        Glide.with(this@loadImageBlur.context)
            .load(url)
            .apply(requestOptions)  //自定义RequestOptions
            .into(this@loadImageBlur)
    }

}

/**
 *  加载一个img
 * @receiver ImageView
 * [model]图片Url，可以加载服务器的图片、SD卡图片、资源图片
 * [placeholder]占位图
 * [error]错误图片
 * [circleCrop]圆图
 * [transform]rounded圆角
 * [crossFade]转换效果
 * [width]图片宽度
 * [height]图片高度
 */
fun ImageView.loadImageOverride(
    model: Any?,
    placeholder: Int = 0,
    error: Int = 0,
    circleCrop: Boolean = false,
    centerCrop: Boolean = false,
    transform: GlideRoundedCornersTransform? = null,
    crossFade: Boolean = true,
    overrideOriginal: Boolean = false,
    width: Int = 0,
    height: Int = 0
) {
    //检查图片源
    model ?: run {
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

    // Unlike loadImage, centerCrop defaults to false here, and there is no memory-cache or
    // force-reload option.
    if(centerCrop && this.scaleType != ImageView.ScaleType.CENTER_CROP){
        this.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    if (circleCrop) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transform(CenterCrop(), CircleCrop())
        } else {
            requestOptions.transform(CircleCrop())
        }
    } else if (transform != null) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transform(CenterCrop(), transform)
        } else {
            requestOptions.transform(transform)
        }
    }
    //按原图尺寸加载
    if (overrideOriginal) requestOptions.override(Int.MIN_VALUE)

    //启动载入
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        return
    }
    // override(width, height) comes after apply, so it replaces the size that overrideOriginal
    // set.
    val requestBuilder: RequestBuilder<Drawable> =
        Glide.with(this.context).load(model).apply(requestOptions).override(width, height)  //自定义RequestOptions
    if (crossFade) requestBuilder.transition(DrawableTransitionOptions.withCrossFade())  //淡入淡出效果
    requestBuilder.into(this)
}
