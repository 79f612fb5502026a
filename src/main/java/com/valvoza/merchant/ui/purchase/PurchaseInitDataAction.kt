/*
 * Shows a full-width floating panel at the bottom of the purchase activity and binds its views to
 * the activity's state. Clicks on the panel, the confirm button and the badge all run one shared
 * action, which is a no-op unless the activity needs an update. The badge view and the live data
 * for badge count, visibility and money are stored on the activity, which drives the panel by
 * posting to them.
 */
package com.valvoza.merchant.ui.purchase

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.ktx.view.fromUI
import app.ext2.gone
import app.core.base.ktx.view.onChange
import app.ext2.onClick
import app.core.base.ktx.view.requireAdapter
import app.monitor.addNetObserver
import app.util.ScreenUtils
import com.valvoza.base.ui.widget.floating.FloatingWindow
import com.valvoza.base.ui.widget.floating.FrameDragTouchListener
import lib.netstate.NetworkType
import q.rorbin.badgeview.QBadgeView

class PurchaseInitDataAction(private val activity: PurchaseServiceActivity):()->Unit {

    override fun invoke() {
        val window = FloatingWindow(activity, R.layout.pch_item_purchase_service_bottom).apply {
            width =ViewGroup.LayoutParams.MATCH_PARENT
            height =ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window.show(activity)
        val containerView = window.decorView
        //底部浮窗内容的点击事件，更新状态时重新赋值
        var onContentClickAction: () -> Unit = SmallYellowUiClickCall
        containerView.findViewById<LinearLayout>(R.id.bottomUpdateLayout).also {
            if (activity.needUpdate){
                onContentClickAction={
                    activity.onUpgradeClick()
                }
                // Showing the layout and setting its listener are deferred to the view's message
                // queue.
                it.post {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener { onContentClickAction() }
                }
            }else{it.gone()}
        }
        // Runs after layout so measuredWidth is set; for a 1080-pixel screen and a 300-pixel
        // panel, x becomes 780, with y just below the status bar.
        containerView.post {
            containerView.x=ScreenUtils.screenWidth-containerView.measuredWidth*1f
            containerView.y = activity.getStatusBarHeight().toFloat()
            containerView.findViewById<View>(R.id.statusBar).also {
                FrameDragTouchListener.builder(containerView)
                    .setEdgeToCustomView(true, it).build()
            }
        }
        val moneyView = containerView.findViewById<TextView>(R.id.money)
        val badgeIv = containerView.findViewById<ImageView>(R.id.badgeIv)
        val btnConfirm = containerView.findViewById<TextView>(R.id.btn_confirm)
        containerView.findViewById<TextView>(R.id.btn_confirm).onClick {
            onContentClickAction() }
        activity.badgeView=QBadgeView(activity)
            .bindTarget(containerView.findViewById<ImageView>(R.id.badgeIv))
            .setBadgeGravity(Gravity.END or Gravity.TOP)
            .setBadgeTextSize(11f, true)
            .setBadgePadding(3f, true)
            .setShowShadow(false)
            .setBadgeBackgroundColor(Color.RED) as QBadgeView
        // Any change of the badge count runs the shared click action.
        activity.badgeLiveData = activity.badgeView?.onChange { _: Int ->
            onContentClickAction()
        }!!
        activity.badgeView!!.onClick {
            onContentClickAction() }
        // Showing or hiding the badge toggles the badge icon, the money text and the confirm
        // button together.
        activity.badgeState = activity.badgeView!!.onChange { show: Boolean ->
            val visibility = if (show) View.VISIBLE else View.GONE
            badgeIv.visibility = visibility
            moneyView.visibility = visibility
            btnConfirm.visibility = visibility
        }.fromUI(true)
        // A value of 12.5 is shown as ¥ 12.5.
        activity.moneyLiveData=containerView.findViewById<TextView>(R.id.money).onChange { m: Float ->
            containerView.findViewById<TextView>(R.id.money).text = "¥ $m"
        }
        //网络重连后，版本卡没有数据时重新请求
        activity.addNetObserver{ isConnect: Boolean, connectivity: NetworkType ->
            if (isConnect) {
                // Cards are requested only on reconnect, and only when the adapter holds no items.
                if (activity.findViewById<RecyclerView>(R.id.versionRv).requireAdapter().items.isEmpty()) activity.loadVersionCards()
            }
        }
    }

}
