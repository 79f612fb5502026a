package app.ext2

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.valvoza.base.tools.ext.GlideRoundedCornersTransform
import i.i.a.f_2
import i.i.a.k_2
import i.i.a.q.m.c.j_2
import i.i.a.q.m.c.l_2
import i.i.a.q.m.e.c
import i.i.a.u.h_2
import org.jetbrains.anko.imageResource

/**
 * Skips the call when BlurHelper.isFinishingOrDestroyed reports true for the host Activity; a
 * non-Activity context is never checked.
 */
fun ImageView.clearRes() {
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        return
    }
    f_2.E(this.context).x(this)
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
) {
    //检查图片源
    model ?: run {
        // Placeholder wins over error; when both are 0 nothing is set and the view keeps its
        // current image.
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
    val requestOptions = h_2().E0(placeholder).w(error)

    // centerCrop defaults to true here, so the non-crop branches below run only when the caller
    // passes false and the view is not already CENTER_CROP.
    if(centerCrop && this.scaleType != ImageView.ScaleType.CENTER_CROP){
        this.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    // circleCrop wins over transform; with both set, the transform is ignored.
    if (circleCrop) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.y0(j_2()).y0(l_2())
        } else {
            requestOptions.T0(l_2())
        }
    } else if (transform != null) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.s0().y0(transform)
        } else {
            requestOptions.y0(transform)
        }
    }
    //按原图尺寸加载
    if (overrideOriginal) requestOptions.C0(Int.MIN_VALUE)

    //启动载入
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        // This check comes after scaleType may already have been changed, so a finishing Activity
        // still sees that change but no load starts.
        return
    }
    val requestBuilder: k_2<Drawable> =
        f_2.E(this.context).n(model).a(requestOptions)  //自定义RequestOptions
    if (crossFade) requestBuilder.T1(c.m())  //淡入淡出效果
    requestBuilder.y1(this)
}

/**
 * 模糊图片
 */
fun ImageView.loadImageBlur(url: String?) {
    // The Activity check comes before the null check on url.
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        return
    }
    // A null url does nothing at all, so the view keeps its current image.
    url?.apply {
        val requestOptions =
            h_2.d1(BlurTransform(this@loadImageBlur.context))  //自定义RequestOptions
        f_2.E(this@loadImageBlur.context)
            .load(url)
            .a(requestOptions)  //自定义RequestOptions
            .y1(this@loadImageBlur)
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
    val requestOptions = h_2().E0(placeholder).w(error)

    // Unlike loadImage, centerCrop defaults to false here, so the view's own scale type decides
    // the branches below.
    if(centerCrop && this.scaleType != ImageView.ScaleType.CENTER_CROP){
        this.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    if (circleCrop) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.y0(j_2()).y0(l_2())
        } else {
            requestOptions.T0(l_2())
        }
    } else if (transform != null) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.s0().y0(transform)
        } else {
            requestOptions.y0(transform)
        }
    }
    //按原图尺寸加载
    if (overrideOriginal) requestOptions.C0(Int.MIN_VALUE)

    //启动载入
    if (context is Activity && BlurHelper.isFinishingOrDestroyed(context as Activity)) {
        return
    }
    // width and height are passed unchanged, including the default 0 when the caller gives none.
    val requestBuilder: k_2<Drawable> =
        f_2.E(this.context).n(model).a(requestOptions).D0(width, height)  //自定义RequestOptions
    if (crossFade) requestBuilder.T1(c.m())  //淡入淡出效果
    requestBuilder.y1(this)
}
