/*
 * Lists the course's downloads whose completeTime is 0 through a binder and queues the selected
 * ones when the action button is tapped. The list is filled once, in a coroutine, after the views
 * and adapter are set up. The summary count is written in that same pass.
 */
package com.valvoza.student.ui.download.batch.cache

import androidx.lifecycle.lifecycleScope
import app.account.store.AccountManager
import app.course.model.DownloadInfoMapper
import app.download.manager.DownloadManagers
import app.download.model2.DownloadingItem
import app.ext2.onClick
import app.ext2.string
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.center.binder.DownloadingItemBinder
import kotlinx.android.synthetic.main.download_activity_goods.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/** 批量缓存: a course's lessons not yet cached, each selectable; 批量缓存 queues the selected ones. */
class DownloadBatchCacheActivity : BaseActivity() {

    /**
     * A missing extra gives an empty id, and that empty id is passed as the goods filter.
     */
    private val goodsId by lazy { intent.getStringExtra("goods_id").orEmpty() }
    private val downloadApi by lazy { DownloadManagers.create(AccountManager.getAccountInfo().userId, this) }
    private val lessons = mutableListOf<DownloadingItem>()
    private val adapter = MultiTypeAdapter()

    override fun getLayoutId() = R.layout.download_activity_goods

    override fun initData() {
        backIv.onClick { finish() }
        goodsTitleTv.text = string(R.string.download_batch_cache)
        adapter.register(DownloadingItem::class.java, DownloadingItemBinder())
        // The adapter holds this same list, so the additions below need only notifyDataSetChanged,
        // not a new items assignment.
        adapter.items = lessons
        goodsListRv.setLinearLayoutManager()
        goodsListRv.adapter = adapter
        actionTv.text = string(R.string.download_batch_cache)
        actionTv.onClick {
            // The page asks for storage first (DownloadPermissionAction): it closes on the answer, not before.
            lessons.filter { it.selected }.forEach { downloadApi.addDownloadTask(DownloadInfoMapper.toCourseInfo(it.downloadingInfo)) { finish() } }
        }
        lifecycleScope.launch {
            // Any record whose completeTime is not 0 is left out. For example, three records of
            // which one has a completeTime give a summary of 2.
            downloadApi.getDownloadInfoList(null, goodsId).filter { it.completeTime == 0L }
                .forEach { lessons.add(DownloadingItem(false, true, it)) }
            goodsSummaryTv.text = string(R.string.download_lesson_lesson_size).format(lessons.size)
            adapter.notifyDataSetChanged()
        }
    }
}
