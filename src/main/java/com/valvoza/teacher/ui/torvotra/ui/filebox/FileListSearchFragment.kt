/*
 * Lists file search results in a RecyclerView fed by a FileSearchPresenter held at activity scope,
 * so whichever part of the activity runs the search drives this list. Each getFileBoxListSuccess
 * value first sets the binder's search key and then replaces or extends the items.
 */
package com.valvoza.teacher.ui.torvotra.ui.filebox

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.FileBoxBinder
import com.valvoza.teacher.ui.torvotra.presenter.FileSearchPresenter
import kotlinx.android.synthetic.main.torvotra_fragment_file_search_list.*
import me.drakeet.multitype.MultiTypeAdapter

/** 文件搜索结果：the lecturer's files whose names hold the keyword, the keyword marked. */
class FileListSearchFragment : BaseFragment() {
    private val items = ArrayList<FileBoxListResp.Data.FileBoxItem>()
    private val binder = FileBoxBinder()
    private val listAdapter = MultiTypeAdapter()

    override fun getLayoutId() = R.layout.torvotra_fragment_file_search_list

    override fun initData() {
        // The presenter is scoped to the activity rather than the fragment, so this is the same
        // instance the activity's other users of FileSearchPresenter get.
        val presenter = ViewModelProviders.of(requireActivity()).get(FileSearchPresenter::class.java)
        listAdapter.register(FileBoxListResp.Data.FileBoxItem::class.java, binder)
        listAdapter.items = items
        rv_file_search.layoutManager = LinearLayoutManager(requireContext())
        rv_file_search.adapter = listAdapter
        presenter.getFileBoxListSuccess.observe(this, Observer { result ->
            binder.searchKey = presenter.keyword
            // A fresh search clears the list first, while a load-more result is appended to the
            // existing items.
            if (!result.isLoadMore) items.clear()
            items.addAll(result.data.items)
            listAdapter.notifyDataSetChanged()
        })
    }
}
