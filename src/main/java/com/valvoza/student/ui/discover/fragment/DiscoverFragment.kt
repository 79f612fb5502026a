/*
 * Sets up the discover screen once its view exists. The search header opens search with a small
 * argument bundle and logs an analytics event, and the header is fitted to the status bar. A
 * DiscoverContainerView is placed into the content container when no DiscoverApi is held yet. The
 * fragment listens on the event bus and asks the held DiscoverApi to refresh on one event code,
 * and it customizes the empty and error state views shown by the base class.
 */
package com.valvoza.student.ui.discover.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.Event
import com.valvoza.base.tools.ext.getColorDrawable
import com.valvoza.base.ui.impl.stateView
import app.ext2.onClick
import app.ext2.fitStatusBar
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.api.DiscoverApi
import com.valvoza.student.ui.discover.widget.DiscoverContainerView
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi

import github.library.utils.Error

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.imageResource

/**
 * 发现页
 */
class DiscoverFragment : BaseLazyFragment() {

    private val tag = DiscoverFragment::class.java.simpleName
    private var adapter: MultiTypeAdapter? = null
    private val items = ArrayList<Any>()
    private var voidSlot1: Void? = null
    private var voidSlot2: Void? = null
    private var voidSlot3: Void? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var stateListener: RefreshManager? = null
    private var discoverView: DiscoverApi? = null


    private fun buildArguments(): Bundle {
        // Builds a fresh bundle on each click, carrying only the sOrd value 1.
        return Bundle().apply { putInt("sOrd", 1) }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        requireView().findViewById<ConstraintLayout>(R.id.discover_search_head_container).onClick {
            MessageCenterUIApi.jumpToSearch(buildArguments())
            AnalyticsTracker.trackEvent("explore#explore_page", "搜索", "发现页")
        }

        requireView().findViewById<ImageView>(R.id.discover_search_image).alpha = 1f

        fitStatusBar(requireView().findViewById<ConstraintLayout>(R.id.discover_search_head_container))

        // Guards against building a second container view if initData runs again. A DiscoverApi
        // passed to setDiscoverView beforehand skips this block, so it is kept for refresh but
        // never added to the container here.
        if (discoverView == null) {
            discoverView = DiscoverContainerView(fragment = this)
            val container = requireView().findViewById<FrameLayout>(R.id.discover_content_container)
            if (container.childCount > 0) {
                container.removeAllViews()
            }
            // The cast throws if the held DiscoverApi is not a View.
            container.addView(discoverView as View)
        }

        stateViewContent()
    }

    fun setDiscoverView(discover: DiscoverApi) {
        discoverView = discover
    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event.code) {
            // Other event codes are ignored, and nothing happens while no DiscoverApi is held.
            65433 -> discoverView?.refresh()
            else -> {}
        }
    }

    /**
     * Does not call super. It switches to state 2 and fills that state's image and text, silently
     * skipping either one if its view is missing or of another type.
     */
    override fun stateViewEmpty() {
        stateView?.apply {
            viewState = 2
            background = getColorDrawable(R.color.discover_empty_background)

            val emptyImage = getView(2)?.findViewById<View>(R.id.state_empty_image) as? ImageView
            val emptyText = getView(2)?.findViewById<View>(R.id.state_text) as? TextView
            emptyText?.text = "空空如也~"
            emptyImage?.imageResource = R.drawable.ic_state_empty
        }
    }

    override fun stateViewError(error: Any, content: CharSequence) {
        // The base behavior runs first; the error view's image, text and action are then
        // overridden.
        super.stateViewError(error, content)

        stateView?.apply {
            viewState = 1
            val errorView =
                getView(1)?.findViewById<View>(R.id.state_error_image)
            val errorPic =
                getView(1)?.findViewById<View>(R.id.state_text) as? TextView
            getView(1)?.findViewById<View?>(R.id.state_error_action)?.apply {
                visibility = View.GONE
            }
            (errorView as? ImageView)?.imageResource = R.drawable.ic_state_error
            // Example: Error.Server shows the image with the fixed network text. Any other error
            // hides the image and shows content, or a fallback when content is blank, so
            // whitespace such as "  " counts as blank.
            if (Error.NetWork == error || Error.Internal == error || Error.Server == error || Error.UnKnow == error) {
                errorView?.visibility = View.VISIBLE
                errorPic?.text = "网络错误~"
            } else {
                errorView?.visibility = View.GONE
                if (content.isNotBlank()) {
                    errorPic?.text = content
                } else {
                    errorPic?.text = "未知错误~"
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_discover
    }
}
