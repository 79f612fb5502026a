/*
 * Shows a live room's visit count and online-student count in a panel, and opens the student
 * dialog when the online count is tapped. When the scene is added with room info present, it wires
 * LiveData observers to the text views, seeds the visit total from the room's initial count and
 * adds one per group-join event. The online total is polled from the meeting API only while the
 * host activity is started: the panel observes the activity lifecycle, so onStart begins a
 * 10-second poll and onStop or removal disposes it.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.scene.roomInfo

import app.galmenix.scene.requireRoomInfo

import app.galmenix.scene.requireActivity

import app.galmenix.scene.imComponent

import app.galmenix.scene.clearScreen

import android.view.View
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.galmenix.meeting.GalmeNixMeetingApi
import com.valvoza.base.log.Logger
import app.ext2.getStringRes
import app.ext2.applyFont
import app.ext2.onClick
import app.ext2.visible
import app.ext2.visibleIf
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.launchMain
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.common.student.GalmeNixStudentDialog
import com.valvoza.teacher.ui.galmenix.common.student.online.StudentCotrolDialog
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LiveStudentInfoPanel(private val rootView: View) : LiveScene(),
    DefaultLifecycleObserver {

    private val visitCount = MutableLiveData<Int>()

    /**
     * Running visit total behind visitCount; each change and its post happen under this object's
     * lock, so posts follow the counter's order.
     */
    private val visitTotal = AtomicInteger()

    private val onlineCount = MutableLiveData<Int>()

    private val apiLazy = lazy { GalmeNixMeetingApi() }

    private val api: GalmeNixMeetingApi
        get() = apiLazy.value

    private fun bindRoomInfo(info: LiveRoomInfo) {
        synchronized(visitTotal) {
            visitTotal.set(info.initialViewCount)
            visitCount.postValue(visitTotal.get())
        }
        // The counts are only ever made visible here; unlike the indicator below, they are not
        // hidden when isShow is false.
        if (info.isShow) {
            rootView.findViewById<TextView>(R.id.live_visit_count).visible()
        }
        if(info.isShow){
            rootView.findViewById<ShapeTextView>(R.id.live_online_count).visible()
        }

        rootView.findViewById<View>(R.id.live_online_indicator).visibleIf(info.isShow)
        // With no IM component nothing is registered and the visit count stays at its initial
        // value.
        liveContext.imComponent?.addJoinGroupListener(info.messageGroupId) {
            // Adds one per enter event to the running total, which starts from the initial count.
            synchronized(visitTotal) {
                visitCount.postValue(visitTotal.incrementAndGet())
            }
        }
    }

    private fun initView() {
        rootView.findViewById<TextView>(R.id.live_visit_count).applyFont()
        rootView.findViewById<ShapeTextView>(R.id.live_online_count).applyFont()
        // Negative values render as zero, e.g. -3 shows 0.
        visitCount.observe(lifecycleOwner) {
            rootView.findViewById<TextView>(R.id.live_visit_count).text =
                getStringRes(R.string.live_visit_count_format).format(it.coerceAtLeast(0))
        }
        rootView.findViewById<ShapeTextView>(R.id.live_online_count).onClick {
            GalmeNixStudentDialog.show(liveContext)
        }
        onlineCount.observe(lifecycleOwner) {
            rootView.findViewById<ShapeTextView>(R.id.live_online_count).text =
                getStringRes(R.string.live_online_count_format).format(it.coerceAtLeast(0))
        }
        // A true clear-screen state hides the whole panel.
        liveContext.clearScreen?.clearScreenState?.observe(lifecycleOwner) {
            setRootVisible(it)
        }
        MeetingComponentHelper.getStudentJoinLiveController(liveContext)?.currentUserId?.observe(lifecycleOwner) { userId ->
            kotlin.runCatching {
                StudentCotrolDialog.refreshUser(userId)
            }
        }
    }

    private fun setRootVisible(hasDoubleScreen: Boolean) {
        rootView.visibleIf(!hasDoubleScreen)
    }

    private fun refreshOnlineTotal() {
        liveContext.launchMain {
            kotlin.runCatching {
                val userInfo = liveContext.requireRoomInfo()
                val response = api.onlineStudents(userInfo.appId, userInfo.aliveId, "")
                // A null response or null total leaves the shown count unchanged.
                response?.total?.let { total ->
                    onlineCount.postValue(total)
                }
            }.onFailure { throwable ->
                Logger.error(throwable)
            }
        }
    }

    private var refreshDisposable: Disposable? = null

    // Polls the online total right away and then every 10 seconds
    private fun startRefreshTimer() {
        // Disposing first keeps a repeated onStart from leaving an earlier subscription running.
        stopRefreshTimer()
        // The first tick fires at once, so the count refreshes as soon as the activity starts.
        refreshDisposable = Observable
            .interval(0, 10, TimeUnit.SECONDS)
            .subscribe {
                refreshOnlineTotal()
            }
    }

    private fun stopRefreshTimer() {
        refreshDisposable?.dispose()
        refreshDisposable = null
    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // Without room info the panel stays hidden and no views, listeners or lifecycle observer
        // are set up, so no polling happens.
        val info = liveContext.roomInfo
        rootView.visibleIf(info != null)
        info ?: return
        initView()
        bindRoomInfo(info)
        val activity = liveContext.requireActivity()
        // A lifecycle observer added to an already started activity receives onStart at once,
        // which starts the poll.
        activity?.lifecycle?.addObserver(this)
    }

    override fun onRemoved(liveContext: LiveContext) {
        super.onRemoved(liveContext)
        liveContext.requireActivity()?.lifecycle?.removeObserver(this)
        // Removing the observer means no later onStop arrives, so the timer is stopped here as
        // well.
        stopRefreshTimer()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        startRefreshTimer()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        stopRefreshTimer()
    }

    fun getOnlineCount(): MutableLiveData<Int> = onlineCount

    /**
     * A count set here is replaced by the next poll result while the timer runs.
     */
    fun setOnlineCount(count:Int){
        onlineCount.postValue(count)
    }
}
