/*
 * Shows candidate names on a non-touchable cyclic wheel and runs a timed random pick on it.
 * Pressing the action button asks the `PickerSender` for candidates and a winner index. It then
 * loads them through `setup`, spins the wheel for a fixed time and stops it on the winner. Three
 * LiveData values drive the button: authorization shows or hides it, the picked flag chooses the
 * start or restart label, and a positive countdown disables it while the wheel rolls. Host code
 * calls `setup` before `startRolling` or `showWinner`, because those need a populated wheel and a
 * valid `winnerIndex`.
 */
package com.valvoza.teacher.ui.torvotra.widgets.picker

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.ext2.observe
import app.ext2.onClick
import app.ext2.setFakeBold
import app.ext2.setVisible
import app.log.logStack
import board.widget.BaseBoardWidget
import randompicker.PickerSender
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetOrder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.widgets.picker.CustomWheelView
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import ui.getColor
import app.ext2.getString2

class RandomPickerWidget(private val lifecycleOwner: LifecycleOwner) : BaseBoardWidget() {
    data class Candidate(
        val userId: String,
        val userName: String,
    )

    var presenter: PickerSender? = null

    private var candidates: List<Candidate>? = null

    /** 滚动是否进行中 */
    private var isRolling = false

    private var timer: CountDownTimer? = null

    /** 开始滚动的持续时间 */
    private val countdownMillis: Long = 3000L

    /** 时间刷新的间隔，在 [countdownMillis] 时间内，每隔这个时间会刷新一次滚轮 */
    private val refreshIntervalMillis: Long = 100L

    /** 初始滚动冲量 */
    private val impulseVelocity: Float = -1500f

    override val order: BCWidgetOrder = BCWidgetOrder.RANDOM_PICK

    /**
     * 记录最终选中人在 [candidates] 中的下标
     * 需要跟 [candidates] 保持一致，否则会出现数组越界崩溃
     * */
    private var winnerIndex: Int = -1

    /**
     * Changed through `postValue` in `setAuthorized` and observed in `initView`, where it shows or
     * hides the action button.
     */
    private val isAuthorizedLiveData = MutableLiveData(false)

    private val isPickedLiveData = MutableLiveData(false)

    /**
     * Blocks overlapping pick requests when the button is pressed repeatedly; it is cleared once
     * the launched coroutine finishes.
     */
    private var isRequesting = AtomicBoolean(false)

    /**
     * These getters look the view up on every access and rely on `rootView!!`, so they can only be
     * used after the root view exists.
     */
    private val wheelView get() = rootView!!.findViewById<CustomWheelView>(R.id.wheelView)
    private val actionButton get() = rootView!!.findViewById<ShapeTextView>(R.id.actionButton)

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        actionButton.setFakeBold()
        actionButton.onClick {
            randomPick()
        }

        wheelView.setCyclic(true)
        wheelView.setLineSpacingMultiplier(2f)
        // 不让滚动 - 拦截所有 Touch 事件
        wheelView.setOnTouchListener { _, _ -> true }

        // 按钮是否显示，取决于是否有权限
        isAuthorizedLiveData.observe(lifecycleOwner) {
            actionButton.setVisible(it)
        }

        isPickedLiveData.observe(lifecycleOwner) {
            if (it) {
                actionButton.text = getString2(R.string.torvotra_random_picker_restart)
            } else {
                actionButton.text = getString2(R.string.torvotra_random_picker_start)
            }
        }

        // A positive value means a roll is in progress, and zero returns the button to idle; the
        // timer in `startRolling` and `onHidden` are what set it.
        countdownLiveData.observe(lifecycleOwner) {
            if (it > 0) {
                stateCountdown(it)
            } else {
                stateIdle()
            }
        }
    }

    private fun randomPick(onPicked: ((winner: String, index: Int) -> Unit)? = null) {
        // Only the caller that flips the flag from false to true proceeds; the others return at
        // once.
        if (!isRequesting.compareAndSet(false, true)) return

        lifecycleOwner.lifecycleScope.launch {
            runCatching {
                // Without a presenter nothing is requested, but the flag is still reset below.
                val presenter = presenter ?: return@runCatching
                presenter.sendPicker { candidates, winnerIndex ->
                    setup(candidates, winnerIndex)
                    startRolling()
                    onPicked?.invoke(candidates[winnerIndex].userName, winnerIndex)
                }
            }.onFailure {
                it.logStack()
            }
            // This runs after both success and a logged failure, so an exception cannot leave
            // later picks locked out.
            isRequesting.set(false)
        }
    }

    private fun stateIdle() {
        actionButton.isEnabled = true
        actionButton.setSolidColor(getColor(R.color.torvotra_random_picker_button_enabled))
    }

    private val countdownLiveData = MutableLiveData(0L)

    private fun stateCountdown(
        timeLeftMillis: Long,
    ) {
        actionButton.isEnabled = false
        actionButton.setSolidColor(getColor(R.color.torvotra_random_picker_button_disabled))
        actionButton.text = getString2(R.string.torvotra_random_picker_rolling)
    }

    override val layoutId: Int
        get() = R.layout.torvotra_widget_random_picker

    override fun onViewCreated() {
        initView()
        updateCandidates()
    }

    private fun updateCandidates() {
        // `setup` may run before the layout is inflated; `onViewCreated` calls this again so the
        // stored list reaches the wheel later. An empty list leaves the current adapter in place.
        if (!hasRootView) return
        candidates?.apply {
            if (isNotEmpty()) {
                wheelView.setAdapter(ArrayWheelAdapter(map { it.userName }))
            }
        }
    }

    val isAuthorized: Boolean
        get() = isAuthorizedLiveData.value ?: false

    val isPicked: Boolean
        get() = isPickedLiveData.value ?: false

    fun setAuthorized(isAuthorized: Boolean): RandomPickerWidget {
        // `postValue` delivers on the main thread later, so `isAuthorized` can still return the
        // old value right after this call.
        isAuthorizedLiveData.postValue(isAuthorized)
        return this
    }

    fun setPicked(isPicked: Boolean) {
        isPickedLiveData.postValue(isPicked)
    }

    fun setWinnerIndex(
        winnerIndex: Int,
    ): RandomPickerWidget {
        // Before any candidates are set the index is ignored. Otherwise an out-of-range value is
        // stored as -1: with 3 candidates, 3 becomes -1 and 2 stays 2.
        val candidates = candidates ?: return this
        // An out-of-range index clears winnerIndex to -1.
        this.winnerIndex = if (winnerIndex in candidates.indices) winnerIndex else -1
        return this
    }

    fun setup(
        candidateList: List<Candidate>,
        winnerIndex: Int = -1,
        presenter: PickerSender? = null,
    ): RandomPickerWidget {
        // Candidates are assigned before the index so that `setWinnerIndex` checks the index
        // against the new list.
        this.candidates = candidateList
        this.setWinnerIndex(winnerIndex)

        // A null argument keeps the presenter already held.
        if (presenter != null) {
            this.presenter = presenter
        }

        updateCandidates()
        return this
    }

    fun showWinner() {
        candidates?.let {
            // Jumps straight to the winner without any rolling animation.
            if (winnerIndex in it.indices) {
                wheelView.setCurrentItem(winnerIndex)
            }
        }
    }

    /** 开始滚动 */
    fun startRolling() {
        if (isRolling) {
            return
        }
        if (wheelView.itemsCount <= 0) {
            return
        }
        // Example: with 5 items, `winnerIndex` 5 or -1 returns here, so no roll starts without a
        // reachable winner.
        if (wheelView.itemsCount <= winnerIndex || winnerIndex < 0) {
            return
        }
        isRolling = true
        // 3000 ms at 100 ms ticks gives roughly 30 ticks, and each one pushes the wheel with the
        // same negative impulse.
        timer = object : CountDownTimer(countdownMillis, refreshIntervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                countdownLiveData.value = millisUntilFinished
                wheelView.applyImpulse(impulseVelocity)
            }

            override fun onFinish() {
                // The posted `true` arrives after the synchronous countdown reset below has
                // re-enabled the button, so it replaces the rolling label with the restart label.
                setPicked(true)
                countdownLiveData.value = 0L
                // 这里强行刹停滚轮，然后手动设置滚到指定位置
                wheelView.stopScrolling()
                // 防御一下，winnerIndex 需在有效范围内
                val itemsCount = wheelView.itemsCount
                if (winnerIndex in 0 until itemsCount) {
                    wheelView.setCurrentItem(winnerIndex)
                }
                isRolling = false
            }
        }.start()
    }

    override fun onHidden() {
        // Cancelling means `onFinish` never runs, so a hidden widget neither marks the pick done
        // nor lands on the winner.
        timer?.cancel()
        timer = null
        if (isRolling) {
            isRolling = false
            // Resetting the countdown returns the button to idle, and clearing `isRolling` lets
            // the next `startRolling` begin.
            countdownLiveData.value = 0L
        }
    }

}
