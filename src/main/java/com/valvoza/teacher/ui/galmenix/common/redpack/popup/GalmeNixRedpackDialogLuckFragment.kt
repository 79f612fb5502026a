/*
 * Shows the result of opening a redpack: the sender header, the current user's own share, a list
 * of the other receivers and a summary line. onViewCreated puts the page in the Waiting state,
 * asks the controller for the redpack detail and binds the sender data. The detail callback then
 * fills the views and switches to Content or Empty. showState toggles three containers so that one
 * of them is visible at a time. Every view lookup goes through requireView(), so each step assumes
 * the fragment still has its view when it runs.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.RedpackResponse
import app.ext2.hide as hideView
import app.ext2.show as showView
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.redpack.adapter.RedpackAdapter2
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import com.valvoza.teacher.ui.galmenix.common.redpack.utils.RedpackAmountFormatter
import app.redpack.data.RedpackSimpleData
import de.hdodenhof.circleimageview.CircleImageView

class GalmeNixRedpackDialogLuckFragment(
    private val redpackSimpleData: RedpackSimpleData,
    private val GalmeNixRedpackSenderData: RedpackSenderData,
    private val redpackController: RedpackController,
    private val selfUserId : String
) : BaseFragment() {

    /**
     * Built from the detail response, and stays null until onDetailLoaded finds at least one
     * receiver.
     */
    private var adapter : RedpackAdapter2? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Waiting is shown first, so neither the list nor the empty view is visible before data
        // arrives.
        initView()

        //请求拆红包结果
        loadData()

        //绑定发送人信息
        bindSender()
    }
    /**
     * 初始化View
     */
    fun initView(){
        showState(State.Waiting)
    }

    private fun loadData(){
        // onStart resets the page to Waiting, and onDetailLoaded does nothing at all when items is
        // null.
        redpackController.checkRedpackDetail(
            redpackSimpleData = redpackSimpleData,
            callback = object : RedpackController.CheckRedpackInfoDetailCallback{
                override fun onStart() {
                    showState(State.Waiting)
                }

                override fun onDetailLoaded(resData: RedpackResponse.RedpackDetailResponse) {
                    resData.items?.let {
                        // Taken before the user's own entry is removed, so the count includes the
                        // current user.
                        val userCount = it.size

                        //是否找到自己领取的红包 找到则为1
                        var receivedUserCount = 0

                        //已领取的钱的信息(分)
                        var receivedAmount = 0

                        val generateTipsStr = StringBuilder()

                        //红包汇总信息
                        resData.summary?.let { summary ->
                            //displayFlag 为 1 时展示，否则隐藏
                            summary.displayFlag?.toInt()?.apply {
                                // A displayFlag of 1 shows the title and any other value hides it;
                                // a null flag leaves the title as laid out.
                                val displayView = requireView().findViewById<TextView>(R.id.redpackLuckDialogReceiveTitle)
                                if (this == 1) displayView.showView() else displayView.hideView()
                            }

                            // 人数 > 0
                            if (userCount > 0){
                                //搜索出自己拆出来的红包
                                it.find { item -> item.userId == selfUserId }?.apply {
                                    // The user's own entry gets its own row and is then removed
                                    // from items, so the adapter below receives only the other
                                    // receivers. Its amount, in fen, starts receivedAmount, and a
                                    // null amount counts as 0.
                                    requireView().findViewById<Group>(R.id.redpackLuckDialogContentSelfLayoutGroup)
                                        .showView()
                                    showRedpackItem(this)

                                    it.remove(this)
                                    receivedAmount += amount?.toInt() ?: 0
                                    receivedUserCount = 1
                                }

                                // 没搜到，不展示自己的拆红包数据
                                if (receivedUserCount == 0){
                                    // No entry matched selfUserId, so the self row stays hidden.
                                    requireView().findViewById<Group>(R.id.redpackLuckDialogContentSelfLayoutGroup)
                                        .hideView()
                                }

                                // Receives the list after the user's own entry has been removed,
                                // so it can be empty when the user is the only receiver.
                                adapter = RedpackAdapter2(it, redpackController.getRoomId(), redpackController.liveContext)

                                requireView().findViewById<RecyclerView>(R.id.redpackLuckDialogList).run {
                                    layoutManager = LinearLayoutManager(this@GalmeNixRedpackDialogLuckFragment.context)
                                    // The qualified name picks the fragment's field, because
                                    // inside run the bare adapter means the RecyclerView's
                                    // property.
                                    adapter = this@GalmeNixRedpackDialogLuckFragment.adapter
                                }

                                //红包总个数不为空
                                summary.totalCount?.toInt()?.let { totalCount ->
                                    //红包总金额不为空
                                    summary.totalAmount?.toInt()?.let { totalAmount ->
                                        //领取个数>=红包总个数，红包已抢完
                                        if (userCount >= totalCount){
                                            // All taken, because userCount >= totalCount: both
                                            // halves of each fraction repeat the totals. For
                                            // example, totalCount 5 and totalAmount 1000 fen give
                                            // 5/5 and format(10.0)/format(10.0) yuan. Content is
                                            // shown whenever totalCount is present, even if
                                            // totalAmount is null and the summary stays empty.
                                            generateTipsStr.append("红包已抢完。${summary.totalCount}/${summary.totalCount}个，" +
                                                    "共${RedpackAmountFormatter.format(totalAmount * 0.01)}/${RedpackAmountFormatter.format(totalAmount * 0.01)}元")
                                        }else{
                                            //统计列表中红包的领取金额
                                            it.forEach { redItem ->
                                                receivedAmount += (redItem.amount ?: return@forEach).toInt()
                                            }

                                            // Partly taken. For example, totalCount 5, totalAmount
                                            // 1000, the user's own 200 fen and others' 100 and 150
                                            // give receivedAmount 450, which reads 已领取3/5 with
                                            // format(4.5) / format(10.0). Entries with a null
                                            // amount are skipped by return@forEach.
                                            generateTipsStr.append("已领取$userCount/${summary.totalCount}，" +
                                                "共${RedpackAmountFormatter.format(receivedAmount * 0.01)} / ${
                                                    RedpackAmountFormatter.format(totalAmount * 0.01)
                                                }元")
                                        }

                                    }

                                    //切换结果页面
                                    showState(State.Content)
                                }
                            }else{
                                //红包总金额不为空
                                summary.totalAmount?.toInt()?.apply{
                                    // With no receivers the summary uses literal zeros. If
                                    // totalAmount is null, neither the text nor the Empty state is
                                    // set, and the page stays in Waiting.
                                    generateTipsStr.append("已领取0/${summary.totalCount}个，共0.00/${RedpackAmountFormatter.format(this * 0.01)}元")

                                    //切换空页面
                                    showState(State.Empty)
                                }
                            }

                            // Written only when summary is non-null. A null summary leaves the
                            // text unset and the page in Waiting.
                            requireView().findViewById<TextView>(R.id.redpackLuckDialogSummary)
                                .text = generateTipsStr.toString()
                        }
                    }
                }

            }
        )
    }

    /**
     * 绑定发红包的人信息
     */
    private fun bindSender(){
        // Without an activity nothing is bound. The Glide request is tied to the activity.
        activity?.run {
            Glide.with(this)
                .asBitmap()
                .load(GalmeNixRedpackSenderData.avator)
                .placeholder(R.mipmap.redpack_default_avatar)
                .into(requireView().findViewById<CircleImageView>(R.id.redpackLuckDialogSenderAvatar))

            requireView().findViewById<TextView>(R.id.redpackLuckDialogSenderName)
                .text = GalmeNixRedpackSenderData.name

            requireView().findViewById<TextView>(R.id.redpackLuckDialogGreeting)
                .text = GalmeNixRedpackSenderData.msg
        }
    }

    /**
     * 绑定个人领到的钱的信息
     */
    @SuppressLint("SetTextI18n")
    private fun showRedpackItem(item: RedpackResponse.RedpackItem){
        // Without an activity the page falls back to Waiting and the self row is left unbound. The
        // caller still shows the group and counts the amount.
        val activity = activity ?: kotlin.run {
            showState(State.Waiting)

            return
        }

        Glide.with(activity)
            .asBitmap()
            .load(item.avatar)
            .placeholder(R.mipmap.redpack_default_avatar)
            .into(requireView().findViewById<CircleImageView>(R.id.redpackLuckDialogSelfAvatar))


        requireView().findViewById<TextView>(R.id.redpackLuckDialogSelfName)
            .text = item.nickname

        //截取领取时间的第 5 到 16 位，并把 '-' 换成 '.'
        val st = item.createTime?.substring(5, 16)?.replace('-', '.')

        requireView().findViewById<TextView>(R.id.redpackLuckDialogSelfTime)
            .text = st

        // Amounts are in fen and ×0.01 converts them to yuan, so 150 gives format(1.5) followed by
        // 元.
        requireView().findViewById<TextView>(R.id.redpackLuckDialogSelfAmount)
            .text = RedpackAmountFormatter.format(item.amount!!.toInt() * 0.01) + "元"

        //是否为手气最佳
        requireView().findViewById<Group>(R.id.redpackLuckDialogSelfLuckiestGroup)
            .apply {
                // Only an explicit true shows the luckiest badge; false or null hides it.
                if (item.isLuckiest == true){
                    showView()
                    return@apply
                }

                hideView()
            }
    }

    /**
     * 切换加载状态
     */
    private fun showState(type: State) {
        when (type) {
            State.Waiting -> {
                /**
                 * 加载中
                 */
                showWaitingState()
            }
            State.Empty -> {
                /**
                 * 已抢完
                 */
                showEmptyState()
            }
            State.Content -> {
                /**
                 * 拆包成功
                 */
                showContentState()
            }
            else -> {}
        }
    }

    /**
     * 展示加载页面
     */
    private fun showWaitingState() {
        // Each show*State method sets all three containers, so switching between states in any
        // order never leaves two of them visible.
        requireView().findViewById<ConstraintLayout>(R.id.redpackLuckDialogWaitingBarLayout)
            .showView()

        requireView().findViewById<ScrollView>(R.id.redpackLuckDialogContent)
            .hideView()

        requireView().findViewById<Group>(R.id.redpackLuckDialogEmpty)
            .hideView()
    }

    /**
     * 展示已抢完页面
     */
    private fun showEmptyState() {
        requireView().findViewById<ConstraintLayout>(R.id.redpackLuckDialogWaitingBarLayout)
            .hideView()

        requireView().findViewById<ScrollView>(R.id.redpackLuckDialogContent)
            .hideView()

        requireView().findViewById<Group>(R.id.redpackLuckDialogEmpty)
            .showView()
    }

    /**
     * 展示有结果页面
     */
    private fun showContentState() {
        requireView().findViewById<ConstraintLayout>(R.id.redpackLuckDialogWaitingBarLayout)
            .hideView()

        requireView().findViewById<ScrollView>(R.id.redpackLuckDialogContent)
            .showView()

        requireView().findViewById<Group>(R.id.redpackLuckDialogEmpty)
            .hideView()
    }

    /**
     * This layout must contain every view id used above, because each lookup goes through
     * requireView().findViewById.
     */
    override fun getLayoutId(): Int = R.layout.galmenix_redpack_dialog_luck_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * 页面状态定义
     */
    enum class State {
        /**
         * 加载中
         */
        Waiting,

        /**
         * 空页面（表示红包已经被抢完了）
         */
        Empty,

        /**
         * 展示抢红包结果
         */
        Content
    }
}
