/*
 * Shows the file names from one BigclassApi.getFileBoxList request in a plain list, with buttons
 * for going back, the transfer list and the file search. initData wires the buttons, binds an
 * ArrayAdapter to names and loads, and the state view's retry loads again.
 */
package com.valvoza.teacher.ui.torvotra.ui.filebox

import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import app.ext2.onClick
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import kotlinx.android.synthetic.main.torvotra_activity_file_box_list.*
import kotlinx.coroutines.launch

/** 文件箱：the lecturer's uploaded class files, by name; 搜索 opens the file search, 传输列表 the files in transfer. */
class FileBoxListActivity : BaseActivity() {
    /**
     * The ArrayAdapter holds this same list, so load changes it in place and then only has to
     * notify the adapter.
     */
    private val names = ArrayList<String>()

    override fun getLayoutId() = R.layout.torvotra_activity_file_box_list

    override fun initData() {
        iv_file_box_back.onClick { finish() }
        tv_file_box_transfer.onClick { startActivity(android.content.Intent(this, TransferForFileActivity::class.java)) }
        tv_file_box_search.onClick { startActivity(android.content.Intent(this, FileBoxSearchActivity::class.java)) }
        lv_file_box.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        load()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            // runCatching turns a thrown request error into onFailure, which shows the error state
            // with code -1.
            runCatching { BigclassApi.getFileBoxList("", "", 0, "", 1, 50, "", null, 0) }
                .onSuccess { result ->
                    names.clear()
                    // A null result or list counts as empty, and an item without file_name adds an
                    // empty row instead of being skipped.
                    result?.list.orEmpty().forEach { item ->
                        names.add(item.asJsonObject.get("file_name")?.asString ?: "")
                    }
                    (lv_file_box.adapter as ArrayAdapter<*>).notifyDataSetChanged()
                    if (names.isEmpty()) stateViewEmpty() else stateViewContent()
                }
                .onFailure { stateViewError(-1, it.message ?: "") }
        }
    }
}
