/*
 * Runs a popup list of subtitle choices. It builds the items with one marked as selected, shows
 * them in a RecyclerView through SubtitleItemBinder, and handles taps. A tap on a different row
 * moves the selected flag from the old row to the new one and refreshes both. It then dismisses
 * the dialog and reports the choice only after dismissal. A separate view passes its taps to
 * onFontSizeClick.
 */
package com.valvoza.student.ui.video.view.subtitle

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.theme.ThemeColors
import app.ext2.click
import com.valvoza.student.ui.video.AppResources
import me.drakeet.multitype.MultiTypeAdapter

class SubtitleListImpl(
    private val dialog: BasePopupView,
    listView: RecyclerView,
    @LayoutRes layoutRes: Int,
    private val fontSizeView: TextView,
    private var compactMode: Boolean = false,
    @ColorInt selectedColor: Int = ThemeColors.getColor(AppResources.ColorIds.selectedText),
    @ColorInt normalColor: Int = ThemeColors.getColor(AppResources.ColorIds.normalText),
    opItems: List<SubtitleItem>,
    private var selectedIndex: Int,
    private var onFontSizeClick: (() -> Unit)? = null,
    private var itemSelectListener: ((item: SubtitleItem, position: Int) -> Unit)? = null
) {

    /**
     * Outside compact mode an extra item is inserted at position 0, so selectedIndex counts that
     * row too: with selectedIndex 1, the first entry of opItems is marked. The flags are set on
     * copies, not on the passed-in items.
     */
    private var items: List<SubtitleItem> = if (!compactMode) {
        opItems.toMutableList().apply {
            add(0, SubtitleItem("关闭字幕", "", ""))
        }
    } else {
        opItems
    }.mapIndexed { index, item ->
        item.copy(selected = index == selectedIndex)
    }

    private val adapter = MultiTypeAdapter(items).apply {
        val fontSizeBinder =
            SubtitleItemBinder(
                layoutRes, selectedColor, normalColor, compactMode
            ) { data, position ->
                selectItem(data, position)
            }

        register(SubtitleItem::class.java, fontSizeBinder)
    }

    init {
        listView.adapter = adapter

        fontSizeView.click {

            onFontSizeClick?.invoke()
        }
    }

    private fun selectItem(item: SubtitleItem, position: Int) {
        // Tapping the row that is already selected does nothing: the dialog stays open and no
        // listener fires.
        if (position == selectedIndex) {
            return
        }
        val prevIndex = selectedIndex
        selectedIndex = position
        // The old row is cleared before the new one is set, and updateItemState ignores an index
        // with no item, so a starting index outside the list is skipped.
        updateItemState(prevIndex, false)
        updateItemState(selectedIndex, true)
        dialog.dismissWith {
            itemSelectListener?.invoke(item, position)
        }
    }

    private fun updateItemState(index: Int, selected: Boolean) {
        val item = items.getOrNull(index)
        if (item != null) {
            item.selected = selected
            // Only this row is rebound, which applies its color and tag again from the updated
            // flag.
            adapter.notifyItemChanged(index)
        }
    }
}
