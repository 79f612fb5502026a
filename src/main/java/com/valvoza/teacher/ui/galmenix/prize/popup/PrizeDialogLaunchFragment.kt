/*
 * Shows a prize's details in a dialog page, lets the user pick a countdown or a timed launch mode,
 * and starts the draw through the presenter. initData calls initView, which bolds the labels,
 * fills in the name and condition, links the segment tabs to currentLaunchModeIndex and lists the
 * products that have a positive count. The tab index lives in a LiveData whose observer shows only
 * the matching mode controller. launchPrize reads the remaining time and active flag from that
 * controller. It then observes the launch result on the activity, and on success closes the
 * dialog, calls onPrizeLaunchClick and posts the new prize id to the presenter.
 */
package com.valvoza.teacher.ui.galmenix.prize.popup

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import ui.dp
import com.flyco.tablayout.SegmentTabLayout
import com.valvoza.base.binding.tablayout.doOnTabSelected
import app.log.logStack
import com.valvoza.base.res.ResUtils
import com.valvoza.base.tools.ext.bindItems
import app.ext2.onClick
import com.valvoza.base.tools.ext.setBold
import com.valvoza.base.tools.ext.setDividerDecoration
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.prize.popup.controllers.PrizeLaunchModeController
import com.valvoza.teacher.ui.galmenix.prize.popup.controllers.PrizeLaunchModeCountdownController
import com.valvoza.teacher.ui.galmenix.prize.popup.controllers.PrizeLaunchModeTimeController
import prize.wrapper.PrizeTextUtils

class PrizeDialogLaunchFragment: PrizeDialogFragment() {
    /**
     * Called with true after a successful launch; this class never invokes it with false.
     */
    var onPrizeLaunchClick: ((Boolean) -> Unit)? = null
    /**
     * Tab titles and controllers share one list, so a tab position is also the index of its
     * controller; the order here sets the tab order, countdown first.
     */
    private val launchModeEntries: List<Pair<String, PrizeLaunchModeController>> by lazy {
        listOf(
            ResUtils.getString(R.string.plive_prize_launch_mode_countdown) to launchModeCountdown,
            ResUtils.getString(R.string.plive_prize_launch_mode_time) to launchModeTime
        )
    }
    /**
     * Lazy and bound to requireView(), so the first access must come after the view exists;
     * initView reaches it first through launchModeEntries.
     */
    private val launchModeCountdown by lazy {
        PrizeLaunchModeCountdownController(requireView().findViewById(R.id.prizeLaunchCountdown))
    }
    private val launchModeTime by lazy {
        PrizeLaunchModeTimeController(requireView().findViewById(R.id.prizeLaunchTime))
    }
    /**
     * Starts at 0, so the countdown controller is the one shown before any tab is tapped.
     */
    private val currentLaunchModeIndex = MutableLiveData(0)
    /**
     * Null when the index is null (mapped to -1) or out of range; launchPrize then returns without
     * doing anything.
     */
    private val currentLaunchMode: PrizeLaunchModeController?
        get() = launchModeEntries.getOrNull(currentLaunchModeIndex.value ?: -1)?.second
    override fun getLayoutId(): Int = R.layout.plive_fragment_prize_dialog_launch
    override fun getTitle(): String = ResUtils.getString(R.string.plive_prize_launch_title)

    override fun initData() {
        super.initData()
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.prizeNameLabel).setBold()
        requireView().findViewById<TextView>(R.id.prizeConditionLabel).setBold()
        requireView().findViewById<TextView>(R.id.prizeLaunchModeLabel).setBold()
        requireView().findViewById<TextView>(R.id.prizeStartTimeLabel).setBold()
        requireView().findViewById<TextView>(R.id.winnerCountLabel).setBold()
        requireView().findViewById<TextView>(R.id.prizeCountLabel).setBold()

        // Without a prize the labels are still bolded, but no data, tabs, list or button click are
        // set up.
        val plivePrize = getPrize() ?: return
        // Products with a prizeNum of 0 or less are left out, and a null list becomes an empty
        // one.
        val prizeNums = plivePrize.prizeProductList?.filter { it.prizeNum > 0 } ?: emptyList()
        // 基础信息
        requireView().findViewById<TextView>(R.id.prizeName).text = plivePrize.prizeName
        requireView().findViewById<TextView>(R.id.prizeCondition).text = PrizeTextUtils.statusLabel(plivePrize.prizeCondition)
        // 开奖方式
        requireView().findViewById<SegmentTabLayout>(R.id.prizeLaunchModeOptions).run {
            setTabData(launchModeEntries.map { it.first }.toTypedArray())
            // postValue delivers later on the main thread, so visibility switches after this tab
            // callback returns.
            doOnTabSelected { position -> currentLaunchModeIndex.postValue(position) }
        }
        // Each emission makes only the controller at that index visible and hides the others.
        currentLaunchModeIndex.observe(this) { index ->
            launchModeEntries.forEachIndexed { i, (_, holder) -> holder.setVisible(index == i) }
        }
        // 开奖数量
        requireView().findViewById<RecyclerView>(R.id.prizeProductListView).run {
            setLinearLayout()
            setDividerDecoration(color = 0, insets = 16.dp)
            bindItems(prizeNums, R.layout.plive_item_prize_product, ProductRenderer.PRODUCT_RENDERER)
        }
        // 开奖按钮
        requireView().findViewById<ShapeTextView>(R.id.launchButton).run {
            onClick { launchPrize() }
        }
    }

    private fun launchPrize() {
        // This is whichever controller the selected tab maps to; a null remaining time ends the
        // launch silently.
        val countdownMode = currentLaunchMode ?: return
        val countdownModeRemainingTime = countdownMode.getRemainingTime() ?: return
        val countdownModeActive = countdownMode.isActive()

        // Only negative times are rejected: -5 shows the toast, while 0 goes on to launch.
        if (countdownModeRemainingTime < 0) {
            "开奖时间已过！".toastText()
            return
        }

        // Observed with the activity, so the result is still handled after this dialog closes;
        // the observer goes once it has run, so the closed dialog is not kept until then.
        val activity = requireActivity()
        val launch = getPresenter().launchPrize(remainingTime = countdownModeRemainingTime, active = countdownModeActive)
        launch.observe(activity) { result ->
                launch.removeObservers(activity)
                result.onSuccess { prizeId ->
                    "发起抽奖成功".toastText()
                    dismissDialog()
                    onPrizeLaunchClick?.invoke(true)
                    // Posted after dismissDialog, so presenter observers still learn the new id
                    // once the dialog is closed.
                    getPresenter().launchingPrizeId.postValue(prizeId)
                }
                    .onFailure { error ->
                        logStack(error)
                        val failure = error as? BaseViewModel.Failure
                        // Prefers a ValvozaException wrapped in a Failure, then the error itself as
                        // one, then Failure's message, then the raw message.
                        val apiError = failure?.exception as? ValvozaException ?: error as? ValvozaException
                        val errorMessage = apiError?.errorMessage ?: failure?.errorMessage ?: error.message
                        errorMessage.orEmpty().toastText()
                    }
            }
    }

}
