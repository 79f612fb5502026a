/*
 * Shows a downloaded course's detail screen. It reads the course id, shop id and type from the
 * intent and puts a catalogue fragment, chosen by type, into catalogFl. It then fills the title,
 * cached lesson count and size from the presenter's goodsInfoLiveData. The presenter is created
 * lazily on its first read inside initData, where it gets the course id and a download manager for
 * the current account. onResume asks it for the cached info each time the screen returns, so the
 * summary is read again after coming back from the batch delete page opened here.
 */
package com.valvoza.student.ui.download.detail

import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.account.store.AccountManager
import app.core.size.formatBytes
import app.download.config2.DownloadNavigator
import app.download.manager.DownloadManagers
import app.ext2.observe
import app.ext2.onClick
import app.ext2.string
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.detail.presenter.DownloadDetailPresenter
import kotlinx.android.synthetic.main.download_activity_goods.*

/** 下载详情: a course's cached summary and its catalogue of finished lessons; 批量删除 opens the batch delete page. */
class DownloadDetailActivity : BaseActivity() {

    // A missing extra becomes an empty id. goods_type defaults to -1, which selects the
    // single-course catalogue.
    private val goodsId by lazy { intent.getStringExtra("goods_id").orEmpty() }
    private val shopId by lazy { intent.getStringExtra("shop_id").orEmpty() }
    private val goodsType by lazy { intent.getIntExtra("goods_type", -1) }
    // ViewModelProviders hands a recreated activity the same presenter, but this lazy is per
    // activity instance, so the apply block runs again and sets the id and download API anew.
    private val presenter: DownloadDetailPresenter by lazy {
        ViewModelProviders.of(this)[DownloadDetailPresenter::class.java].apply {
            mGoodsId = goodsId
            downloadApi = DownloadManagers.create(AccountManager.getAccountInfo().userId, this@DownloadDetailActivity, this, true)
        }
    }

    override fun getLayoutId() = R.layout.download_activity_goods

    override fun initData() {
        backIv.onClick { finish() }
        // The catalogue (sort, play in place): a column (6) grouped by sub-column, any other course its lessons alone.
        goodsListRv.visibility = View.GONE
        catalogFl.visibility = View.VISIBLE
        // Type 6 gets the column fragment; every other value, the -1 default included, gets the
        // single one.
        val catalogue = if (goodsType == 6) DetailCatalogColumnFragment.newInstance(shopId, goodsId, goodsType)
        else DetailCatalogSingleFragment.newInstance(shopId, goodsId, goodsType)
        // replace swaps out whatever fragment already sits in catalogFl instead of stacking
        // another on top.
        supportFragmentManager.beginTransaction().replace(R.id.catalogFl, catalogue).commit()
        presenter.goodsInfoLiveData.observe(this) { info ->
            goodsTitleTv.text = info.goodsTitle
            // cachedSum fills the string's first placeholder, and the size as formatted by
            // formatBytes(2) fills the second.
            goodsSummaryTv.text = string(R.string.download_lesson_count_and_lesson_size).format(info.cachedSum, info.cachedSize.formatBytes(2))
        }
        actionTv.text = string(R.string.download_batch_delete)
        actionTv.onClick { DownloadNavigator.openBatchDelete(goodsId, goodsType) }
    }

    override fun onResume() {
        super.onResume()
        presenter.getCachedGoodsInfo()
    }
}
