package app.ext2

import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.easyadapter.ItemViewDelegate
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter

object RecyclerUtils {
    fun setLinearLayoutManager(recyclerView: RecyclerView) {
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(recyclerView.context)
    }

    fun <T> setup(recyclerView: RecyclerView, data: MutableList<T>, delegates: List<ItemViewDelegate<T>>) =
        MultiItemTypeAdapter(data, delegates).also { recyclerView.adapter = it }
}

fun initLinearLayout(recyclerView: RecyclerView) = RecyclerUtils.setLinearLayoutManager(recyclerView)
