package app.ext2

import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.easyadapter.ItemViewDelegate
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter

object RecyclerUtils {
    fun <T> setup(recyclerView: RecyclerView, data: MutableList<T>, delegates: List<ItemViewDelegate<T>>) =
        MultiItemTypeAdapter(data, delegates).also { recyclerView.adapter = it }
}
