/*
 * Hosts a batch-delete catalogue fragment for one course and deletes the rows the fragment reports
 * as checked. The course type picks the fragment. A BatchOperationManager built here carries the
 * fragment's hint and checked state back to the summary text and the delete button. The delete
 * runs through a DownloadedCourseListPresenter: the checked resource ids are matched against the
 * course's stored downloads, and each match is deleted under its own key, with one
 * DeleteCachedEvent posted per result.
 */
package com.valvoza.student.ui.download.batch.delete

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.account.store.AccountManager
import app.download.manager.DownloadManagers
import app.cache.event.DeleteCachedEvent
import app.ext2.Event
import app.ext2.onClick
import app.ext2.string
import com.valvoza.base.tools.ext.postEvent
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.delete.presenter.BatchDeleteCatalogSinglePresenter
import com.valvoza.student.ui.download.batch.operation.BatchOperationManager
import com.valvoza.student.ui.download.center.presenter.DownloadedCourseListPresenter
import kotlinx.android.synthetic.main.download_activity_goods.*
import kotlinx.coroutines.launch

/** 批量删除: a course's finished lessons in its catalogue, each selectable; 删除 removes the selected ones' files and records. */
class DownloadBatchDeleteActivity : BaseActivity() {

    private val goodsId by lazy { intent.getStringExtra("goods_id").orEmpty() }
    /**
     * This is -1 when no type is given, which selects the single-course catalogue.
     */
    private val goodsType by lazy { intent.getIntExtra("goods_type", -1) }
    private val presenter: DownloadedCourseListPresenter by lazy {
        ViewModelProviders.of(this)[DownloadedCourseListPresenter::class.java].apply {
            downloadApi = DownloadManagers.create(AccountManager.getAccountInfo().userId, this@DownloadBatchDeleteActivity, this, true)
            // Download changes are ignored on this page.
            onDownloadChangeListener = {}
        }
    }

    override fun getLayoutId() = R.layout.download_activity_goods

    override fun initData() {
        backIv.onClick { finish() }
        goodsTitleTv.text = string(R.string.download_batch_delete)
        actionTv.text = string(R.string.download_delete)
        initCatalog()
    }

    private fun initCatalog() {
        goodsListRv.visibility = View.GONE
        catalogFl.visibility = View.VISIBLE
        // A column (6) groups its lessons by sub-column; any other course lists its lessons alone.
        val fragment = if (goodsType == 6) BatchDeleteCatalogColumnFragment.createInstance(goodsId, goodsType)
        else BatchDeleteCatalogSingleFragment.newInstance(goodsId, goodsType)
        fragment.batchOperationManager = BatchOperationManager().apply {
            hintLiveData.observe(this@DownloadBatchDeleteActivity) { goodsSummaryTv.text = it }
            // The delete button is enabled only while the catalogue reports a checked row.
            allCheckLiveData.observe(this@DownloadBatchDeleteActivity) { actionTv.isEnabled = it }
        }
        // commitNow attaches the fragment before the next line asks for the fragment's
        // ViewModelProvider, which needs an attached fragment.
        supportFragmentManager.beginTransaction().replace(R.id.catalogFl, fragment).commitNow()
        if (fragment is BatchDeleteCatalogSingleFragment) ViewModelProviders.of(fragment)[BatchDeleteCatalogSinglePresenter::class.java]
            .onOperationStateChanged = { fragment.onUpdateOperationCheckState(it) }
        // Each deleted lesson is announced, so the catalogue drops its row and its check.
        actionTv.onClick {
            // Rows with no resource or no resource id are dropped, and the set removes duplicate
            // ids before the membership test below.
            val checked = fragment.getCheckedList().mapNotNull { it.resource?.resId }.toSet()
            lifecycleScope.launch {
                val infos = presenter.downloadApi.queryDownloadList(null, goodsId).filter { it.resId in checked }
                // Each lesson goes under its own resId key, so the callback reports them one by
                // one. For example, two checked lessons give two one-element entries.
                presenter.deleteDownloadTaskList(infos.associate { it.resId to mutableListOf(it) }) { ok, resId ->
                    infos.find { it.resId == resId }?.let { postEvent(Event.create(0, DeleteCachedEvent(ok, it.resId, it.parentId, it.topParentId))) }
                }
            }
        }
    }
}
