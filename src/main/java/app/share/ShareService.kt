/*
 * Declares the sharing operations a share backend offers. They cover one-time setup with the debug
 * flag, configs and channel, and passing on an Activity result. They also cover sharing a bitmap,
 * a link, a resource id, an image or an image URL to a chosen XESharePlatform.
 */
package app.share

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import com.valvoza.base.share.XESharePlatform
import org.json.JSONObject

interface ShareService {

    fun init(app: Application, debug: Boolean, configs: JSONObject, channel: String)

    /**
     * data is nullable because an Activity can return a result without an Intent.
     */
    fun onActivityResult(
        activity: Activity, requestCode: Int, resultCode: Int, data: Intent?
    )

    fun shareBitmap(
        activity: Activity,
        platform: XESharePlatform,
        image: Bitmap,
    )

    /**
     * 分享链接
     *
     * @param link        链接
     * @param title       标题
     * @param description 描述
     * @param thumb       封面图
     */
    fun shareLink(
        activity: Activity,
        platform: XESharePlatform,
        link: String,
        title: String?,
        description: String?,
        thumb: Any? = null
    )

    /**
     * resource is a plain Int, which ShareManager passes on to its adapter unchanged.
     */
    fun shareResource(
        activity: Activity,
        platform: XESharePlatform,
        resource: Int,
    )

    /**
     * 分享图片
     *
     * @param image 图片
     * @param thumb 缩略图
     */
    fun shareImage(
        activity: Activity,
        platform: XESharePlatform,
        image: Any,
        thumb: Any? = null
    )

    /**
     * 分享网络图片
     *
     * @param imageUrl 图片链接
     */
    fun shareImageUrl(
        activity: Activity,
        platform: XESharePlatform,
        imageUrl: String,
    )

}
