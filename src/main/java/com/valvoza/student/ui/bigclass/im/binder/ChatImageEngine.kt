/*
 * Loads chat images into an ImageView with Glide and opens a full-screen XPopup image viewer when
 * the image is tapped. The viewer is shown with a DelayedCallback, which adds long-press handlers
 * to its pager pages 300 ms after creation. Those handlers offer saving the image to the album
 * through GlideImageLoader. The most recently opened viewer is kept in fullPop together with the
 * caller's tag, so dismiss can close it when that tag matches.
 */
package com.valvoza.student.ui.bigclass.im.binder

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
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.HackyViewPager
import com.valvoza.student.ui.bigclass.im.dialog.BigImagePreviewBottomDialog
import app.ext2.onClick
import app.ext2.setClickListeners
import app.ext2.toastText
import ui.dpFloatToPx
import com.blankj.utilcode.util.ConvertUtils
import java.io.File

class ChatImageEngine {

    /**
     * Holds only the latest viewer; each tap replaces it.
     */
    private var fullPop: BasePopupView? = null

    private fun getInSampleSizeBitmap(width: Int, maxWidth: Int, resource: Bitmap): Bitmap {
        // The sample size is the integer ratio of the larger of width and maxWidth to the smaller,
        // e.g. width 600 and maxWidth 200 give 3. The bitmap is then converted to bytes and
        // decoded again with that factor.
        val inSampleSize = if (width <= maxWidth) maxWidth / width else width / maxWidth
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize
        val bs = ConvertUtils.bitmap2Bytes(resource)
        return BitmapFactory.decodeByteArray(bs, 0, bs.size, options)
    }

    private fun showImagePreview(context: Context, url: String, view: ImageView): BasePopupView {
        val loader = GlideImageLoader()

        var pv: ImageViewerPopupView? = null

        // Walks the popup's view tree to reach the pager: child 1 of the content view, then that
        // view's first child. Any cast or lookup failure is caught and printed instead of
        // crashing.
        fun onCreatedCall() = runCatching {
            val vp =
                (pv?.popupContentView as ViewGroup)
                    .getChildAt(1) as ViewGroup

            val hvp = vp.getChildAt(0) as HackyViewPager

            // 长按大图时弹出底部对话框，回调中保存图片到相册
            hvp.children.toList().setClickListeners {
                BigImagePreviewBottomDialog.show(it.context) {
                    XPopupUtils.saveBmpToAlbum(
                        it.context,
                        loader,
                        url,
                    )
                }
                true
            }
        }.onFailure {
            it.printStackTrace()
        }


        // pv is assigned before show() so that onCreatedCall, which runs later, can read the
        // popup.
        pv = XPopup.Builder(context)
            .setPopupCallback(DelayedCallback(view, ::onCreatedCall))
            .asImageViewer(
                view,
                url,
                false,
                -1,
                -1,
                -1,
                false,
                loader
            )

        return pv.show()
    }

    /**
     * With a null fullPop or a different tag nothing happens; on a match the viewer closes and a
     * toast reports that the image was recalled.
     */
    fun dismiss(tag: Any) {
        if (fullPop?.tag == tag) {
            fullPop?.dismiss()
            "图片被撤回".toastText()
        }
    }

    fun load(
        context: Context,
        url: String,
        iv: ImageView,
        tag: Any? = null,
    ) {
        // Decodes at original size. On failure the view is left as it was and no tap handler is
        // set.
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
                    transition: Transition<in Bitmap>?,
                ) {
                    // 如果 宽>=高 那么 最大宽度 = 150，否则 = 75
                    val wide = resource.width >= resource.height
                    // A landscape or square image, e.g. 800x400, is capped at 150 dp converted to
                    // pixels; a portrait image is capped at 75 dp.
                    val maxWidth = (if (wide) 150f else 75f).dpFloatToPx()
                    iv.maxWidth = maxWidth
                    iv.setImageBitmap(resource)

                    // Each tap builds a new viewer and stores the caller's tag on it for dismiss.
                    iv.onClick {
                        fullPop = showImagePreview(context, url, iv)
                        fullPop?.tag = tag
                    }
                }
            })
    }

    class GlideImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, url: Any, imageView: ImageView) {
            Glide.with(imageView)
                .load(url)
                .apply(RequestOptions().apply { override(Target.SIZE_ORIGINAL) })
                .into(imageView)
        }

        /**
         * Blocks until the download finishes, and Glide requires this call to run off the main
         * thread.
         */
        override fun getImageFile(context: Context, url: Any): File =
            Glide.with(context)
                .downloadOnly()
                .load(url)
                .submit()
                .get()
    }

    private class DelayedCallback(
        private val view: ImageView,
        private val onCreatedCall: () -> Unit,
    ) : SimpleCallback() {
        override fun onCreated() {
            // The delay gives the viewer time to build its pager before onCreatedCall looks up its
            // children.
            view.postDelayed({ onCreatedCall() }, 300L)
        }
    }

}
