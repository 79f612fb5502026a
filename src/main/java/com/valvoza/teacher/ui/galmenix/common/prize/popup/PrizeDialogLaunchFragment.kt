/*
 * Shows one prize's details on a dialog page and lets the user start its draw. initView fills in
 * the name, the condition and the product list, and builds a segment tab whose selection is posted
 * into currentLaunchModeIndex. An observer on that index shows only the matching launch-mode
 * controller's view. The launch button asks the current controller for seconds and a countdown
 * flag, then passes them to presenter.launchPrize. On success it dismisses the dialog and
 * publishes the returned id; on failure it toasts an error message.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.popup

import app.ext2.setOnClick
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.ext2.RecyclerUtils
import app.ext2.setVisible
import com.valvoza.base.tools.ext.bindItems
import com.valvoza.base.tools.ext.divider
import app.ext2.setFakeBold
import app.ext2.toastText
import app.log.logStack
import com.flyco.tablayout.SegmentTabLayout
import app.prize.model.PrizeProduct
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.prize.popup.controllers.RoomViewComponent
import com.valvoza.teacher.ui.galmenix.common.prize.popup.controllers.PrizeLaunchModeCountdownController
import com.valvoza.teacher.ui.galmenix.common.prize.popup.controllers.PrizeLaunchModeTimeController
import prize.list.getStatusLabel
import prize.list.productName
import ui.binding.tablayout.doOnTabSelected

class PrizeDialogLaunchFragment : PrizeDialogFragment() {
    // 基本信息 start

    override fun getTitle(): String = ui.getString(R.string.galmenix_prize_launch_title)

    override fun getLayoutId(): Int = R.layout.galmenix_fragment_prize_dialog_launch

    override fun initData() {
        super.initData()
        initView()
    }

    /**
     * Only invoked with true, after a successful launch and after dismiss.
     */
    var onPrizeLaunchClick: ((Boolean) -> Unit)? = null
    // 基本信息 end

    // 开奖方式 start
    private val launchModeEntries: List<Pair<String, RoomViewComponent>> by lazy {
        // List order sets the tab indices: 0 is countdown and 1 is time, matching the values
        // stored in currentLaunchModeIndex.
        listOf(
            ui.getString(R.string.galmenix_prize_launch_mode_countdown) to launchModeCountdown,
            ui.getString(R.string.galmenix_prize_launch_mode_time) to launchModeTime,
        )
    }

    /**
     * Built lazily through requireView, so it must first be touched only while the fragment's view
     * exists; initView is where that happens.
     */
    private val launchModeCountdown by lazy { PrizeLaunchModeCountdownController(requireView().findViewById(R.id.prizeLaunchCountdown)) }

    private val launchModeTime by lazy { PrizeLaunchModeTimeController(requireView().findViewById(R.id.prizeLaunchTime)) }

    /**
     * Starts at 0, so countdown mode is current until another tab is picked.
     */
    private val currentLaunchModeIndex = MutableLiveData<Int>(0)

    private fun getCurrentLaunchMode(): RoomViewComponent? {
        // A null index becomes -1, which getOrNull turns into null; launchPrize then does nothing.
        return launchModeEntries.getOrNull(currentLaunchModeIndex.value ?: -1)?.second
    }

    // 开奖方式 end

    // 奖品信息 start
    private fun initView() {
        setFakeBold(requireView().findViewById(R.id.prizeNameLabel))
        setFakeBold(requireView().findViewById(R.id.prizeConditionLabel))
        setFakeBold(requireView().findViewById(R.id.prizeLaunchModeLabel))
        setFakeBold(requireView().findViewById(R.id.prizeStartTimeLabel))
        setFakeBold(requireView().findViewById(R.id.winnerCountLabel))
        setFakeBold(requireView().findViewById(R.id.prizeCountLabel))

        // The labels are styled even with no prize item, but nothing else is bound or wired then,
        // including the launch button.
        val prize = getPrizeItem() ?: return

        // Products whose prizeNum is zero or negative are dropped, and a null list becomes empty.
        val prizeProductList = prize.prizeProductList?.filter { prize -> prize.prizeNum > 0 } ?: emptyList()

        requireView().findViewById<TextView>(R.id.prizeName).text = prize.prizeName

        requireView().findViewById<TextView>(R.id.prizeCondition).text = getStatusLabel(prize.prizeCondition)

        requireView().findViewById<SegmentTabLayout>(R.id.prizeLaunchModeOptions).let { tabLayout ->
            tabLayout.setTabData(launchModeEntries.map { it.first }.toTypedArray<String>())
            tabLayout.doOnTabSelected {
                // postValue delivers the index later on the main thread, where the observer below
                // switches the visible controller.
                currentLaunchModeIndex.postValue(it)
            }
        }

        // Shows only the entry whose index equals the value. For example, 1 shows the time
        // controller and hides countdown, and null hides both.
        currentLaunchModeIndex.observe(this) {
            launchModeEntries.forEachIndexed { index, entry ->
                entry.second.rootView.setVisible(it != null && index == it)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.prizeProductListView).let { recyclerView ->
            RecyclerUtils.setLinearLayoutManager(recyclerView)
            recyclerView.divider(0, ui.dp2px(16))
            recyclerView.bindItems<PrizeProduct>(prizeProductList, R.layout.galmenix_item_prize_product) { helper, item, _ ->
                helper.getView<TextView>(R.id.productName).text = item.productName()
                helper.getView<TextView>(R.id.productCount).text = item.prizeNum.toString()
            }
        }
        setOnClick(requireView().findViewById<ShapeTextView>(R.id.launchButton)) {
            launchPrize()
        }
    }

    private fun launchPrize() {
        val mode = getCurrentLaunchMode() ?: return
        // A null from the controller means it has no usable time, so the launch is skipped without
        // a message.
        val time = mode.getLaunchPrizeSeconds() ?: return
        val isReady = mode.isCountdown
        // Only negative values are rejected; a time of 0 goes through to the presenter.
        if (time < 0) {
            toastText("开奖时间已过！")
            return
        }
        // Observed with the activity as owner, so the result still arrives after dismiss removes
        // this fragment.
        presenter.launchPrize(seconds = time, isCountdown = isReady).observe(requireActivity()) {
            if (it.isSuccess) {
                toastText("发起抽奖成功")
                dismiss()
                onPrizeLaunchClick?.invoke(true)
                // The success value is posted as the launching prize id, after the caller has been
                // notified.
                presenter.launchingPrizeId.postValue(it.getOrNull())
            }
            it.onFailure { error ->
                logStack(error)
                val e = (error as? BaseViewModel.Failure)?.throwable
                // Prefers the ValvozaException wrapped in the Failure, then the error itself as
                // ValvozaException, then the Failure's message, then the plain message; if all are
                // null the toast is empty.
                val message =
                    ((e as? ValvozaException) ?: (error as? ValvozaException))?.errorMsg ?: (error as? BaseViewModel.Failure)?.errorMessage ?: error.message
                toastText(message ?: "")
            }
        }
    }

    // 奖品信息 end

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
