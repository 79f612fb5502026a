/*
 * Shows the home screen's live course list inside a card. Data is loaded through HomePresenter
 * when refresh is called, then placed in a MultiTypeAdapter as course rows plus an optional
 * trailing "more" footer. The host sets the showLoading, dismissLoading and jumpCalendar
 * callbacks. The footer tap and the scroll trigger reach the calendar through jumpCalendar, while
 * the header link opens it directly. Tapping a course routes to it, guarded by an atomic flag so
 * that only one open is in flight at a time.
 */
package com.valvoza.student.ui.home.live

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.blankj.utilcode.util.ActivityUtils
import app.ext2.onClick
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.setVisible
import com.valvoza.base.tools.coroutine.viewScope
import com.valvoza.student.ui.home.HomeResources
import com.valvoza.student.ui.home.binder.LiveBottomMoreBinder
import com.valvoza.student.ui.home.binder.LivingCourseBinder
import com.valvoza.student.ui.home.mode.LiveCourseBean
import com.valvoza.student.ui.home.presenter.HomePresenter
import com.valvoza.student.ui.home.widget.ScrollTriggerListener
import com.valvoza.student.ui.learning.center.api.CalendarApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.JvmOverloads

/**
 * 首页直播列表自定义 View
 */
class LiveListCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    //显示Loading
    var showLoading: (() -> Unit)? = null

    //隐藏Loading
    var dismissLoading: (() -> Unit)? = null

    //跳转到课程日历
    var jumpCalendar: (() -> Unit)? = null
    private var adapter = MultiTypeAdapter()

    /**
     * Calls jumpCalendar when ScrollTriggerListener reports its trigger. Its enabled flag is
     * written both by setEnableScroll and by every refresh that gets a non-empty list, so the
     * later call wins.
     */
    val scrollListener: ScrollTriggerListener = object : ScrollTriggerListener() {
        override fun onTrigger() {
            jumpCalendar?.invoke()
        }
    }

    private val presenter: HomePresenter by lazy {
        HomePresenter()
    }

    // 防止重复跳转，跳转结束后才重新允许
    private var jumpEnabled = AtomicBoolean(true)

    init {
        inflate(context, HomeResources.layout.view_live_list, this)

        findViewById<TextView>(HomeResources.id.tvMoreLive).onClick {
            openCalendar()
        }

        adapter.register(LiveCourseBean::class.java, LivingCourseBinder().apply {
            itemClickListener = { item, position ->
                jumpToLive(item, position)
            }

        })
        // The Boolean type is registered so that the single true appended in refresh renders as
        // the footer row instead of a course.
        adapter.register(Boolean::class.javaObjectType, LiveBottomMoreBinder().apply {
            moreClickListener = {
                AnalyticsTracker.trackClick("study#new_my_study_page", "直播-查看更多")
                jumpCalendar?.invoke()
            }
        })
        with(findViewById<RecyclerView>(HomeResources.id.rvLive)) {
            (findViewById<RecyclerView>(HomeResources.id.rvLive).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            // The qualifier is needed because, inside with, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@LiveListCustomView.adapter
            setLinearLayoutManager()
            addOnScrollListener(scrollListener)
        }
    }

    fun setEnableScroll(enable: Boolean) {
        scrollListener.enabled = enable
    }

    fun refresh() {
        viewScope().launch {
            // pair.first holds the course list and pair.second a failure. They are checked
            // independently, so if both are non-null the card ends up hidden.
            val pair = presenter.getHomeAliveListFlow()
            pair.first?.let {
                val list = ArrayList<Any>()
                list.addAll(it)
                // An empty list hides the card and leaves the adapter's previous items in place,
                // since the update below runs only for a non-empty list.
                findViewById<ConstraintLayout>(HomeResources.id.liveContainer).setVisible(list.isNotEmpty())
                if (list.isNotEmpty()) {
                    // Five or more courses enable the scroll trigger and add the footer. For
                    // example, 3 courses give 3 rows and no trigger, while 6 courses give 7 rows
                    // with true last.
                    scrollListener.enabled = list.size >= 5

                    if (list.size >= 5) {
                        list.add(true)
                    }

                    adapter.items = list
                    adapter.notifyDataSetChanged()
                }
            }
            pair.second?.let {
                findViewById<ConstraintLayout>(HomeResources.id.liveContainer).setVisible(false)
            }

        }
    }

    private fun openCalendar() {
        XEApm.track(ApmEvent.ANDROID_ENTER_CALENDAR)
        AnalyticsTracker.trackClick("study#my_study_page", "课程日历入口")
        CalendarApi.jumpToCalendar()
    }

    /**
     * When the view's context is not itself an Activity, the top activity from ActivityUtils is
     * passed to the router.
     */
    private fun jumpToLive(bean: LiveCourseBean, position: Int) {
        AnalyticsTracker.trackClick("study#new_my_study_page", "直播")
        // Only one live room may open at a time. The flag stays false until the router reports
        // the room opened or failed, so taps made in the meantime are ignored.
        if (jumpEnabled.compareAndSet(true, false)) {
            // Loading stays visible until onIntercept or onFailure calls dismissLoading, and both
            // of those callbacks also reset jumpEnabled to true.
            showLoading?.invoke()
            // The live (type 4) of its shop, opened as the router opens any course.
            CommonUIApi.router?.openCourse(
                context as? Activity ?: ActivityUtils.getTopActivity(),
                CourseMetadata(appId = bean.appId, cUserId = bean.cUserId, resourceId = bean.id, resourceType = 4, resourceTitle = bean.title),
                onIntercept = {
                    jumpEnabled.set(true)
                    dismissLoading?.invoke()
                },
                onFailure = {
                    jumpEnabled.set(true)
                    dismissLoading?.invoke()
                }
            )
        }
    }
}
