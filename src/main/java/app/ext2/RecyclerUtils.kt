/*
 * Sets layout managers and a multi-type adapter on RecyclerViews; each call replaces the manager
 * or adapter the view already had.
 */
package app.ext2

import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.easyadapter.ItemViewDelegate
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter

object RecyclerUtils {
    fun setLinearLayoutManager(recyclerView: RecyclerView) {
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(recyclerView.context)
    }

    /**
     * Returns the new adapter so the caller can notify it after changing data.
     */
    fun <T> setup(recyclerView: RecyclerView, data: MutableList<T>, delegates: List<ItemViewDelegate<T>>) =
        MultiItemTypeAdapter(data, delegates).also { recyclerView.adapter = it }
}

fun initLinearLayout(recyclerView: RecyclerView) = RecyclerUtils.setLinearLayoutManager(recyclerView)

/** A grid of [columns] columns (at least one). */
fun RecyclerView.applyGridLayout(columns: Int) {
    // Zero or negative counts become one column, because GridLayoutManager rejects a span count
    // below one.
    layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, columns.coerceAtLeast(1))
}

/** A list laid out in [orientation] (RecyclerView.HORIZONTAL or VERTICAL). */
fun RecyclerView.applyLinearLayout(orientation: Int) {
    // false keeps items in normal order, not reversed.
    layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, orientation, false)
}
