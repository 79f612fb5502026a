/*
 * Shows candidate names on a wheel that spins for a fixed countdown and then stops on a chosen
 * winner, driven by a button whose look follows three LiveData values. A click runs randomPick,
 * which asks the presenter to pick. The presenter's callback stores the list and winner through
 * setup and then calls startRolling. The timer's ticks push impulses into the wheel and publish
 * the time left. When it finishes, it marks the pick done and snaps to the winner. onPrepare binds
 * the observers; most methods dereference rootView with !!, so they need the view inflated.
 */
package com.valvoza.student.ui.bigclass.widgets.picker

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import app.log.logStack
import ui.getColor
import app.ext2.getString2
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.setFakeBold
import app.ext2.observe
import app.ext2.onClick
import app.ext2.visibleIf
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.widgets.BCWidgetOrder
import app.live.message2.BigClassBaseWidget
import app.bigclass.picker.message.RandomPickerApi
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class RandomPickerWidget(private val lifecycleOwner: LifecycleOwner) : BigClassBaseWidget() {

    /**
     * With a 100 ms interval, a 3000 ms countdown gives roughly 30 onTick calls, each adding one
     * impulse to the wheel.
     */
    private val countdownMillis = 3000L
    private val refreshIntervalMillis = 100L
    /**
     * Passed unchanged to applyImpulse on every tick.
     */
    private val impulseVelocity = -1500f
    override val order: BCWidgetOrder = BCWidgetOrder.RANDOM_PICK

    data class Candidate(
        val userId: String,
        val userName: String,
    )

    // 候选列表（必须由外部传入）
    private var candidates: List<Candidate>? = null

    // 当前命中索引，默认为 -1
    private var winnerIndex: Int = -1

    fun setWinnerIndex(index: Int): RandomPickerWidget {
        // This is null while no candidate list has been set, which is what the branch below checks
        // for.
        val el = candidates?.lastIndex
        if (el != null) {
            // An index out of range, including the default -1 from setup, clears winnerIndex to -1.
            // Any index while candidates is null is ignored and the previous winnerIndex is kept.
            winnerIndex = if (index in 0..el) index else -1
        }
        return this
    }

    private val isAuthorizedLive = MutableLiveData(false)
    private val isPickedLive = MutableLiveData(false)
    /**
     * Both getters read the LiveData value, which postValue updates later on the main thread, so a
     * read right after setAuthorized or setPicked can still return the old value.
     */
    val isAuthorized: Boolean get() = isAuthorizedLive.value ?: false
    val isPicked: Boolean get() = isPickedLive.value ?: false

    fun setAuthorized(authorized: Boolean): RandomPickerWidget {
        isAuthorizedLive.postValue(authorized)
        return this
    }

    fun setPicked(picked: Boolean) {
        isPickedLive.postValue(picked)
    }

    override fun getLayoutId(): Int {
        return R.layout.bigclass_widget_random_picker
    }

    // 固定计时器（3 秒）
    private var timer: CountDownTimer? = null

    // 是否滚动中
    private var rolling = false

    /**
     * Lets randomPick return at once while an earlier pick request is still in flight, so repeated
     * clicks start only one request.
     */
    private var requesting = AtomicBoolean(false)

    var presenter: RandomPickerApi? = null

    fun setup(
        candidateList: List<Candidate>,
        winnerIndex: Int = -1,
        presenter: RandomPickerApi? = null,
    ): RandomPickerWidget {
        this.candidates = candidateList
        this.setWinnerIndex(winnerIndex)
        // A null argument keeps the current presenter, so the setup call inside the pick callback,
        // which passes none, does not clear it.
        if (presenter != null) {
            this.presenter = presenter
        }
        // Does nothing before the root view exists; onPrepare calls it again once the view is
        // there.
        updateCandidates()
        return this
    }

    private fun updateCandidates() {
        // 安全检查，兜底
        if (!hasRootView) {
            return
        }
        candidates?.let {
            // An empty list leaves whatever adapter the wheel already had.
            if (it.isNotEmpty()) {
                rootView!!.findViewById<CustomWheelView>(R.id.wheelView).setAdapter(ArrayWheelAdapter(it.map { it.userName }))
            }
        }
    }

    override fun onPrepare() {
        bindListeners()
        updateCandidates()
    }

    override fun onRelease() {
        timer?.cancel()
        timer = null
    }

    /**
     * Jumps straight to the winner without rolling; a missing list or an out-of-range winner
     * leaves the wheel as it is.
     */
    fun showWinner() {
        candidates?.let {
            if (it.isNotEmpty() && winnerIndex in 0..it.lastIndex) {
                rootView!!.findViewById<CustomWheelView>(R.id.wheelView).apply {
                    setCurrentItem(winnerIndex)
                }
            }
        }
    }

    /**
     * Disables the button, greys it and shows the rolling text while the countdown runs.
     */
    private fun stateCountdown(leftMillis: Long) {

        rootView!!.findViewById<ShapeTextView>(R.id.actionButton).apply {
            isEnabled = false
            setSolidColor(getColor(R.color.bigclass_random_picker_button_disabled))
            setText(getString2(R.string.bigclass_random_picker_rolling))
        }
    }

    /**
     * The label is not set here; the isPickedLive observer sets it.
     */
    private fun stateIdle() {
        // 点击 [开始] 按钮随机
        rootView!!.findViewById<ShapeTextView>(R.id.actionButton).apply {
            // [开始/重新开始] 根据 isPicked 而定
            isEnabled = true
            setSolidColor(getColor(R.color.bigclass_random_picker_button_enabled))
        }
    }

    /**
     * Drives the button state: any value above 0 means counting down, and 0 (the initial value)
     * means idle.
     */
    private val timeLeftLive = MutableLiveData(0L)

    fun startRolling() {

        // rolling stays true until onFinish, so calls during a spin are ignored.
        if (rolling) {
            return
        }
        rootView!!.findViewById<CustomWheelView>(R.id.wheelView).apply {
            // Spins only when the winner is a valid item: with 5 items, winnerIndex 4 rolls, while
            // 5 or the default -1 leaves the wheel still.
            if (itemsCount > 0 && winnerIndex >= 0 && itemsCount > winnerIndex) {
                rolling = true
                timer = object : CountDownTimer(countdownMillis, refreshIntervalMillis) {
                    override fun onFinish() {
                        setPicked(true)
                        // Setting 0 sends the observer to stateIdle, which re-enables the button.
                        timeLeftLive.value = (0L)

                        stopScrolling()
                        if (winnerIndex >= 0 && itemsCount > winnerIndex) {
                            setCurrentItem(winnerIndex)
                        }
                        rolling = false
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        timeLeftLive.value = (millisUntilFinished)
                        applyImpulse(impulseVelocity)
                    }
                }.start()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {

        rootView!!.findViewById<ShapeTextView>(R.id.actionButton).apply {

            setFakeBold()
            onClick {
                randomPick()
            }
        }

        // WheelView 基本设置
        rootView!!.findViewById<CustomWheelView>(R.id.wheelView).apply {
            setCyclic(true)
            setLineSpacingMultiplier(2.0f)
            // Returning true consumes every touch, so the wheel only moves through code.
            setOnTouchListener { _, _ -> true }
        }

        isAuthorizedLive.observe(lifecycleOwner) { authorized ->
            rootView!!.findViewById<ShapeTextView>(R.id.actionButton).apply {
                visibleIf(authorized)
            }
        }

        isPickedLive.observe(lifecycleOwner) { picked ->
            rootView!!.findViewById<ShapeTextView>(R.id.actionButton).apply {
                if (picked) {
                    setText(getString2(R.string.bigclass_random_picker_restart))
                } else {
                    setText(getString2(R.string.bigclass_random_picker_start))
                }
            }
        }

        timeLeftLive.observe(lifecycleOwner) { leftMillis ->
            if (leftMillis > 0) {
                stateCountdown(leftMillis)
            }
            else {
                stateIdle()
            }
        }
    }

    private fun randomPick(onPicked: ((String, Int) -> Unit)? = null) {
        // A second caller finds the flag already true and returns without launching.
        if (!requesting.compareAndSet(false, true)) return
        lifecycleOwner.lifecycleScope.launch {
            try {
                presenter?.pick { candidates, index ->
                    setup(candidates, index)
                    startRolling()
                    // Gets the winner's name and index; the click handler passes no onPicked, so
                    // this is then skipped.
                    onPicked?.invoke(candidates[index].userName, index)
                }
            } catch (e: Throwable) {
                logStack(e)
            }
            // Cleared after pick returns or throws, which allows the next request.
            requesting.set(false)
        }
    }
}
