/*
 * Routes a URL clicked in course rich text either to a native screen or to an in-app web view.
 * judgeLoadUrl checks the host first. Native routing happens only for hosts containing one of the
 * two course domains whose first label starts with "app", and that label becomes the app id; any
 * other host goes to goWebView. The second-to-last path segment picks the screen and the last
 * segment supplies the id. The exception is content_page, whose last segment is Base64 JSON naming
 * the type and ids. Unsupported content types end in a dialog that offers to copy the link.
 */
package com.valvoza.student.ui.web.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import app.audio.ui.api.AudioLauncher
import app.solnotec.config.SolnoTecNavigator
import app.ext2.toastText
import app.imagetext.navigation.ImageTextNavigator
import app.alsara.route.jump.AlsaRaRoutes
import app.ixdelia.config.IxdeLiaNavigator
import app.web.nav.goWebView
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.blankj.utilcode.util.ActivityUtils
import org.json.JSONObject
import slive.api.LiveDetailsJumper

internal object CourseDetailWebUtils {
    /**
     * The URL opens only when ActivityUtils.getTopActivity() is a FragmentActivity. Otherwise nothing happens.
     */
    private fun goWebView(url: String) {
        val activity = ActivityUtils.getTopActivity()
        if (activity is FragmentActivity) {
            activity.goWebView(url)
        }
    }

    fun judgeLoadUrl(url: String) {
        val uri = Uri.parse(url)
        // A URL with no host, such as a relative path, is dropped without any navigation.
        val host = uri.host ?: return
        var appId = ""
        if (host.contains("coursehub.example") || host.contains("lessonsite.example")) {
            // The first host label carries the app id
            val hostSplit = host.split(".")
            if (hostSplit[0].startsWith("app")) {
                appId = hostSplit[0]
            } else {
                // A course-domain host without the app label is still opened as a web page.
                goWebView(url)
                return
            }
            val path: String = uri.path ?: return
            val pathSplit = path.split("/")
            // Example: path "/detail/column/p_1" splits into ["", "detail", "column", "p_1"],
            // giving type column and id p_1. An empty path splits into one element and returns
            // here.
            if (pathSplit.size < 2) return
            // A segment matching no branch falls through with no navigation and no web view.
            when (pathSplit[pathSplit.size - 2]) {
                "column" -> {
                    AlsaRaRoutes.openDetail(appId, pathSplit[pathSplit.size - 1], "")
                }
                "member" -> {
                    IxdeLiaNavigator.openMemberDetail(appId, pathSplit[pathSplit.size - 1], "")
                }
                //图文
                "text" -> {
                    ImageTextNavigator.launch(appId, "", pathSplit[pathSplit.size - 1])
                }
                //直播
                "alive" -> {
                    LiveDetailsJumper.jumpLiveDetails(appId, pathSplit[pathSplit.size - 1], "")
                }
                //音频
                "audio" -> {
                    // The audio branch takes pathSplit.last(), which is the same segment the other
                    // branches index as size - 1.
                    AudioLauncher.jumpToResource(appId, resourceId = pathSplit.last())
                }
                //视频
                "video" -> {
                    VideoApi.open(ResourceInfo(appId = appId, productId = "", resourceId = pathSplit[pathSplit.size - 1]))
                }
                //动态资源
                "content_page" -> {
                    // Malformed Base64 or JSON, or a key missing for the getInt and getString
                    // calls below, throws out of judgeLoadUrl uncaught.
                    val value = Base64.decode(pathSplit.last(), Base64.DEFAULT)
                    val contentJson = JSONObject(String(value))
                    val resourceType: Int = contentJson.getInt("resource_type")
                    val resourceId: String = contentJson.getString("resource_id")
                    val productId: String = contentJson.getString("product_id")
                    // For every branch below, the app id comes from the JSON's app_id, not from
                    // the host label.
                    val contentAppId: String = contentJson.getString("app_id")
                    // Types 1 to 4 open by resourceId, and types 5, 6 and 8 open by productId. For
                    // example, resource_type 2 with resource_id "r1" opens audio r1.
                    when (resourceType) {
                        1 -> ImageTextNavigator.launch(contentAppId, "", resourceId)
                        2 -> AudioLauncher.jumpToResource(contentAppId, resourceId = resourceId)
                        3 -> VideoApi.open(
                            ResourceInfo(
                                appId = contentAppId,
                                productId = "",
                                resourceId = resourceId
                            )
                        )

                        4 -> LiveDetailsJumper.jumpLiveDetails(contentAppId, resourceId, "")
                        5 -> IxdeLiaNavigator.openMemberDetail(
                            contentAppId,
                            productId,
                            ""
                        )

                        6 -> AlsaRaRoutes.openDetail(contentAppId, productId, "")
                        8 -> SolnoTecNavigator.openDetail(contentAppId, productId, "")
                        else -> {
                            // Any other type, such as 7, shows a dialog that can be dismissed by
                            // outside touch or back. Its confirm action copies the full original
                            // URL to the clipboard and shows a toast.
                            com.lxj.xpopup.XPopup.Builder(ActivityUtils.getTopActivity())
                                .dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(
                                    CommonDialog(
                                        title = "去微信打开",
                                        content = "暂不支持App内打开，点击复制链接，前往微信去打开",
                                        confirmString = "复制链接",
                                        denyString = "取消",
                                        confirm = {
                                            val clipboardManager: ClipboardManager =
                                                ActivityUtils.getTopActivity()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                            clipboardManager.setPrimaryClip(
                                                ClipData.newPlainText(
                                                    "课程链接",
                                                    url
                                                )
                                            )
                                            toastText("复制成功，请前往微信粘贴访问")
                                        }
                                    )
                                )
                                .show()
                        }
                    }
                }
            }
        } else {
            // Hosts outside the two course domains go to the web view, which still needs a
            // FragmentActivity on top.
            goWebView(url)
        }
    }
}
