/*
 * A bottom popup that lists chosen service items, with a header that shows the item count, a
 * clear-all control, an optional upgrade prompt and a remove button on each row. Callers pass the
 * list and the upgrade flag through show(data, flag), which stores them before displaying.
 * onCreate wires the views to two LiveData values, and doAfterShow then pushes the stored count,
 * flag and list into them. Removals change the adapter first, then the count, and then call the
 * callbacks given to setCallback.
 */
package com.valvoza.merchant.ui.purchase.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.common.activity.ActivityHolder
import app.core.base.ktx.view.fromUI
import app.core.base.ktx.view.onChange
import app.ext2.appendClickText
import app.ext2.appendColorText
import app.ext2.applySpans
import app.ext2.gone
import app.ext2.onClick
import app.ext2.sizeSpan
import app.ext2.viewColor
import app.ext2.visible
import com.kunminx.linkage.bean.BaseGroupedItem
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter
import com.valvoza.base.tools.ext.adapterOf
import com.valvoza.base.tools.ext.bindItems
import com.valvoza.base.tools.ext.linear
import com.valvoza.merchant.ui.purchase.R
import com.valvoza.merchant.ui.purchase.model.ServiceItem

@SuppressLint("ViewConstructor")
class BottomPurchaseDialog(
    var data: MutableList<BaseGroupedItem<BaseGroupedItem.ItemInfo>> =
        arrayListOf(),
    var isShowUpdateLayout: Boolean=false,
    val updateTvClick: () -> Unit = {}) :
    BottomPopupView(ActivityHolder.topActivity()) {


    // Looked up on each access, so it is null until the RecyclerView has been inflated.
    private val adapter: MultiItemTypeAdapter<BaseGroupedItem<BaseGroupedItem.ItemInfo>>?
        get() = findViewById<RecyclerView>(R.id.bottomDialogRv)?.adapterOf()

    // Both callbacks run only after the dialog has already updated its own list and count; until
    // this is called they do nothing.
    fun setCallback(clearAll:()->Unit,clearItem:(item: BaseGroupedItem<BaseGroupedItem.ItemInfo>)->Unit){
        this.clearAll=clearAll
        this.clearItem=clearItem
    }

    private var clearAll: () -> Unit = { }

    private var clearItem: (item: BaseGroupedItem<BaseGroupedItem.ItemInfo>)->Unit={ }

    // Both fields are replaced in onCreate by the values returned from onChange, which are bound
    // to header views.
    private var desLiveData= MutableLiveData<Int>()
    private var updateUILiveData= MutableLiveData<Boolean>()

    override fun onCreate() {
        super.onCreate()

        val header = findViewById<View>(R.id.listHeader)
        val headerTv = header.findViewById<TextView>(R.id.headerTv)
        updateUILiveData = headerTv.onChange { isShow: Boolean ->
            if (isShow){
                // The text is cleared first because the append calls add to the existing text, so
                // a repeated true would otherwise duplicate the prompt.
                headerTv.text = ""
                headerTv.visible()
                headerTv.appendColorText("推荐升级旗舰版，畅享所有功能  ", viewColor(R.color.pch_gray_33))
                    .appendClickText("立即升级", viewColor(R.color.pch_blue_10)) { updateTvClick() }
                    .applySpans { }
            }
            else{
                headerTv.gone()
            }


        }.fromUI(isShowUpdateLayout)

        val desTv = header.findViewById<TextView>(R.id.desTv)
        desLiveData = desTv.onChange { count: Int ->
            header.findViewById<TextView>(R.id.desTv).text = count.toString()
        }.fromUI(0)


        val clear = header.findViewById<TextView>(R.id.clear)
        // Clear-all empties the list, resets the count to 0, then notifies the caller.
        clear.onClick {
            adapter?.replaceData(emptyList())
            desLiveData.postValue(0)
            clearAll()
        }
        findViewById<RecyclerView>(R.id.bottomDialogRv).linear().bindItems(data, R.layout.pch_dialog_item_service) { vh, bean,
                                                        position ->

            val sI = bean as ServiceItem
            // Each item must be a ServiceItem with ServiceGroup info, or the cast throws; for
            // example, this shows "Name(12个月)".
            vh.setText(
                R.id.name,
                "${(sI.info as ServiceItem.ServiceGroup).name}(${(sI.info as ServiceItem.ServiceGroup).plan.months}个月)"
            )
            vh.setText(
                R.id.money,
                "¥ ${(sI.info as ServiceItem.ServiceGroup).plan.price}".run {
                    // The range starts just after the ¥ sign: for "¥ 99", indexOf gives 0, so the
                    // span starts at 1 and enlarges " 99" by 1.18.
                    sizeSpan(indexOf("¥ ") + 1..length,1.18f)
                }
            )

            // Removes this row's bean, redraws the whole list, and posts the new size as the
            // count.
            vh.getView<View>(R.id.clear).onClick {
                adapter?.data?.remove(bean)
                adapter?.notifyDataSetChanged()
                desLiveData.postValue(adapter?.data?.size)
                clearItem(bean)
            }
        }.addFooterView(run {
            // Inflated with attachToRoot false so the adapter, not the RecyclerView, owns the
            // footer.
            val footer = LayoutInflater.from(context)
                .inflate(R.layout.pch_dialog_item_service_footer, findViewById<RecyclerView>(R.id.bottomDialogRv), false)
            footer
        })
    }

    override fun getImplLayoutId(): Int = R.layout.pch_dialog_service

    // The fields must be set before show(), because doAfterShow reads them.
    fun show(data: MutableList<BaseGroupedItem<BaseGroupedItem.ItemInfo>> = mutableListOf(),isShowUpdateLayout:Boolean) {
        this.isShowUpdateLayout=isShowUpdateLayout
        this.data = data
        show()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // Runs on every display, so reopening the dialog with new data refreshes the count, the
        // prompt and the list.
        desLiveData.postValue(data.size)
        updateUILiveData.postValue(isShowUpdateLayout)

        adapter?.replaceData(data)
    }
}
