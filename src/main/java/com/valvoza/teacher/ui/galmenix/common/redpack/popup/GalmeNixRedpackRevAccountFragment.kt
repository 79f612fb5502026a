/*
 * Shows the claim details of one red packet in a popup page: who has claimed it and a one-line
 * summary of how many were claimed and how much money. When the page is shown, it wires up the
 * close and back buttons and switches to a loading state. It then asks the base class's
 * `onRevealCallback` to fetch details and passes a callback that receives them. `onDetailLoaded`
 * moves the current user's record to the top, fills the list, builds the summary text from the
 * count, the amounts and `revData2.operateState`, and swaps the loading view for the list or the
 * empty view.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import com.valvoza.teacher.ui.galmenix.R

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.RedpackResponse.RedpackDetailResponse
import app.ext2.hide
import app.ext2.showToast
import app.ext2.show
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireRoomInfo
import com.valvoza.teacher.ui.galmenix.common.redpack.adapter.RedpackAdapter2
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import com.valvoza.teacher.ui.galmenix.common.redpack.utils.RedpackAmountFormatter
import app.redpack.data.RedpackSimpleData

/**
 * Subclass of `GalmeNixRedpackRevFragment` that shows the claim-record list. The constructor
 * arguments are passed to the base class unchanged, and the class also keeps its own copies of
 * some of them.
 */
class GalmeNixRedpackRevAccountFragment(
    redpackSimpleData: RedpackSimpleData, 
    redpackSenderData: RedpackSenderData?, 
    extra: String?, 
    GalmeNixRedpackRevData: RedpackRevData, 
    pushContext: LiveContext
) : GalmeNixRedpackRevFragment(redpackSimpleData, redpackSenderData, extra, GalmeNixRedpackRevData, pushContext) {

    /**
     * The constructor parameters are plain parameters, not properties, so the three values the
     * detail callback needs later are kept in these fields.
     */
    private val redpackData2 = redpackSimpleData
    private val revData2 = GalmeNixRedpackRevData
    private val pushContext2 = pushContext

    /**
     * Set only once detail items arrive with a non-null summary; it stays null while loading, on
     * an empty list, or if the callback is never run.
     */
    private var adapter: RedpackAdapter2? = null
    override fun getLayoutId(): Int = R.layout.fragment_galmenix_redpack_rev_account
    override fun getTitle(): String = "看看大家的手气"

    /**
     * Binds the header buttons. Close always calls `closeAll()`. The back button is shown and
     * bound to `notifyFinish()` only when `isOpenable` is true; otherwise it is hidden with no
     * listener.
     */
    private fun initView() {
        view?.findViewById<ImageView>(R.id.pliveRedpackRevAccDetailClose)?.setOnClickListener {
            closeAll()
        }

        if (isOpenable) {
            view?.findViewById<ImageView>(R.id.pliveRedpackRevAccDetailBack)?.show()
            view?.findViewById<ImageView>(R.id.pliveRedpackRevAccDetailBack)?.setOnClickListener {
                notifyFinish()
            }
        } else {
            view?.findViewById<ImageView>(R.id.pliveRedpackRevAccDetailBack)?.hide()
        }
    }

    /**
     * Hides both the empty view and the list, and shows the waiting spinner. It is called before
     * the fetch and again from the callback's `onStart`, so a reload also starts from a blank
     * page.
     */
    private fun showLoadingState() {
        view?.findViewById<ConstraintLayout?>(R.id.pliveRedpackRevAccDetailEmptyLayout)?.hide()
        view?.findViewById<LinearLayout?>(R.id.pliveRedpackRevAccDetailListLayout)?.hide()
        view?.findViewById<ConstraintLayout?>(R.id.pliveRedpackRevProgressWaitingLayout)?.show()
    }

    /**
     * Buttons are bound before `onPostInit` starts the fetch, so they already work while the page
     * is loading.
     */
    override fun onPageShown() {
        super.onPageShown()
        initView()
        onPostInit()
    }

    /**
     * The spinner is shown first. If `onRevealCallback` is null, nothing is fetched and the page
     * stays in the loading state.
     */
    override fun onPostInit() {
        showLoadingState()

        onRevealCallback?.invoke(
            redpackData2,
            object : RedpackController.CheckRedpackInfoDetailCallback {
                // Runs when the controller starts a detail request and resets the page to the
                // loading state.
                override fun onStart() {
                    showLoadingState()
                }

                // Does nothing if either `items` or `summary` is null. In that case the spinner
                // stays up and the summary text is left unchanged.
                override fun onDetailLoaded(resData: RedpackDetailResponse) {
                    resData.items?.let { items ->
                        val redpackList = items
                        val redpackListSize = items.size
                        val sb = StringBuilder()
                        val summary = resData.summary

                        summary?.let { summary ->
                            if (redpackListSize > 0) {
                                // 把自己的领取记录移到列表最前面
                                for (index in 0 until redpackList.size) {
                                    // Each record belonging to the logged-in user is removed and
                                    // then put back at index 0. The list size does not change, so
                                    // the indexes in the loop stay within range. For example, with
                                    // users [A, B, ME], the list becomes [ME, A, B].
                                    val loginRedpackItem = redpackList[index]
                                    if (loginRedpackItem.userId == pushContext2.requireRoomInfo().userId) {
                                        redpackList.removeAt(index)
                                        redpackList.add(0, loginRedpackItem)
                                    }
                                }

                                // The adapter gets the reordered list and the room id, both read
                                // from the room info in `pushContext2`.
                                adapter = RedpackAdapter2(redpackList, pushContext2.requireRoomInfo().roomId, pushContext2)

                                view?.findViewById<RecyclerView>(R.id.pliveRedpackRevAccDetailRecyclerView)?.run {
                                    // The qualified `this@` references are needed here because
                                    // inside `run` the receiver is the RecyclerView, which has its
                                    // own `context` and `adapter`.
                                    layoutManager = LinearLayoutManager(this@GalmeNixRedpackRevAccountFragment.context)
                                    adapter = this@GalmeNixRedpackRevAccountFragment.adapter
                                }

                                // The summary text and the switch to the list view happen only
                                // when both `totalCount` and `totalAmount` are present. If either
                                // is null, the spinner stays visible and the summary is set to an
                                // empty string.
                                summary.totalCount?.toInt()?.let { totalCount ->
                                    summary.totalAmount?.toInt()?.let { totalAmount ->
                                        if (redpackListSize >= totalCount) {
                                            // 领完了
                                            when (revData2.operateState) {
                                                // When all packets are claimed, both expired states
                                                // and the normal state print the total count and the
                                                // total amount twice, as in "5/5个". Only the leading
                                                // phrase differs. Each amount is multiplied by 0.01
                                                // before it is formatted, so a `totalAmount` of 1000
                                                // is passed to the formatter as 10.0.
                                                RedpackController.RedpackOperateState.BEFORE_REV_OVER_TIME -> {
                                                    sb.append("红包已过期。")
                                                        .append("${summary.totalCount.toString()}/")
                                                        .append("${summary.totalCount.toString()}个，")
                                                        .append(
                                                            "共${RedpackAmountFormatter.format(
                                                                totalAmount.toDouble().times(0.01)
                                                            )}/" +
                                                                    "${RedpackAmountFormatter.format(
                                                                        totalAmount.toDouble().times(0.01)
                                                                    )}" +
                                                                    "元"
                                                        )
                                                }

                                                RedpackController.RedpackOperateState.AFTER_REV_OVER_TIME -> {
                                                    // 看到不能领取
                                                    sb.append("红包已过期。")
                                                        .append("${summary.totalCount.toString()}/")
                                                        .append("${summary.totalCount.toString()}个，")
                                                        .append(
                                                            "共${RedpackAmountFormatter.format(
                                                                totalAmount.toDouble().times(0.01)
                                                            )}/" +
                                                                    "${RedpackAmountFormatter.format(
                                                                        totalAmount.toDouble().times(0.01)
                                                                    )}" +
                                                                    "元"
                                                        )
                                                }

                                                else -> {
                                                    // The normal state, in which everything has been
                                                    // claimed.
                                                    sb.append("红包已抢完，")
                                                        .append("${summary.totalCount.toString()}/")
                                                        .append("${summary.totalCount.toString()}个，")
                                                        .append("共${RedpackAmountFormatter.format(totalAmount.toDouble().times(0.01))}/" +
                                                                "${RedpackAmountFormatter.format(totalAmount.toDouble().times(0.01))}元")
                                                }
                                            }

                                        } else {
                                            // 没有领完
                                            // 已领取的金额之和
                                            var remainAmount = 0
                                            // Adds up the claimed `amount` of every record. A
                                            // record whose amount is null or cannot be converted
                                            // is skipped and adds 0. For example, amounts 100 and
                                            // 250 give 350, which is formatted as 3.5.
                                            redpackList.forEach {
                                                it.amount?.toInt()?.apply {
                                                    run { remainAmount += this }
                                                }
                                            }

                                            // For a partial claim, the summary pairs the number of
                                            // records with `totalCount`, and the claimed sum with
                                            // `totalAmount`. For example, 2 records, `totalCount`
                                            // 10 and `totalAmount` 1000 give "2/10个" and the
                                            // amounts 3.5 / 10.0.
                                            when (revData2.operateState) {

                                                // Both expired states produce the same text and
                                                // differ only from the normal "已领取" wording below.
                                                RedpackController.RedpackOperateState.BEFORE_REV_OVER_TIME -> {
                                                    sb.append("红包已过期。")
                                                        .append("$redpackListSize/")
                                                        .append("${summary.totalCount.toString()}个，")
                                                        .append("共${RedpackAmountFormatter.format(remainAmount.toDouble().times(0.01))}" +
                                                                " / ${RedpackAmountFormatter.format(
                                                                    totalAmount.toDouble().times(0.01)
                                                                )}元")
                                                }

                                                RedpackController.RedpackOperateState.AFTER_REV_OVER_TIME -> {
                                                    sb.append("红包已过期。")
                                                        .append("$redpackListSize/")
                                                        .append("${summary.totalCount.toString()}个，")
                                                        .append("共${RedpackAmountFormatter.format(remainAmount.toDouble().times(0.01))}" +
                                                                " / ${RedpackAmountFormatter.format(
                                                                    totalAmount.toDouble().times(0.01)
                                                                )}元")
                                                }

                                                else -> {
                                                    // The normal, unexpired state with packets still
                                                    // available to claim.
                                                    sb.append("已领取")
                                                        .append("$redpackListSize/")
                                                        .append("${summary.totalCount.toString()}个，")
                                                        .append("共${RedpackAmountFormatter.format(remainAmount.toDouble().times(0.01))}" +
                                                                " / ${RedpackAmountFormatter.format(
                                                                    totalAmount.toDouble().times(0.01)
                                                                )}元")
                                                }

                                            }
                                        }
                                    }

                                    // Shows the list instead of the empty view, then removes the
                                    // spinner. This runs for both full and partial claims.
                                    view?.findViewById<ConstraintLayout?>(R.id.pliveRedpackRevAccDetailEmptyLayout)?.hide()
                                    view?.findViewById<LinearLayout?>(R.id.pliveRedpackRevAccDetailListLayout)?.show()
                                    hideLoading()
                                }

                            } else {
                                // 列表为 0
                                summary.totalAmount?.toInt()?.run {
                                    when (revData2.operateState) {

                                        RedpackController.RedpackOperateState.BEFORE_REV_OVER_TIME -> {
                                            // `this` refers to the converted `totalAmount`,
                                            // because the block is run with it as the receiver.
                                            sb.append("红包已过期。0/${summary.totalCount}个，共0.00/${RedpackAmountFormatter.format(this.toDouble().times(0.01))}元")
                                        }

                                        RedpackController.RedpackOperateState.AFTER_REV_OVER_TIME -> {

                                            sb.append("红包已过期。0/${summary.totalCount}个，共0.00/${RedpackAmountFormatter.format(this.toDouble().times(0.01))}元")
                                        }

                                        else -> {
                                            sb.append("已领取0/${summary.totalCount}个，共0.00/${RedpackAmountFormatter.format(this.toDouble().times(0.01))}元")
                                        }

                                    }
                                    // With an empty list, the empty view is shown and the list is
                                    // hidden.
                                    view?.findViewById<ConstraintLayout?>(R.id.pliveRedpackRevAccDetailEmptyLayout)?.show()
                                    view?.findViewById<LinearLayout?>(R.id.pliveRedpackRevAccDetailListLayout)?.hide()
                                    hideLoading()
                                }
                            }

                            // Runs in both branches once a summary exists. If none of the branches
                            // above appended text, the label is set to an empty string.
                            view?.findViewById<TextView?>(R.id.pliveRedpackRevAccDetailSummary)?.text = sb.toString()

                        }
                    }
                }
            }
        )
    }

    /**
     * Hides only the spinner and leaves the visibility of the list and the empty view as it is.
     */
    fun hideLoading() {
        view?.findViewById<ConstraintLayout?>(R.id.pliveRedpackRevProgressWaitingLayout)?.hide()
    }

    override fun onFailure(throwable: Throwable) {
    }

    override fun onRedpackLoaded(resDataGalmeNix: RedpackRevData) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
