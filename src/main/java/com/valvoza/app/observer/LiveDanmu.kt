/*
 * Queues live barrage items and shows them one at a time in three slots: two reward banners that
 * share one queue, and a course banner with its own queue. Adding an item appends it to a queue
 * and calls the matching play method. If that slot is idle, the play method pops the head of the
 * queue, sets the slot's busy flag and posts the item to the slot's LiveData. The LiveData
 * observers registered in onCreate run the slot's animation. Its end callback clears the flag and
 * pulls the next item, so each slot drains its queue one item at a time.
 */
package com.valvoza.app.observer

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
import androidx.lifecycle.Observer
import app.ext2.loadImage
import app.ext2.setFakeBold
import app.ext2.visible
import app.rx.bindLifeCycle
import com.qmuiteam.qmui.util.QMUIDirection
import com.valvoza.app.anim.SpringScrollerInterpolator
import com.valvoza.app.anim.ViewTranslationKit
import com.valvoza.app.bean.PliveBarragerItem
import com.valvoza.base.tools.livedata.LifecycleHandler
import com.valvoza.teacher.ui.dornetra.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class LiveDanmu: DefaultLifecycleObserver {
    private lateinit var mContext:Context
    /**镑的view*/
    private lateinit var mRewardFL: View
    /**
     * Second reward banner; it takes items from the same queue as mRewardFL.
     */
    private lateinit var mRewardFL1: View

    private lateinit var mLifecycleOwner: LifecycleOwner
    /**镑的动画标识*/
    private var mRewardAnimFlag = false
    /**
     * Busy flag for the second reward banner, set when an item is posted and cleared by the end
     * callback.
     */
    private var mRewardAnimFlag1 = false

    /**购买课程的 view*/
    private lateinit var mCourseFL: View

    private val mRewardHandler by lazy { LifecycleHandler(mLifecycleOwner) }
    /**
     * Holds items added through addItemFromReward; both reward banners pop from it, and the reward
     * timer checks whether it is empty.
     */
    private val mCourseList = CopyOnWriteArrayList<PliveBarragerItem>()
    private val mRewardLivaData by lazy { MutableLiveData<PliveBarragerItem>() }
    private val mRewardLivaData1 by lazy { MutableLiveData<PliveBarragerItem>() }
    /**
     * Holds items added through addItemFromCourse; only playCourseAnim pops from it.
     */
    private val mRewardList = CopyOnWriteArrayList<PliveBarragerItem>()

    private var mCourseAnimFlag = false
    private val mCourseLivaData by lazy { MutableLiveData<PliveBarragerItem>() }

    private fun initRewardView(mRewardFL: View) {
        mRewardFL.findViewById<TextView>(R.id.yuan).setFakeBold()
        mRewardFL.findViewById<TextView>(R.id.reward).setFakeBold()
    }

    private fun playCourseAnim() {
        if (mCourseAnimFlag){
            return
        }
        // takeIf keeps removeAt(0) from throwing on an empty list; if the list is empty nothing is
        // posted and the flag stays clear.
        mRewardList.takeIf { it.isEmpty().not() }?.removeAt(0)?.let {
            mCourseAnimFlag = true
            mCourseLivaData.postValue(it)
        }
    }

    private fun playRewardAnim() {
        if (mRewardAnimFlag) {
            return
        }
        mCourseList.takeIf { it.isEmpty().not() }?.removeAt(0)?.let {
            mRewardAnimFlag = true
            mRewardLivaData.postValue(it)
        }
    }
    /**
     * Uses the same queue as playRewardAnim, so with two items waiting and both slots idle, each
     * banner takes one.
     */
    private fun playRewardAnim1() {
        if (mRewardAnimFlag1) {
            return
        }
        mCourseList.takeIf { it.isEmpty().not() }?.removeAt(0)?.let {
            mRewardAnimFlag1 = true
            mRewardLivaData1.postValue(it)
        }
    }

    /**
     * Fills the banner and slides it in from the left over 700 ms. A once-per-second timer then
     * decides when to fade it out and call end.
     */
    private fun rewardViewAnim(
        view: View,
        item: PliveBarragerItem,
        end: () -> Unit
    ) {
        view.findViewById<ImageView>(R.id.anchorAvatar)
            .loadImage(
                item.avatar,
                R.mipmap.appui_def_avatar_round,
                R.mipmap.appui_def_avatar_round,
                round = true
            )
        view.findViewById<TextView>(R.id.name).text = item.name
        view.findViewById<TextView>(R.id.reward).text = item.reward
        ViewTranslationKit.translationIn(
            view = view,
            direction = QMUIDirection.LEFT_TO_RIGHT,
            duration = 700,
            interpolator = AccelerateInterpolator(1.5f)
        ) {
            var d: Disposable? = null
                Observable.interval(1, TimeUnit.SECONDS)
                    .bindLifeCycle(mLifecycleOwner, Lifecycle.Event.ON_DESTROY)
                    .doOnSubscribe { d = it }
                    .flatMap {
                        val i = it.toInt()
                        // leave after 3s when more rewards wait, otherwise after 10s
                        val b = !mCourseList.isEmpty() && i >= 3 || i >= 10
                        if (b) {
                            d?.dispose()
                        }
                        Observable.just(b)

                    }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (it) {
                            // Through end, the fade-out clears this slot's flag and pulls the next
                            // queued item.
                            ViewTranslationKit.fadeOut(
                                view,
                                end = end
                            )
                        }
                    }
        }
    }

    /**
     * lifecycleOwner must also be a Context, or the cast throws ClassCastException. Fields are set
     * before addObserver because registering replays past lifecycle events, including onCreate,
     * which reads them.
     */
    fun observe(lifecycleOwner: LifecycleOwner,rewardFL: View,rewardFL1:View,courseFL:View) {
        mRewardFL = rewardFL
        mRewardFL1 = rewardFL1
        mCourseFL = courseFL
        mLifecycleOwner = lifecycleOwner
        mContext = lifecycleOwner as Context
        lifecycleOwner.lifecycle.addObserver(this)
        initRewardView(mRewardFL)
        initRewardView(mRewardFL1)
    }

    private fun courseViewAnim(
        view: View,
        item: PliveBarragerItem,
        end: () -> Unit
    ) {
        view.findViewById<ImageView>(R.id.anchorAvatar)
            .loadImage(item.avatar, R.mipmap.appui_def_avatar_round, R.mipmap.appui_def_avatar_round, round = true)
        view.findViewById<TextView>(R.id.name).text = item.name
        // The view moves from one parent width to the right to one parent width to the left, so it
        // crosses the whole screen in 10 s.
        TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1f,
            Animation.RELATIVE_TO_PARENT, -1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            interpolator = SpringScrollerInterpolator()
            duration = 10 * 1000L
            // EndAnimationListener hides the view before calling end, so an idle course banner
            // stays gone.
            setAnimationListener(EndAnimationListener(view, end))
            view.visible()
            view.startAnimation(this)
        }
    }

    /**
     * Each end lambda clears its slot's flag before calling play again; otherwise the play call
     * would return at once and that queue would stall.
     */
    override fun onCreate(owner: LifecycleOwner) {
        mRewardLivaData.observe(mLifecycleOwner, Observer {
            rewardViewAnim(mRewardFL, it) {
                mRewardAnimFlag = false
                playRewardAnim()
            }
        })
        mRewardLivaData1.observe(mLifecycleOwner, Observer {
            rewardViewAnim(mRewardFL1, it) {
                mRewardAnimFlag1 = false
                playRewardAnim1()
            }
        })
        mCourseLivaData.observe(mLifecycleOwner, Observer {
            courseViewAnim(mCourseFL, it) {
                mCourseAnimFlag = false
                playCourseAnim()
            }
        })
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // LiveData drops observers bound to this owner by itself at destroy, so only this
        // lifecycle registration needs removing.
        mLifecycleOwner.lifecycle.removeObserver(this)
        mCourseList.clear()
    }

    fun addItemFromCourse(item: PliveBarragerItem) {
        mRewardList.add(item)
        playCourseAnim()
    }

    fun addItemFromReward(item: PliveBarragerItem) {
        mCourseList.add(item)
        // The second reward slot is tried first, so a single item lands in mRewardFL1 whenever
        // that slot is idle.
        playRewardAnim1()
        playRewardAnim()
    }

}
