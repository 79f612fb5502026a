/*
 * Shows a fixed list of strings in a focusable drop-down popup anchored to a view, and reports
 * which entry the user tapped. The constructor inflates the layout, binds the entries and
 * configures the PopupWindow once. Callers register callbacks with onItemClicked and onDismiss,
 * then call open and dismiss as often as needed.
 */
package com.valvoza.merchant.core.ui.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.adapterOf
import com.valvoza.base.tools.ext.bindItems
import com.valvoza.base.tools.ext.onItemClick
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.merchant.core.ui.R

class SearchSpinnerPopup(context: Context, private val entries: List<String>) {
    private val layoutId = R.layout.appui_search_popup
    private val recyclerViewId = R.id.recyclerView
    private val itemLayoutId = R.layout.appui_search_popup_item
    private val itemTextViewId = R.id.keywordType

    private val popup = PopupWindow(context)
    /**
     * Read at click time, so a callback registered after construction still applies; while null,
     * taps do nothing.
     */
    private var itemClickCallback: ((item: String, position: Int) -> Unit)? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(layoutId, null)

        view.findViewById<RecyclerView>(recyclerViewId).apply {
            bindItems(entries, itemLayoutId) { holder: ViewHolder, item: String, _: Int ->
                holder.setText(itemTextViewId, item)
            }
            // The clicked position indexes the adapter's data list, and both the item and the
            // position go to the callback.
            adapterOf<String>().onItemClick { data: List<String>, _: View, position: Int ->
                itemClickCallback?.invoke(data[position], position)
            }
        }

        popup.apply {
            // Transparent, so only the inflated layout's own styling is visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            contentView = view
        }
    }

    /**
     * Offsets are in pixels, measured from the anchor's bottom edge and aligned by gravity.
     */
    fun open(anchor: View, offsetX: Int = 0, offsetY: Int = 0, gravity: Int = Gravity.TOP or Gravity.START) {
        popup.apply {
            showAsDropDown(anchor, offsetX, offsetY, gravity)
            update()
        }
    }

    fun onItemClicked(callback: (item: String, position: Int) -> Unit) {
        itemClickCallback = callback
    }

    fun dismiss() {
        popup.dismiss()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun onDismiss(callback: () -> Unit) {
        popup.setOnDismissListener(callback)
    }
}
