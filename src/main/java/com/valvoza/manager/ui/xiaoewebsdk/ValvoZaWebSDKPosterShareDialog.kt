/*
 * Shows a bottom popup that displays a poster image and passes it as a Bitmap to one of three
 * caller-supplied callbacks: save, wx share or friend share. The poster can come from a base64
 * PNG/JPEG data URL or an http(s) URL. onCreate wires the click handlers and then loads the
 * poster. Each action button dismisses the popup after its callback runs, while the close text and
 * the surrounding layout dismiss it without a callback.
 */
package com.valvoza.manager.ui.xiaoewebsdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.ext2.onClick
import com.valvoza.manager.R

class ValvoZaWebSDKPosterShareDialog(
    private val pageContext: Context,
    private val posterData: String,
    private val saveImgCall: (bitmap: Bitmap) -> Unit,
    private val wxShareCall: (bitmap: Bitmap) -> Unit,
    private val friendShareCall: (bitmap: Bitmap) -> Unit,
) : BottomPopupView(pageContext) {

    /**
     * Set only for data URLs; it stays null for http(s) posters, so the click handlers fall back
     * to the image view's drawable.
     */
    private var posterBitmap: Bitmap? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_poster_share
    }

    private fun showPoster() {
        // A poster that is neither a PNG/JPEG data URL nor an http(s) URL is not loaded, and the
        // image view stays empty.
        if (posterData.contains("data:image/png;base64,") || posterData.contains("data:image/jpeg;base64,")) {
            // Base64 data URL: the image bytes follow the first comma
            val arr = posterData.split(",")
            val bitmapArray: ByteArray = Base64.decode(arr[1], Base64.DEFAULT)
            posterBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
            findViewById<QMUIRadiusImageView>(R.id.poster_img).setImageBitmap(posterBitmap)
        } else if (posterData.startsWith("http://") || posterData.startsWith("https://")) {
            // Glide fills the view asynchronously and posterBitmap is not set here, so the actions
            // depend on whatever drawable the view holds when tapped.
            Glide.with(pageContext).load(posterData).into(findViewById<QMUIRadiusImageView>(R.id.poster_img))
        }
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<LinearLayout>(R.id.save_image).onClick {
            // Prefers the decoded bitmap, else converts the displayed drawable; with neither, the
            // tap is ignored and the popup stays open.
            val bitmap =
                posterBitmap ?: findViewById<QMUIRadiusImageView>(R.id.poster_img).drawable?.toBitmap() ?: return@onClick
            saveImgCall(bitmap)
            dismiss()
        }

        findViewById<LinearLayout>(R.id.wechat_share).onClick {
            val bitmap =
                posterBitmap ?: findViewById<QMUIRadiusImageView>(R.id.poster_img).drawable?.toBitmap() ?: return@onClick
            wxShareCall(bitmap)
            dismiss()
        }

        findViewById<LinearLayout>(R.id.friend_share).onClick {
            val bitmap =
                posterBitmap ?: findViewById<QMUIRadiusImageView>(R.id.poster_img).drawable?.toBitmap() ?: return@onClick
            friendShareCall(bitmap)
            dismiss()
        }

        findViewById<TextView>(R.id.close).onClick {
            dismiss()
        }

        findViewById<RelativeLayout>(R.id.imageLay).onClick {
            dismiss()
        }

        // Runs after super.onCreate, once the layout views exist for findViewById.
        showPoster()
    }
}
