/*
 * Shows queued barrage messages as sliding banners in three slots: two reward slots share one
 * queue, and the course slot has its own. A pump takes the head of a queue only when that slot is
 * idle, marks the slot busy and posts the message to the slot's LiveData. The observers set up in
 * onCreate then run the animation, and its end callback clears the busy flag and pumps again. Each
 * slot therefore shows one message at a time, in queue order. attach must run first, because it
 * sets the views and the owner that the rest of the code reads.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import com.valvoza.teacher.ui.galmenix.R

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.qmuiteam.qmui.util.QMUIDirection
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import com.valvoza.app.anim.BarrageInterpolator
import com.valvoza.app.anim.ViewTranslationKit
import com.valvoza.app.bean.BarrageMessage
import app.ext2.applyFont as applyAmountStyle
import app.ext2.loadImage
import app.ext2.show
import com.valvoza.base.tools.livedata.LifecycleHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class LiveBarrage : DefaultLifecycleObserver {

    private var context: Context? = null

    private lateinit var courseFL: View
    private lateinit var rewardFL: View

    private lateinit var rewardFL1: View
    /**
     * Each busy flag is true from the moment a pump hands a message to its slot until that slot's
     * exit finishes, and while it is true the slot's pump does nothing.
     */
    private var rewardBusy1 = false

    private var courseBusy = false
    private var rewardBusy = false

    private val lifecycleHandler: LifecycleHandler by lazy { LifecycleHandler(lifecycleOwner) }

    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Both reward slots draw from this queue, and whichever idle slot pumps first takes the head.
     */
    private val rewardQueue = CopyOnWriteArrayList<BarrageMessage>()
    private val rewardLiveData by lazy { MutableLiveData<BarrageMessage>() }

    private val rewardLiveData1 by lazy { MutableLiveData<BarrageMessage>() }

    private val courseQueue = CopyOnWriteArrayList<BarrageMessage>()
    private val courseLiveData by lazy { MutableLiveData<BarrageMessage>() }

    override fun onCreate(owner: LifecycleOwner) {
        rewardLiveData.observe(lifecycleOwner) {
            runRewardAnim(rewardFL, it) {
                rewardBusy = false
                pumpRewardQueue()
            }
        }

        rewardLiveData1.observe(lifecycleOwner) {
            runRewardAnim(rewardFL1, it) {
                rewardBusy1 = false
                pumpRewardQueue1()
            }
        }

        courseLiveData.observe(lifecycleOwner) {
            runCourseAnim(courseFL, it) {
                courseBusy = false
                pumpCourseQueue()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops lifecycle callbacks and drops rewards not yet shown; a running reward timer ends
        // separately through bindUntilEvent.
        lifecycleOwner.lifecycle.removeObserver(this)
        rewardQueue.clear()
    }

    fun attach(
        lifecycleOwner: LifecycleOwner,
        rewardFL: View,
        rewardFL1: View,
        courseView: View,
    ) {
        this.rewardFL = rewardFL
        this.rewardFL1 = rewardFL1
        this.courseFL = courseView
        // Fields are assigned before addObserver because adding an observer to an owner that is
        // already created replays ON_CREATE at once, and onCreate reads these fields.
        this.lifecycleOwner = lifecycleOwner
        // Throws ClassCastException unless the owner is itself a Context, such as an Activity.
        context = (lifecycleOwner as Context)
        lifecycleOwner.lifecycle.addObserver(this)
        styleRewardLabels(this.rewardFL)
        styleRewardLabels(this.rewardFL1)
    }

    private fun styleRewardLabels(rewardFL: View) {
        rewardFL.findViewById<TextView>(R.id.yuan).applyAmountStyle()
        rewardFL.findViewById<TextView>(R.id.reward).applyAmountStyle()
    }

    private fun runRewardAnim(
        layout: View,
        item: BarrageMessage,
        onEnd: () -> Unit,
    ) = item.run {
        layout.findViewById<ImageView>(R.id.anchorAvatar)
            .loadImage(avatarUrl, R.drawable.defaultAvatar, R.drawable.defaultAvatar, true)
        layout.findViewById<TextView>(R.id.anchorName).text = name
        layout.findViewById<TextView>(R.id.reward).text = reward

        ViewTranslationKit.translationToLeft(
            layout,
            QMUIDirection.LEFT_TO_RIGHT,
            700,
            AccelerateInterpolator(1.5f)
        ) {
            var d: Disposable? = null
            // Ticks are numbered 0 at 1 s, 1 at 2 s and so on. The banner leaves at the first tick
            // from 3 onward while rewards are waiting (about 4 s at the earliest) and at tick 10
            // (about 11 s) at the latest. The first true result disposes the timer, so the exit
            // runs only once.
            Observable
                .interval(1L, TimeUnit.SECONDS)
                .bindUntilEvent(lifecycleOwner, Lifecycle.Event.ON_DESTROY)
                .doOnSubscribe { d = it }
                .flatMap { e ->
                    val i = e.toInt()
                    // 满 3s 且队列非空，或满 10s 时移出
                    Observable.just(((i >= 3 && rewardQueue.isNotEmpty()) || i >= 10).apply {
                        if (this) d?.dispose()
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it)
                        // onEnd frees this slot and pumps, so the next reward starts only after
                        // the exit slide.
                        ViewTranslationKit.translationToRight(layout) { onEnd.invoke() }
                }
        }
    }

    private fun runCourseAnim(
        layout: View,
        item: BarrageMessage,
        onEnd: () -> Unit,
    ) = item.run {
        layout.findViewById<ImageView>(R.id.anchorAvatar)
            .loadImage(avatarUrl, R.drawable.defaultAvatar, R.drawable.defaultAvatar, true)
        layout.findViewById<TextView>(R.id.anchorName).text = name
        // Moves from one parent width to the right to one parent width to the left, so the banner
        // crosses the whole parent in 10 s at the same height.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1f,
            Animation.RELATIVE_TO_PARENT, -1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            interpolator = BarrageInterpolator()
            duration = 10000L
            setAnimationListener(
                AnimationEndListener(layout, onEnd)
            )
        }
        // The previous run's end listener left the layout hidden, so it must be shown before the
        // animation starts.
        layout.show()
        layout.startAnimation(animation)
    }


    /**
     * 入队
     * */
    fun enqueueReward(item: BarrageMessage) {
        rewardQueue.add(item)
        // Slot 1 is pumped first. With both slots idle, a single reward goes to rewardFL1, and a
        // second one that arrives while it shows goes to rewardFL.
        pumpRewardQueue1()
        pumpRewardQueue()
    }

    fun enqueueCourse(item: BarrageMessage) {
        courseQueue.add(item)
        pumpCourseQueue()
    }

    private fun pumpRewardQueue1() {
        if (rewardBusy1.not()) {
            // The emptiness check guards removeAt(0), which would throw on an empty list.
            rewardQueue.takeIf { it.isEmpty().not() }
                ?.removeAt(0)
                ?.also {
                    rewardBusy1 = true
                    rewardLiveData1.postValue(it)
                }
        }
    }

    /*
    * 3-10s 间 等待且 queue.isNotEmpty 下个 item 上行
    * */
    private fun pumpRewardQueue() {
        if (rewardBusy.not()) {
            rewardQueue.takeIf { it.isEmpty().not() }
                ?.removeAt(0)
                ?.also {
                    rewardBusy = true
                    rewardLiveData.postValue(it)
                }
        }
    }

    private fun pumpCourseQueue() {
        if (courseBusy.not()) {
            courseQueue.takeIf { it.isEmpty().not() }
                ?.removeAt(0)
                ?.also {
                    courseBusy = true
                    courseLiveData.postValue(it)
                }
        }
    }
}
