/*
 * Shows a bottom sheet of share options for one resource and fills them in once the share data has
 * loaded. On creation the dialog asks an activity-scoped ShareViewModel for the data and takes
 * only the first result from the returned LiveData. On success, bindShareData attaches a handler
 * to each option; on failure the dialog closes and shows the error message. ShareViewModel builds
 * ShareData by calling GoodsApi and, for each field, taking the first non-blank value from the API
 * detail, the caller's text, or the API share block.
 */
package com.valvoza.app.ui.common.share

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.ui.common.R
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import com.valvoza.base.tools.clipboard.XEClipboard
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.onClick
import app.ext2.showToast
import com.valvoza.base.tools.string.nonBlank
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.student.ui.webshop.api.WebShopApi

/**
 * The view takes extra constructor arguments, so it cannot be inflated from XML, and lint's
 * ViewConstructor warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class ShareDialog(
    private val activity: ComponentActivity,
    private val appId: String,
    private val productId: String?,
    private val resourceId: String,
    private val resourceType: Int,
    private val shareTitle: String?,
    private val shareSummary: String?,
) : BottomPopupViewCompat(activity) {

    /**
     * The ViewModel is scoped to the activity, so it outlives this dialog and is shared with any
     * other ShareDialog in the same activity.
     */
    private val viewModel by activity.viewModels<ShareViewModel>()

    /**
     * Runs only after a successful load. Until then, this code sets a handler only on the cancel
     * button. Both WeChat options send the same link, title, image and summary and differ only in
     * platform.
     */
    private fun bindShareData(shareData: ShareData) {
        val shareWXChatsView = findViewById<LinearLayout>(R.id.share_wechat)
        shareWXChatsView.clickAction {
            ShareHelper.share(
                activity = activity,
                platform = XESharePlatform.WECHAT_CHATS,
                linkUrl = shareData.linkUrl,
                title = shareData.title,
                imageUrl = shareData.imageUrl,
                summary = shareData.description
            )
        }
        val shareWXMomentsView = findViewById<LinearLayout>(R.id.share_moments)
        shareWXMomentsView.clickAction {
            ShareHelper.share(
                activity = activity,
                platform = XESharePlatform.WECHAT_MOMENTS,
                linkUrl = shareData.linkUrl,
                title = shareData.title,
                imageUrl = shareData.imageUrl,
                summary = shareData.description
            )
        }
        val sharePosterView = findViewById<LinearLayout>(R.id.share_poster)
        sharePosterView.clickAction {
            sharePoster(shareData)
        }
        val copyLinkView = findViewById<LinearLayout>(R.id.share_link)
        copyLinkView.clickAction {
            // linkUrl is never null here, because the ViewModel's elvis chain falls through to
            // ErrorToaster.show when neither link field gives a value.
            XEClipboard.copy(shareData.linkUrl)
            showToast("复制成功")
        }
    }

    // Dismisses the dialog first, then runs the action
    private fun View.clickAction(block: () -> Unit) = onClick {
        dismissWith { block() }
    }

    private fun onShareDataResult(result: Result<ShareData>) {
        result.onSuccess { bindShareData(it) }
        // On failure, the dialog is dismissed first and the toast runs in the dismiss callback.
        result.exceptionOrNull()?.let { error ->
            dismissWith { showToast(ErrorToaster.message(error)) }
        }
    }

    private fun sharePoster(shareData: ShareData) {
        val posterUrl = shareData.posterUrl
        // A null or blank poster URL stops here with a toast and opens no page. The dialog has
        // already been dismissed by clickAction.
        if (posterUrl.isNullOrBlank()) {
            showToast("无法获取分享海报，请退出重试")
            return
        }
        WebShopApi.openPage(
            appId = shareData.appId,
            url = posterUrl
        )
    }

    override fun onCreate() {
        super.onCreate()
        val cancelView = findViewById<TextView>(R.id.dialog_cancel)
        cancelView.onClick { dismiss() }
        // 获取分享
        val shareDataLive =
            viewModel.getShareData(appId, productId, resourceId, resourceType, shareTitle, shareSummary)
        shareDataLive.observe(activity, object : Observer<Result<ShareData>> {
            override fun onChanged(result: Result<ShareData>) {
                // The observer removes itself before handling the result, so only the first
                // emitted value binds handlers or dismisses the dialog.
                shareDataLive.removeObserver(this)
                onShareDataResult(result)
            }
        })
    }

    /**
     * The layout must contain share_wechat, share_moments, share_poster, share_link and
     * dialog_cancel, because each is looked up and used without a null check.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_share

    class ShareViewModel : BasePresenter() {
        private var cachedData: ShareData? = null
        private val api by lazy { GoodsApi() }

        /**
         * Returns true when any of appId, resourceId or resourceType differs between data and the
         * arguments; productId, title and summary are not compared.
         */
        private fun isDataStale(
            data: ShareData,
            appId: String,
            resourceId: String,
            resourceType: Int
        ): Boolean {
            return data.appId != appId ||
                    data.resourceId != resourceId ||
                    data.resourceType != resourceType
        }

        /**
         * 获取分享信息数据(分享链接、海报、文案等)
         */
        fun getShareData(
            appId: String,
            productId: String?,
            resourceId: String,
            resourceType: Int,
            title: String?,
            summary: String?,
        ): LiveData<Result<ShareData>> = request {
            if (cachedData?.takeIf { isDataStale(it, appId, resourceId, resourceType) } != null) {
                return@request cachedData!!
            }
            // When getShareInfo returns null, the elvis operator falls through to
            // ErrorToaster.show with the "cannot get share info" message.
            val shareInfoData =
                api.getShareInfo(appId, productId, resourceId, resourceType)
                    ?: ErrorToaster.show("无法获取分享信息，请退出重试")
            val share = shareInfoData.share
            val detail = shareInfoData.detail
            // linkUrl is tried before shareLinkUrl; each is passed through nonBlank first.
            val linkUrl =
                share?.linkUrl.nonBlank() ?: share?.shareLinkUrl.nonBlank() ?: ErrorToaster.show("无法获取分享链接")
            return@request ShareData(
                appId = appId,
                resourceId = resourceId,
                resourceType = resourceType,
                linkUrl = linkUrl,
                title = detail?.title.nonBlank() ?: title.nonBlank() ?: share?.title.nonBlank(),
                imageUrl = detail?.image.nonBlank() ?: share?.image.nonBlank(),
                description = detail?.description.nonBlank() ?: detail?.descriptionAlt.nonBlank()
                ?: summary.nonBlank() ?: share?.description.nonBlank() ?: share?.descriptionAlt.nonBlank(),
                posterUrl = share?.posterUrl
            )
        }

    }

    /**
     * Holds the resolved share fields. appId, resourceId and resourceType are kept so isDataStale
     * can compare them against a new request.
     */
    class ShareData(
        val appId: String,
        val resourceId: String,
        val resourceType: Int,
        val linkUrl: String,
        val title: String?,
        val imageUrl: String?,
        val description: String?,
        val posterUrl: String?,
    )

}
