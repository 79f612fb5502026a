/*
 * Loads a goods item's module list and shows it in a popup anchored below a view, with a synthetic
 * "全部" entry always kept first. Construction registers the manager as a lifecycle observer and
 * starts the load at once; a successful result refills selectGroupList and notifies
 * onLoadCompleteListener. showModuleDialog applies the requested sort order and hands that same
 * list instance to ModuleDialog. Picking an item updates the selection flags and
 * currentSelectedItem in place, so the next popup shows the choice.
 */
package com.valvoza.student.ui.download.batch.dialog

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.base.ui.base.BaseViewModel
import ui.dpFloatToPx
import app.ext2.longToast
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.shop.sdk.core.service.shopdetail.SolnoTecSelectList
import com.valvoza.shop.sdk.core.service.shopdetail.DetailApi
import app.book.detail.ListQuery
import com.valvoza.student.SortType
import app.cache.model.ColumnSelectItem
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * 模块弹窗管理类
 * 封装模块弹窗相关的逻辑
 */
class ModuleDialogManager(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val shopId: String,
    val goodsId: String,
    currentSelectedItem: ColumnSelectItem,
    private var onLoadCompleteListener: ((ColumnSelectItem) -> Unit)? = null,
) : DefaultLifecycleObserver {

    // 弹窗 Popup 引用
    private var moduleDialogPopup: BasePopupView? = null

    // 模块列表数据
    private val selectGroupList = arrayListOf<ColumnSelectItem>()

    // 当前排序类型
    private var currentRangeState: SortType = SortType.DESC

    // 当前选中的模块
    var currentSelectedItem: ColumnSelectItem = currentSelectedItem

    /**
     * Property initializers above run first, so this first request always uses DESC order and is
     * sent as soon as the manager is built.
     */
    init {
        // 注册页面生命周期监听
        lifecycleOwner.lifecycle.addObserver(this)
        // 初始化时加载模块列表
        getSolnoTecSelectListData()
    }

    /**
     * 切换排序状态时，将全部模块项保持在第一位
     */
    private fun changeSelectListSortState(type: SortType) {
        // With no data yet, the order is applied on the server by reloading. The request is
        // asynchronous, so the popup built right after this call still receives the empty list.
        if (selectGroupList.isEmpty()) {
            currentRangeState = type
            getSolnoTecSelectListData()
        } else {
            // 判断当前类型和点击类型相同时不进行排序
            if (currentRangeState == type) {
                return
            }
            currentRangeState = type
            // 先移除首位模块项（即全部），反转后，再加回首位
            val allSelectItem = selectGroupList.removeAt(0)
            selectGroupList.reverse()
            selectGroupList.add(0, allSelectItem)
        }
    }

    /**
     * 获取模块列表数据
     */
    private fun getSolnoTecSelectListData() {
        // At most 100 modules are fetched and there is no paging here, so any beyond that never
        // appear.
        val listQuery = ListQuery().apply {
            keyword = goodsId
            filters = JSONArray().apply { put(6) }
            pageSize = 100
            // 根据当前 sortType（只支持升序/降序）设置排序字段
            sortOrder = when (currentRangeState) {
                SortType.DESC -> SortType.DESC.sortValue
                SortType.ASC -> SortType.ASC.sortValue
            }
        }
        // The coroutine is tied to lifecycleOwner, so a pending load is cancelled when that owner
        // is destroyed.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            kotlin.runCatching {
                val data = DetailApi.obtainSolnoTecSelectList(shopId, listQuery)
                withContext(Dispatchers.Main) {
                    onGetColumnSelectListData(data)
                }
            }.onFailure {
                // The error may come wrapped in a Failure or on its own. When neither holds a
                // ValvozaException, the toast shows code -1 and the first available message.
                val e =
                    ((it as? BaseViewModel.Failure)?.cause as? ValvozaException) ?: it as? ValvozaException
                longToast("获取目录失败：${e?.code ?: -1}，${e?.errorMessage ?: (it as? BaseViewModel.Failure)?.message ?: it.message ?: ""}")
            }
        }
    }

    /**
     * 获取模块列表数据回调
     */
    private fun onGetColumnSelectListData(data: SolnoTecSelectList) {
        // A non-zero code or an empty goodsList leaves the previous list untouched and skips the
        // listener.
        if (data.code == 0) {
            val resultList = data.data?.goodsList
            if (resultList.isNullOrEmpty()) return
            selectGroupList.clear()
            // 首项为“全部”
            val allSelectItem = ColumnSelectItem().apply {
                isAllSelectType = true
                resourceTitle = "全部"
                // "全部" is marked only when the current selection is the all type. Real items are
                // matched by resourceId: a current resourceId of "r2" marks only the entry built
                // from the item whose id is "r2".
                isSelected = currentSelectedItem.isAllSelectType
            }
            selectGroupList.add(allSelectItem)
            for (item in resultList) {
                val selectItem = ColumnSelectItem().apply {
                    resourceTitle = item.title
                    resourceId = item.id
                    isSelected = currentSelectedItem.resourceId == resourceId
                }
                selectGroupList.add(selectItem)
            }
            // The listener gets the stored currentSelectedItem, not one of the freshly built list
            // entries.
            onLoadCompleteListener?.invoke(currentSelectedItem)
        }
    }

    /**
     * 更新当前选中项
     */
    private fun updateSelectedItem(item: ColumnSelectItem) {
        // Flags are changed on the shared list entries, so an open or later ModuleDialog sees the
        // new selection.
        selectGroupList.forEach { it.isSelected = it.resourceId == item.resourceId }
        currentSelectedItem = item
    }

    /**
     * 显示模块弹窗
     * @param target 锚定视图
     * @param sortType 当前排序类型
     * @param onDialogShow 弹窗显示回调
     * @param onDialogDismiss 弹窗消失回调
     * @param onClickCallback 点击回调
     */
    fun showModuleDialog(
        target: View,
        sortType: SortType,
        onDialogShow: () -> Unit,
        onDialogDismiss: () -> Unit,
        onClickCallback: ((ColumnSelectItem) -> Unit)?
    ) {
        // 如果当前弹窗正在显示则隐藏后返回
        moduleDialogPopup?.let {
            // When this branch is taken, the call returns without re-sorting or building a new
            // popup.
            if (it.F()) {
                it.t()
                return
            }
        }
        // 按排序类型刷新模块列表
        changeSelectListSortState(sortType)
        // 弹出弹窗
        moduleDialogPopup = com.lxj.xpopup.XPopup.Builder(context)
            .atView(target)
            .popupPosition(PopupPosition.Bottom)
            .maxHeight(dpFloatToPx(320f))
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow() {
                    onDialogShow.invoke()
                }

                override fun onDismiss() {
                    onDialogDismiss.invoke()
                }
            })
            .asCustom(ModuleDialog(selectGroupList) {
                // The order matters: the popup closes and the state is updated before the caller
                // is told, so onClickCallback already sees the new currentSelectedItem.
                moduleDialogPopup?.dismiss()
                updateSelectedItem(it)
                onClickCallback?.invoke(it)
            })
            .show()
    }

    /**
     * 销毁资源
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This only drops the popup reference; the observer stays registered, and the list data is
        // kept.
        moduleDialogPopup = null
    }
}
