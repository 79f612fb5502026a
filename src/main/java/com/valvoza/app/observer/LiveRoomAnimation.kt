/*
 * Runs the entry and exit animations of a live room screen by finding child views of one root
 * layout and sliding, fading or hiding them through ViewTranslationKit. init must be called before
 * any other method, because every method reads the lateinit activity and root layout. init also
 * immediately hides the start panel, title and right controls, then slides the last two back in.
 * Each remaining method covers one phase, and viewAnimBeforeEnd uses the isLivePlayerPushing
 * callback to choose which views leave. The repeating course animation runs in the activity's
 * lifecycleScope.
 */
package com.valvoza.app.observer

import app.ext2.gone
import app.ext2.visible
import android.animation.AnimatorInflater
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.qmuiteam.qmui.util.QMUIDirection
import com.valvoza.app.anim.ViewTranslationKit
import ui.dp
import com.valvoza.base.ui.widget.shape.ShapeFrameLayout
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.teacher.ui.dornetra.R
import app.ext2.postDelay
import app.ext2.postIdleHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveRoomAnimation {

    /**
     * mContext and mLifecycleOwner both return this activity, so reading either before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ComponentActivity

    private val mContext: Context
        get() = mActivity

    private val mLifecycleOwner: LifecycleOwner
        get() = mActivity

    private lateinit var mRootLayout: View

    /**
     * 直播是否推流中
     */
    var isLivePlayerPushing: () -> Boolean = { false }

    fun init(activity: ComponentActivity, rootLayout: View) {
        mActivity = activity
        mRootLayout = rootLayout
        viewAnimBeforeStart()
    }

    /**
     * 直播开始前动画
     */
    fun viewAnimBeforeStart() {
        gone(mRootLayout.findViewById(R.id.start_pusher_layout))
        gone(mRootLayout.findViewById(R.id.titleLayout))
        gone(mRootLayout.findViewById(R.id.rightControlLayout))

        // The slide-ins start only after the main looper is idle and a further 300 ms have passed;
        // the views stay gone until then.
        mActivity.postIdleHandler {
            mContext.postDelay(300) {
                ViewTranslationKit.translationIn(
                    mRootLayout.findViewById(R.id.titleLayout),
                    QMUIDirection.TOP_TO_BOTTOM
                )
                ViewTranslationKit.translationIn(
                    mRootLayout.findViewById(R.id.rightControlLayout),
                    QMUIDirection.RIGHT_TO_LEFT
                )
            }
        }
    }

    /**
     * 底部控制器按钮动画
     */
    fun bottomControlAnim() {
        ViewTranslationKit.translationIn(
            mRootLayout.findViewById(R.id.bottom_control_layout),
            QMUIDirection.BOTTOM_TO_TOP
        ) {
            val rlBottomCourse = mRootLayout.findViewById<LottieAnimationView>(R.id.course_anim_view)
            // Visibility is checked once, when the slide-in finishes. If the view is hidden at
            // that moment, no loop ever starts for this call.
            if (rlBottomCourse.visibility == View.VISIBLE) {
                // The loop never ends by itself. Only cancellation of lifecycleScope stops it, and
                // each call to bottomControlAnim while the view is visible adds another loop. The
                // animation plays at about 10 s, 20 s, 30 s and so on after the slide-in.
                mLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    delay(10_000)
                    while (true) {
                        // Waiting runs on Default, but playAnimation touches a view, so each play
                        // is switched to Main.
                        withContext(Dispatchers.Main) {
                            mRootLayout.findViewById<LottieAnimationView>(R.id.course_anim_view).playAnimation()
                        }
                        delay(10_000)
                    }
                }
            }
        }
        ViewTranslationKit.translationIn(
            mRootLayout.findViewById(R.id.topLeftLayout),
            QMUIDirection.LEFT_TO_RIGHT
        )
    }

    /**
     * 底部控制器按钮动画 横屏
     */
    fun bottomControlAnimLand(bottomControlView: View, vararg otherViewsOnBottom: View) {
        ViewTranslationKit.translationIn(
            bottomControlView,
            QMUIDirection.BOTTOM_TO_TOP
        ) {
            // In landscape, the check uses the bottom_course container, while the animation played
            // is course_anim_view inside the same bottomControlView.
            val rlBottomCourse = bottomControlView.findViewById<ShapeFrameLayout>(R.id.bottom_course)
            if (rlBottomCourse.visibility == View.VISIBLE) {
                mLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    delay(10_000)
                    while (true) {
                        withContext(Dispatchers.Main) {
                            bottomControlView.findViewById<LottieAnimationView>(R.id.course_anim_view).playAnimation()
                        }
                        delay(10_000)
                    }
                }
            }
        }
        otherViewsOnBottom.forEach {
            ViewTranslationKit.translationIn(it, QMUIDirection.BOTTOM_TO_TOP)
        }
    }

    /**
     * 开始推流前动画
     */
    fun viewAnimBeforePushing(start: () -> Unit) {
        // Shifts the right controls along X by their current width and sets them gone when done. A
        // width of 0 from an unmeasured view gives no visible movement.
        ViewTranslationKit.translationXToEnd(
            mRootLayout.findViewById(R.id.rightControlLayout),
            mRootLayout.findViewById<FrameLayout>(R.id.rightControlLayout).width
        ) { gone(mRootLayout.findViewById<FrameLayout>(R.id.rightControlLayout)) }
        ViewTranslationKit.translationYToBottom(
            mRootLayout.findViewById(R.id.start_pusher_layout),
            mRootLayout.findViewById<View>(R.id.start_pusher_layout).height
        ) {
            // Every step in this block waits until the start panel has finished moving, so start()
            // runs only after the panel is gone, the title is shifted by -22dp and leftBack is
            // shown.
            gone(mRootLayout.findViewById<View>(R.id.start_pusher_layout))
            ViewTranslationKit.translationYToBottom(
                mRootLayout.findViewById(R.id.titleLayout),
                mContext.dp(-22f)
            )
            visible(mRootLayout.findViewById<View>(R.id.leftBack))
            start()
        }
    }

    /**
     * 缩放进度布局淡出后隐藏
     */
    fun scaleFadeOutAnim() {
        ViewTranslationKit.fadeOut(
            mRootLayout.findViewById(R.id.plive_scale_prg_layout),
            500
        ) { gone(mRootLayout.findViewById<LinearLayout>(R.id.plive_scale_prg_layout)) }
    }

    /**
     * 直播结束前动画
     */
    fun viewAnimBeforeEnd(end: () -> Unit) {
        // While pushing, only the bottom control's exit calls end(). The title's slide-out is not
        // awaited, so end() may run before it finishes.
        if (isLivePlayerPushing()) {
            ViewTranslationKit.translationOut(
                mRootLayout.findViewById(R.id.titleLayout),
                QMUIDirection.BOTTOM_TO_TOP
            )
            ViewTranslationKit.translationOut(
                mRootLayout.findViewById(R.id.bottom_control_layout),
                QMUIDirection.TOP_TO_BOTTOM
            ) { end() }
        } else {
            // When not pushing, the start panel and right controls are still on screen, so they
            // slide out instead of the bottom controls. end() is tied to the right controls' exit.
            ViewTranslationKit.translationOut(
                mRootLayout.findViewById(R.id.titleLayout),
                QMUIDirection.BOTTOM_TO_TOP
            )
            ViewTranslationKit.translationOut(
                mRootLayout.findViewById(R.id.start_pusher_layout),
                QMUIDirection.TOP_TO_BOTTOM
            )
            ViewTranslationKit.translationOut(
                mRootLayout.findViewById(R.id.rightControlLayout),
                QMUIDirection.LEFT_TO_RIGHT
            ) { end() }
        }
    }

    /**
     * 课程标题动画
     */
    fun titleViewAnim() {
        // A new Animator is loaded from resources on every call, so repeated calls run separate
        // animators on infoLayout.
        val outAnim = AnimatorInflater.loadAnimator(mContext, R.animator.out_animation)
        outAnim.setTarget(mRootLayout.findViewById<ShapeRelativeLayout>(R.id.infoLayout))
        outAnim.start()
    }

    /**
     * 开始推流布局入场动画
     */
    fun viewAnimReady() {
        // Brings in only the start panel. Together with the exit in viewAnimBeforePushing, it is
        // the second place that moves this view.
        ViewTranslationKit.translationIn(
            mRootLayout.findViewById(R.id.start_pusher_layout),
            QMUIDirection.BOTTOM_TO_TOP
        )
    }
}
