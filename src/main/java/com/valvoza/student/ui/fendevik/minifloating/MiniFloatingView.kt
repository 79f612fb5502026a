/*
 * Renders a card from MiniFloatingWin.fendeVikInfo with a title, a cover image and a status badge.
 * The badge's visibility comes from a network lookup launched in the view's lifecycleScope. The
 * controller calls attach once to bind and register its close callback, refresh to re-bind,
 * dismiss to re-bind and show, and hide to hide. A click on the close icon or on the card body
 * sends an analytics event first; the close icon then invokes the stored callback, and the body
 * calls MiniFloatingWin.openFendeVik.
 */
package com.valvoza.student.ui.fendevik.minifloating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ClickUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.slive.SLiveApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import ui.dp2px
import app.ext2.gone
import app.ext2.hideView
import app.ext2.isShow
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import app.ext2.showView
import app.ext2.visible
import com.valvoza.base.tools.lifecycle.lifecycleScope
import com.valvoza.student.ui.fendevik.R
import com.valvoza.student.ui.fendevik.client.MiniFloatingWin
import kotlinx.coroutines.launch

/**
 * Card showing title, cover and a live badge taken from MiniFloatingWin.fendeVikInfo.
 */
class MiniFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created on first use, which happens only for resource type 4.
     */
    private val api by lazy {
        SLiveApi()
    }

    /**
     * Set by attach and nulled by clearCloseListener. While it is null, tapping the close icon
     * still tracks the event but closes nothing.
     */
    private var closeListener: (() -> Unit)? = null

    private val observers = mutableMapOf<LiveData<*>, Observer<*>>()

    private fun bindFendeVikInfo() {
        // With no info the view keeps whatever was bound before.
        val info = MiniFloatingWin.fendeVikInfo ?: return

        val appId = info.currentInfo.appId
        val resourceId = info.currentInfo.resourceId
        val contentAppId = info.currentInfo.contentAppId

        setTitle(info.currentInfo.resourceTitle)

        // Type 11 gets its own placeholder, and every other type falls back to the default cover
        // inside loadCover.
        loadCover(
            url = info.currentInfo.resourceImg,
            placeholder = if (info.currentInfo.resourceType == 11) R.mipmap.ic_cover_type11 else null,
        )

        // Only types 4 and 35 query live status. The badge is shown only when the returned
        // aliveState is 1. A null response or a missing field becomes -1, and -1 or any other
        // value hides the badge.
        when (info.currentInfo.resourceType) {
            4 -> {
                var live = -1

                // The request runs in a coroutine, so the badge keeps its earlier visibility until
                // the result arrives. A null appId or contentAppId is sent as an empty string.
                lifecycleScope.launch {
                    runCatching {
                        val r = api.getLiveStatus(
                            appId = appId ?: "",
                            resourcesId = resourceId,
                            contentAppId = contentAppId ?: "",
                        )

                        live = r?.aliveState ?: -1
                    }.onSuccess {
                        setLiving(live == 1)
                    }.onFailure {
                        // A failure is logged and treated as not live.
                        Logger.error(it)
                        setLiving(false)
                    }
                }
            }

            35 -> {
                // Without bigClassInfo no request is made, and the badge is left as it was.
                info.bigClassInfo?.let { bigclassInfo ->
                    var live = -1
                    lifecycleScope.launch {
                        runCatching {
                            val bigclassData = BigclassApi.baseInfoOnlySearch2(
                                appId = bigclassInfo.appId,
                                resourceId = bigclassInfo.lessonId,
                                resourceType = info.currentInfo.resourceType,
                            )

                            live = bigclassData?.lessonInfo?.aliveState ?: -1
                        }.onSuccess {
                            setLiving(live == 1)
                        }.onFailure {
                            // Unlike the type 4 branch, a failure here hides the badge without
                            // logging.
                            setLiving(false)
                        }
                    }
                }
            }

            else -> {
                // Any other resource type hides the badge.
                setLiving(false)
            }
        }
    }

    init {
        View.inflate(context, R.layout.view_mini_floating, this)

        // Enlarge the touch area of the small close icon
        ClickUtils.expandClickArea(findViewById<ImageView>(R.id.ivClose), dp2px(15f))

        findViewById<ImageView>(R.id.ivClose).onClick {
            AnalyticsTracker.trackEvent(
                "study#my_study_page",
                "\u4e0a\u6b21\u5b66\u4e60\u5361\u7247\u6d6e\u7a97-\u5173\u95ed",
            )
            closeListener?.invoke()
        }

        findViewById<ConstraintLayout>(R.id.miniFloatingLayout).onClick {
            AnalyticsTracker.trackEvent(
                "study#my_study_page",
                "\u4e0a\u6b21\u5b66\u4e60\u5361\u7247\u6d6e\u7a97-\u524d\u5f80\u8be6\u60c5",
            )
            MiniFloatingWin.openFendeVik()
        }
    }

    /**
     * Binds first, then stores onClose inside a lambda, so a null onClose yields a listener that
     * does nothing.
     */
    fun attach(
        lifecycleOwner: LifecycleOwner,
        onClose: (() -> Unit)?,
    ) {
        refresh()
        closeListener = {
            onClose?.invoke()
        }
    }

    fun clearCloseListener() {
        closeListener = null
    }

    private fun getTitle(): CharSequence = findViewById<TextView>(R.id.tvTitle).text

    private fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    private fun loadCover(url: String?, placeholder: Int? = null) {
        // The chosen drawable is passed as both drawable arguments of loadImage.
        val drawable = placeholder ?: R.mipmap.ic_default_cover

        findViewById<QMUIRadiusImageView2>(R.id.coverImageView).loadImage(
            url,
            drawable,
            drawable,
        )
    }

    /**
     * A null argument counts as not live and hides the badge.
     */
    private fun setLiving(living: Boolean?) {
        findViewById<FrameLayout>(R.id.flStatus)
            .setVisible(living ?: false)
    }

    private val isStatusVisible: Boolean
        get() = findViewById<FrameLayout>(R.id.flStatus).isShow


    fun refresh() {
        bindFendeVikInfo()
    }

    /**
     * Re-binds before showView so the card appears with current info. The controller calls this
     * when floatVisible turns true.
     */
    fun dismiss() {
        refresh()
        showView(this)
    }

    /**
     * Only changes visibility. The card stays in its container and keeps its binding and close
     * listener.
     */
    fun hide() {
        hideView(this)
    }
}
