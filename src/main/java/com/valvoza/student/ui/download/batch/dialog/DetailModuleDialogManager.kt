/*
 * Shows the sub-column list in a popup anchored below a view and reports the chosen entry.
 * updateData refills the held list before show. The dialog reads that same list, so selection
 * flags set on a tap remain for the next show.
 */
package com.valvoza.student.ui.download.batch.dialog

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.cache.model.ColumnSelectItem
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * A cached column's sub-column chooser: the list the page last gave ([updateData]) in a [ModuleDialog] under the
 * anchor; the tapped entry becomes the selected one.
 */
class DetailModuleDialogManager(val context: Context, val lifecycleOwner: LifecycleOwner) {

    private val selectGroupList = arrayListOf<ColumnSelectItem>()
    /**
     * This is kept so the item click can dismiss the popup it came from.
     */
    private var popup: BasePopupView? = null

    fun updateData(list: List<ColumnSelectItem>) {
        selectGroupList.clear()
        selectGroupList.addAll(list)
    }

    fun show(
        target: View,
        onDismissValue: () -> Unit,
        onShowValue: () -> Unit,
        onSelectItemCallback: (ColumnSelectItem) -> Unit
    ) {
        popup = XPopup.Builder(context)
            .atView(target)
            .popupPosition(PopupPosition.Bottom)
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow() = onShowValue()
                override fun onDismiss() = onDismissValue()
            })
            .asCustom(ModuleDialog(selectGroupList) { item ->
                popup?.dismiss()
                // Comparing by identity marks exactly the tapped entry as selected and clears
                // every other entry.
                selectGroupList.forEach { it.isSelected = it === item }
                onSelectItemCallback(item)
            })
            .show()
    }
}
