/*
 * Renders a card for the resource held in MiniFloatingWin.fendeVikInfo, and a tap on the cover
 * jumps back to it through MiniFloatingWin.jumpToCourse. Each refresh rebinds the card from the
 * stored info: type label, title, cover and button text. When no info is stored, the container is
 * hidden instead. It then asks MyStudyApi.updateCourses about the same resource, and if the title
 * or image differ, it updates the views and saves the info again through FendeVikStore. The host
 * supplies the loading callbacks through setShowLoading and setDismissLoading; a jump runs without
 * them if they are null.
 */
package com.valvoza.student.ui.fendevik.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.app.sdk.core.service.consumer.slive.SLiveApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.showIf
import app.ext2.visible
import app.ext2.loadImageBlur
import com.valvoza.base.tools.json.addItem
import com.valvoza.base.tools.json.newJsonObject
import com.valvoza.base.tools.lifecycle.lifecycleScope
import com.valvoza.shop.sdk.core.base.ResourceTypeMapping
import com.valvoza.student.ui.fendevik.FendeVikStore
import com.valvoza.student.ui.fendevik.R
import com.valvoza.student.ui.fendevik.api.FendeVikRefreshable
import com.valvoza.student.ui.fendevik.client.MiniFloatingWin
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.json.JSONArray

class FendeVikCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FendeVikRefreshable {
    private val api by lazy { SLiveApi() }

    private var isLoaded: Boolean? = false
    /**
     * Runs when a jump starts; dismissLoading1 runs when it finishes. Null means nothing is shown.
     */
    var showLoading1:(()->Unit)? = null
    var dismissLoading1:(()->Unit)? = null
    override fun setShowLoading(showLoading: (() -> Unit)?) {
        this.showLoading1 = showLoading
    }

    override fun setDismissLoading(dismissLoading: (() -> Unit)?) {
        this.dismissLoading1 = dismissLoading
    }

    // Blocks repeated jumps until the current one has finished
    private val canJump = AtomicBoolean(true)
    init {
        // The layout is inflated into this FrameLayout, so every later findViewById depends on
        // these ids, and the !! throws if one is missing.
        inflate(context, R.layout.view_last_learn_custom, this)
        findViewById<QMUIRelativeLayout>(R.id.qmulCover)!!.onClick {
            jumpToFendeVik()
            AnalyticsTracker.trackClick(
                "study#new_my_study_page",
                "上次学习"
            )
        }

    }

    private fun jumpToFendeVik() {
        // Only the tap that flips true to false gets through. Later taps are ignored until the
        // completion callback sets it back to true, so if that callback never runs, the cover
        // stays inert.
        if (canJump.compareAndSet(true, false)) {
            MiniFloatingWin.jumpToCourse({ showLoading1?.invoke() }, {
                dismissLoading1?.invoke()
                canJump.set(true)
            })
        }
    }

    /**
     * With placeholderId null, the default cover serves as both the loading and the error image.
     */
    private fun loadCover(cover: String?, placeholderId: Int? = null) {
        // The same cover is drawn twice, once as a blurred background and once as the plain
        // thumbnail.
        findViewById<ImageView>(R.id.ivFendeVikCover)!!.loadImageBlur(cover)
        findViewById<ImageView>(R.id.ivStudyCover)!!.loadImage(
            cover,
            placeholderId ?: R.mipmap.ic_default_cover,
            placeholderId ?: R.mipmap.ic_default_cover
        )
    }

    private fun bindFendeVik() {
        // The let branch binds when info exists; the run branch below hides the container when it
        // is null.
        MiniFloatingWin.fendeVikInfo?.let {
            findViewById<ConstraintLayout>(R.id.fendeVikContainer)!!.visible()
            val tvType = findViewById<TextView>(R.id.tvTypeLabel)
            // Visibility is decided by MiniFloatingWin.resourceTypeNames, while the text comes
            // from ResourceTypeMapping.typeNameMap, a separate lookup.
            tvType!!.showIf(
                MiniFloatingWin.resourceTypeNames.containsKey(it.currentInfo.resourceType)
            )
            tvType.text =
                ResourceTypeMapping.typeNameMap().get(it.currentInfo.resourceType)
            findViewById<TextView>(R.id.tvFendeVikTitle)!!.text = it.currentInfo.resourceTitle
            // Type 11 gets its own placeholder; every other type uses the default.
            loadCover(
                it.currentInfo.resourceImg,
                if (it.currentInfo.resourceType == 11) R.mipmap.ic_default_cover_type11 else null
            )
            setBtnCopyWriter(it.currentInfo.resourceType)
            val appId = it.currentInfo.appId
            val cUserId = it.currentInfo.cUserId
            val resourceId = it.currentInfo.resourceId
            val contentAppId = it.currentInfo.contentAppId
            // The request body is a JSON array holding one object keyed by these four ids.
            val array = JSONArray()
            val params = newJsonObject(
                "app_id" to appId,
                "user_id" to cUserId,
                "resource_id" to resourceId,
                "content_app_id" to contentAppId
            )
            array.addItem(params)
            // Launched in lifecycleScope, and any error is swallowed by catch, so the card keeps
            // showing the stored values.
            lifecycleScope.launch {
                MyStudyApi.updateCourses(array)
                    .map { result ->
                        result.data?.parse()
                    }
                    .catch { }
                    .collect { data ->
                        data?.courses?.filter {
                            // Only returned courses with the same resourceId are compared; each
                            // match is checked for title and image separately.
                            it.resourceId == resourceId
                        }?.forEach { item ->
                            var isChanged = false
                            if (item.resourceTitle != it.currentInfo.resourceTitle) {
                                it.currentInfo.resourceTitle = item.resourceTitle
                                isChanged = true
                                findViewById<TextView>(R.id.tvFendeVikTitle)!!.text =
                                    item.resourceTitle
                            }
                            if (item.imgUrl != it.currentInfo.resourceImg) {
                                it.currentInfo.resourceImg = item.imgUrl
                                isChanged = true
                                loadCover(
                                    item.imgUrl,
                                    if (it.currentInfo.resourceType == 11) R.mipmap.ic_default_cover_type11 else null
                                )
                            }
                            // Saves only when the title or image changed, passing the other stored
                            // fields back as they were read.
                            if (isChanged) {
                                FendeVikStore.saveFendeVik(
                                    it.currentInfo,
                                    it.videoParentInfo,
                                    it.audioParentInfo,
                                    liveParentInfo = it.liveParentInfo,
                                    bigClassInfo = it.bigClassInfo,
                                    downloadedLiveInfo = it.downloadedLiveInfo
                                )
                            }
                        }
                    }
            }
        } ?: kotlin.run {
            findViewById<ConstraintLayout>(R.id.fendeVikContainer)!!.gone()
        }
    }

    private fun setBtnCopyWriter(courseType: Int) {
        // The button text is picked by type: 4 gives "继续观看", and unlisted types such as 11 fall to
        // "继续学习".
        val sText = when (courseType) {
            16 -> "继续打卡"
            7 -> "继续浏览"
            4 -> "继续观看"
            34 -> "继续练习"
            27 ->  "继续考试"
            else -> "继续学习"
        }
        findViewById<TextView>(R.id.tvContinueBtn)!!.text = sText
    }

    override fun refresh() {
        // Each refresh rebinds from the stored info and sends a new update request.
        bindFendeVik()
    }
}
