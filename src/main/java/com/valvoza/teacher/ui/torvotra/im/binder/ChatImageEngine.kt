/*
 * Loads chat images with Glide into thumbnail ImageViews and opens a full-screen XPopup image
 * viewer when one is tapped. The thumbnail width is capped according to the bitmap's orientation
 * before it is shown. A tap builds the viewer through showImagePreview. About 300 ms after the
 * viewer is created, long-press handlers that offer saving to the album are attached to its pages.
 * The most recent viewer and the caller's tag are kept in fullPop, so dismiss(tag) can close that
 * viewer later. GlideImageLoader supplies the viewer with its image loading and the file download
 * used for saving.
 */
package com.valvoza.teacher.ui.torvotra.im.binder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.HackyViewPager
import com.valvoza.teacher.ui.torvotra.im.dialog.BigImagePreviewBottomDialog
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ConvertUtils
import app.ext2.onClick
import app.ext2.setOnLongClick
import app.ext2.toast
import ui.dpFloatToPx
import java.io.File

class ChatImageEngine {


    /**
     * The sample size is the long side divided by the short side, using integer division. For
     * example, 400x100 gives 4 and 300x200 gives 1. The bitmap is then re-encoded to bytes and
     * decoded again with that sample size.
     */
    private fun getInSampleSizeBitmap(
        bitmapOriginW: Int,
        bitmapOriginH: Int,
        bitmap: Bitmap
    ): Bitmap {
        val inSampleSize = if (bitmapOriginW <= bitmapOriginH) {
            bitmapOriginH / bitmapOriginW
        } else {
            bitmapOriginW / bitmapOriginH
        }
        val option = BitmapFactory.Options()
        option.inSampleSize = inSampleSize
        val bmBytes = ConvertUtils.bitmap2Bytes(bitmap)
        return BitmapFactory.decodeByteArray(bmBytes, 0, bmBytes.size, option)
    }

    /**
     * Holds only the last viewer opened by any thumbnail, because each tap overwrites it.
     */
    private var fullPop: BasePopupView? = null

    private fun showImagePreview(context: Context, url: String, view: ImageView): BasePopupView {
        var pop: ImageViewerPopupView? = null
        val imageLoader = GlideImageLoader()

        // Once the viewer is created, long-pressing a page offers saving the image
        val onCreated = {
            runCatching {
                (((pop?.popupContentView as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(
                    0
                ) as HackyViewPager).children.toList().forEach { page -> page.setOnLongClick {
                    // Reached by a long press on any viewer page. The bottom dialog's action saves
                    // the image at the same url using the shared imageLoader.
                    BigImagePreviewBottomDialog.show(it.context) {
                        XPopupUtils.saveBmpToAlbum(it.context, imageLoader, url)
                    }
                    true
                } }
            }.onFailure {
                it.printStackTrace()
            }

        }

        // The callback runs onCreated later, once the viewer's pager pages exist. A failure while
        // walking the view tree is only printed.
        val viewer = XPopup.Builder(context)
            .setPopupCallback(DelayedCreatedListener(view, onCreated))
            .asImageViewer(view, url, false, -1, -1, -1, false, imageLoader)

        // onCreated reads pop, so pop must be assigned here, before the delayed callback fires.
        pop = viewer
        return viewer.show()
    }

    fun dismiss(tag: Any) {
        // Nothing happens when no viewer has been opened or when the tag differs. Only a matching
        // tag closes the viewer and shows the toast.
        if (fullPop?.tag == tag) {
            fullPop?.dismiss()
            toast("图片被撤回")
        }
    }

    fun load(context: Context, url: String, iv: ImageView, tag: Any? = null) {
        // The image is fetched as a Bitmap at its original size, so the width cap is applied to
        // the ImageView rather than to the decode.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(Target.SIZE_ORIGINAL)
            .into(object : CustomViewTarget<ImageView, Bitmap>(iv) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    iv.setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Landscape and square images get a 150dp width cap, and portrait images get
                    // 75dp. For example, 300x200 gives 150dp.
                    val int = (if (resource.width >= resource.height) {
                        //宽图
                        150f
                    } else {
                        75f
                    }).dpFloatToPx()
                    iv.maxWidth = int.toInt()
                    iv.setImageBitmap(resource)
                    iv.onClick {
                        //拉大预览图片
                        fullPop = showImagePreview(context, url, iv)
                        // The tag is set after show so that dismiss can later match this viewer.
                        fullPop?.tag = tag
                    }
                }
            })
    }

    class GlideImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, url: Any, imageView: ImageView) {
            Glide.with(imageView)
                .load(url)
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(imageView)
        }

        override fun getImageFile(context: Context, url: Any): File {
            // submit().get() blocks the calling thread until Glide has downloaded the file.
            return Glide.with(context).downloadOnly().load(url).submit().get()
        }

    }

}

private class DelayedCreatedListener(
    private val view: ImageView,
    private val onCreated: () -> Result<Unit>
) : SimpleCallback() {

    override fun onCreated() {
        // Waits 300 ms after creation before invoking onCreated, and its Result is ignored.
        this.view.postDelayed({
            onCreated.invoke()
        }, 300)
    }
}
