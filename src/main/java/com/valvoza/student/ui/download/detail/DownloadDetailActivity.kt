package com.valvoza.student.ui.download.detail

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.account.store.AccountManager
import app.core.size.formatBytes
import app.download.config2.DownloadNavigator
import app.download.manager.DownloadManagers
import app.download.model2.DownloadedItem
import app.ext2.observe
import app.ext2.onClick
import app.ext2.string
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.center.binder.DownloadedItemBinder
import com.valvoza.student.ui.download.detail.presenter.DownloadDetailPresenter
import kotlinx.android.synthetic.main.download_activity_goods.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/** One downloaded lesson as a row of the downloaded list (a single item, not a column). */
internal fun DownloadInfo.toLessonItem() =
    DownloadedItem(false, false, fileSize, 1, resType, topParentTitle, topParentId, -1, appId, singleDownloadInfo = this)

/** 下载详情: a course's cached summary and its finished lessons; 批量删除 opens the batch delete page. */
class DownloadDetailActivity : BaseActivity() {

    private val goodsId by lazy { intent.getStringExtra("goods_id").orEmpty() }
    private val shopId by lazy { intent.getStringExtra("shop_id").orEmpty() }
    private val goodsType by lazy { intent.getIntExtra("goods_type", -1) }
    private val lessons = mutableListOf<DownloadedItem>()
    private val adapter = MultiTypeAdapter()
    private val presenter: DownloadDetailPresenter by lazy {
        ViewModelProviders.of(this)[DownloadDetailPresenter::class.java].apply {
            mGoodsId = goodsId
            downloadApi = DownloadManagers.create(AccountManager.getAccountInfo().userId, this@DownloadDetailActivity, this, true)
        }
    }

    override fun getLayoutId() = R.layout.download_activity_goods

    override fun initData() {
        backIv.onClick { finish() }
        adapter.register(DownloadedItem::class.java, DownloadedItemBinder())
        adapter.items = lessons
        goodsListRv.setLinearLayoutManager()
        goodsListRv.adapter = adapter
        // A course that is no column (6) shows its lessons as the catalogue (sort, play in place).
        if (goodsType != 6) {
            goodsListRv.visibility = View.GONE
            catalogFl.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction()
                .replace(R.id.catalogFl, DetailCatalogSingleFragment.newInstance(shopId, goodsId, goodsType)).commit()
        }
        presenter.goodsInfoLiveData.observe(this) { info ->
            goodsTitleTv.text = info.goodsTitle
            goodsSummaryTv.text = string(R.string.download_lesson_count_and_lesson_size).format(info.cachedSum, info.cachedSize.formatBytes(2))
            lifecycleScope.launch {
                lessons.clear()
                lessons.addAll(presenter.downloadApi.queryDownloadList(null, goodsId).map { it.toLessonItem() })
                adapter.notifyDataSetChanged()
            }
        }
        actionTv.text = string(R.string.download_batch_delete)
        actionTv.onClick { DownloadNavigator.openBatchDelete(goodsId, goodsType) }
    }

    override fun onResume() {
        super.onResume()
        presenter.getCachedGoodsInfo()
    }
}
