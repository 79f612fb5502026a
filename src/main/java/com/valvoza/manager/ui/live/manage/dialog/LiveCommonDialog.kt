/*
 * Builds a centered confirm/cancel popup for the live screens. onCreate fills the title, body,
 * button labels and an optional pair of tappable time rows from the constructor arguments. Each
 * button records in confirmed whether it was the confirm button. It then either dismisses the
 * popup and runs its callback afterwards, or, when runAfterDismiss is false, runs the callback and
 * leaves the popup open. onDismiss reports the last recorded value, so closing without pressing a
 * button reports false. Views are looked up through findCachedView, which memoizes findViewById
 * results by id.
 */
package com.valvoza.manager.ui.live.manage.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.makeBold
import app.ext2.colorOf
import app.ext2.setLayoutWidth
import app.ext2.setOnClick
import app.ext2.setVisible
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.manager.ui.live.LiveResources

/**
 * 直播相关通用弹窗。
 */
@SuppressLint("ViewConstructor")
class LiveCommonDialog(
    context: Context,
    private val title: String?,
    private val titleBold: Boolean = true,
    private val content: CharSequence?,
    private val cancelVisible: Boolean,
    private val showLiveTime: Boolean,
    private val confirmHighlight: Boolean = false,
    private val runAfterDismiss: Boolean = true,
    private val confirmString: String,
    private val cancelString: String,
    private val edit1Text: String = "",
    private val onStartLiveTimeClick: ((TextView) -> Unit)? = null,
    private val edit2Text: String = "",
    private val onLiveTimeClick: ((TextView) -> Unit)? = null,
    private val onConfirm: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
    private val onDismissCallback: ((Boolean) -> Unit)? = null
) : CenterPopupView(context) {
    /**
     * The time-row lookups below use non-null casts and throw if this layout lacks those ids,
     * while the other views are skipped when missing.
     */
    override fun getImplLayoutId(): Int = LiveResources.ResLayout.dialog_live_common

    /**
     * Starts false, is set true only by the confirm button and is reset by cancel, so onDismiss
     * reports only the latest press.
     */
    private var confirmed: Boolean = false

    override fun onCreate() {
        super.onCreate()
        centerPopupContainer.setLayoutWidth(WindowManager.LayoutParams.WRAP_CONTENT)
        // Visibility depends only on null, so an empty string still shows an empty title or body.
        val hasTitle = title != null
        val hasContent = content != null
        (findCachedView(LiveResources.ResId.tv_title) as TextView?)?.let { view ->
            view.setVisible(hasTitle)
            if (titleBold) {
                view.makeBold()
            }
            view.text = title
        }
        (findCachedView(LiveResources.ResId.tv_content) as TextView?)?.let { view ->
            view.setVisible(hasContent)
            view.text = content
        }
        // When showLiveTime is false the two time rows and their listeners are left untouched
        // here.
        if (showLiveTime) {
            val startLiveTime = findCachedView(LiveResources.ResId.ctl_start_live_time) as ConstraintLayout
            startLiveTime.visible()
            val liveTime = findCachedView(LiveResources.ResId.ctl_live_time) as ConstraintLayout
            liveTime.visible()
            (findCachedView(LiveResources.ResId.tv_start_live_content) as TextView).text = edit1Text
            (findCachedView(LiveResources.ResId.tv_time_alive) as TextView).text = edit2Text
            // The callback gets the value TextView so the caller can write a picked time into it;
            // with a null callback the tap does nothing.
            startLiveTime.setOnClick {
                onStartLiveTimeClick?.invoke(findCachedView(LiveResources.ResId.tv_start_live_content) as TextView)
            }
            liveTime.setOnClick {
                onLiveTimeClick?.invoke(findCachedView(LiveResources.ResId.tv_time_alive) as TextView)
            }
        }

        (findCachedView(LiveResources.ResId.btn_confirm) as ShapeTextView?)?.let { view ->
            if (confirmHighlight) {
                view.setSolidColor(view.context.colorOf(LiveResources.ResColor.confirm_highlight))
            }
            view.makeBold()
            view.text = confirmString
            view.setOnClick {
                // Set before dismissWith so the later onDismiss call reports true.
                confirmed = true
                if (runAfterDismiss) {
                    dismissWith(onConfirm)
                } else {
                    onConfirm?.invoke()
                }
            }
        }
        (findCachedView(LiveResources.ResId.btn_cancel) as ShapeTextView?)?.let { view ->
            view.setVisible(cancelVisible)
            view.makeBold()
            view.text = cancelString
            view.setOnClick {
                confirmed = false
                if (runAfterDismiss) {
                    dismissWith(onCancel)
                } else {
                    onCancel?.invoke()
                }
            }
        }
    }

    /**
     * Empty override, so the superclass body of applySize is not run.
     */
    override fun applySize(isShowNavBar: Boolean) {
    }

    /**
     * The callback runs after the base dismissal work and receives whichever button set confirmed
     * last.
     */
    override fun onDismiss() {
        super.onDismiss()
        onDismissCallback?.invoke(confirmed)
    }

    /**
     * Views keyed by id; clearViews empties it so later lookups go back to findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if present, otherwise the findViewById result; a null result is not
     * cached, so later calls retry the lookup.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id).also { view ->
            if (view != null) viewCache[id] = view
        }
    }
}
