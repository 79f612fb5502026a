/*
 * A FrameLayout that inflates a waterfall-flow layout and configures it during construction. It
 * loads a blurred background image, registers a binder for order items on a MultiTypeAdapter, lays
 * out the RecyclerView as a two-column vertical staggered grid and fills it with built-in sample
 * orders. Item clicks reach jumpClickOrderItem through the binder, and a button in the layout
 * calls refresh on the shared CalendarApi instance. The child-view properties look up their views
 * on every access, so they only work once inflate has run in init.
 */
package com.valvoza.student.ui.learning.center.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.setOnClick
import com.valvoza.merchant.core.ui.image.RoundImageView
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.api.CalendarApi
import com.valvoza.student.ui.learning.center.api.LearningCenterApi
import com.valvoza.student.ui.learning.center.binder.LearningCenterShopCourseBinder
import com.valvoza.student.ui.learning.center.model.ShopWaterfallFlowInfo
import me.drakeet.multitype.MultiTypeAdapter

class BottomWaterfallFlowContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LearningCenterApi {

    /**
     * Typed as ConstraintLayout; the NestedScrollView in this layout is reached through nsvOut.
     */
    val nsv: ConstraintLayout get() = findViewById(AppRes.IntId.nsv)
    val roundImage: RoundImageView get() = findViewById(AppRes.IntId.round_image_view)
    val recyclerView: RecyclerView get() = findViewById(AppRes.IntId.learning_center_waterfall_flow)
    val nsvOut: NestedScrollView get() = findViewById(AppRes.IntId.nsv_out)
    val radiusImageView: QMUIRadiusImageView2 get() = findViewById(AppRes.IntId.center_image_view)
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * The list handed to the adapter; setUp replaces it as a whole with the sample list.
     */
    private var items: ArrayList<ShopWaterfallFlowInfo.Order> = arrayListOf()

    init {
        inflate(context, AppRes.IntRes.view_bottom_waterfall_flow_container, this)
        // setUp reads the inflated child views through the getters above, so it must run after
        // inflate.
        setUp()
    }

    // Sample items shown in the waterfall list
    private fun createSampleItems(): ArrayList<ShopWaterfallFlowInfo.Order> {
        // Builds five Order objects and appends them ten times in the fixed cycle item1, item4,
        // item2, item5, item3. That gives 50 entries but only five distinct objects, so changing
        // one entry changes every repeat of it.
        val itemList = arrayListOf<ShopWaterfallFlowInfo.Order>()
        val item1 = ShopWaterfallFlowInfo.Order().apply {
            title = "瀑布双行测试瀑布双行测试瀑布双行测试瀑布双行测试瀑布双行测试"
            imageUrl =
                "https://t4.ftcdn.net/jpg/06/10/93/59/240_F_610935948_jniJHHH7vHjXrfcZ3qhvpFOrm8lSjzDf.jpg"
            type = 1
        }

        val item2 = ShopWaterfallFlowInfo.Order().apply {
            title = "瀑布单行"
            imageUrl =
                "https://t4.ftcdn.net/jpg/06/10/93/59/240_F_610935948_jniJHHH7vHjXrfcZ3qhvpFOrm8lSjzDf.jpg"
            type = 1
        }

        val item3 = ShopWaterfallFlowInfo.Order().apply {
            title = "示例设计体验吐槽圈"
            imageUrl =
                "https://img-baofun.zhhainiao.com/pcwallpaper_ugc/static/cec2f29e7f00d90cdbf1eb69fa2bab75.jpg?x-oss-process=image%2fresize%2cm_lfit%2cw_1920%2ch_1080"
            // Between them the samples cover type values 1, 2 and 3, and for type 2 both tag
            // values 0 and 1.
            type = 2
            tag = 0
        }

        val item4 = ShopWaterfallFlowInfo.Order().apply {
            title = "tom课堂开课啦"
            imageUrl =
                "https://www.bizhigq.com/pc-large/ea98bce0gy1h2jcjckzj6j21z4140n9j.jpg"
            type = 2
            tag = 1
        }

        val item5 = ShopWaterfallFlowInfo.Order().apply {
            title = "已参加 3w 人"
            shopName = "星光店铺"
            imageUrl = "https://img2.woyaogexing.com/2019/09/14/1889e060588443489073f5787b3e958a!600x600.jpeg"
            type = 3
        }

        (1..10).forEach { _ ->
            itemList.add(item1)
            itemList.add(item4)
            itemList.add(item2)
            itemList.add(item5)
            itemList.add(item3)
        }

        return itemList
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUp() {

        radiusImageView.loadImage("https://img.6tu.com/2023/05/20230512160826920.jpg",isBlur =  true)

        adapter = MultiTypeAdapter().apply {
            // A bound method reference sends each item click from the binder to
            // jumpClickOrderItem, together with the clicked order and its position.
            register(ShopWaterfallFlowInfo.Order::class.java, LearningCenterShopCourseBinder().apply {
                setItemClickListener(this@BottomWaterfallFlowContainerView::jumpClickOrderItem)
            })
        }
        // Two spans in vertical orientation: items fill two columns whose heights can differ from
        // item to item.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        items = createSampleItems()
        // The list is assigned before the notify call, so the adapter draws from the 50 sample
        // entries.
        adapter?.items = items
        adapter?.notifyItemChanged(0)

        findViewById<Button>(AppRes.IntId.learning_center_bottom_click).setOnClick {
            // This calls refresh on the CalendarApi singleton, not on this view's own
            // LearningCenterApi refresh.
            CalendarApi.instance.refresh()
        }

    }


    override fun refresh() {
        TODO("Not yet implemented")
    }

    fun jumpClickOrderItem(temp: ShopWaterfallFlowInfo.Order, position: Int) {

    }
}
