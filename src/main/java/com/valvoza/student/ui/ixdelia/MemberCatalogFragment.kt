/*
 * Shows two catalog tabs over a CusViewPager: page 0 is an IxdeLiaCatalogFragment and page 1 is a
 * MemberSingleItemCatalogFragment, both built in initData from the same five arguments. Clicking a
 * tab text selects and bolds that tab, clears the other one and sets the pager's current item. The
 * host activity's action button, getIxdeLiaModel and refreshCurrentFragment all read the pager's
 * current item. They then cast the child at that index in childFragmentManager.fragments and call
 * into it. Views come from a per-view cache that onDestroyView empties.
 */
package com.valvoza.student.ui.ixdelia

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valvoza.base.tools.ext.getArgument
import app.ext2.setFakeBold
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setupFragments
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.ixdelia.model.big.IxdeLiaModel
import org.jetbrains.anko.support.v4.withArguments

class MemberCatalogFragment : BaseLazyFragment() {

    /**
     * Holds views found by getCachedView, keyed by id. It is emptied in onDestroyView so that a
     * recreated view hierarchy is searched afresh and no old views are kept.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        const val KEY_RESOURCE_ID = "resourceId"
        const val KEY_IMG_URL = "imgUrl"
        const val KEY_TITLE = "title"
        const val KEY_SHOP_ID = "shopId"
        const val KEY_CONTENT_APP_ID = "contentAppId"

        // Stores the five values in the fragment arguments under the KEY_ constants, and initData
        // reads them back. The optional ones default to empty strings but may be passed as null.
        fun newInstance(
            resourceId: String,
            imgUrl: String? = "",
            title: String? = "",
            shopId: String? = "",
            contentAppId: String? = ""
        ): MemberCatalogFragment =
            MemberCatalogFragment().withArguments(
                KEY_RESOURCE_ID to resourceId,
                KEY_IMG_URL to imgUrl,
                KEY_TITLE to title,
                KEY_SHOP_ID to shopId,
                KEY_CONTENT_APP_ID to contentAppId
            )
    }

    /**
     * The column tab starts out selected and bold. Each tab's click handler bolds and selects
     * itself, unselects and unbolds the other tab, and moves the pager to 0 for column or 1 for
     * single.
     */
    private fun initTab() {
        getCachedView<TextView>(R.id.tv_tab_column)!!.apply {
            isSelected = true
            setFakeBold(this)
            setOnClick {
                setFakeBold(this)
                isSelected = true
                getCachedView<TextView>(R.id.tv_tab_single)!!.isSelected = false
                getCachedView<TextView>(R.id.tv_tab_single)!!.paint.isFakeBoldText = false
                getCachedView<CusViewPager>(R.id.tab_pager)!!.currentItem = 0
            }

        }
        getCachedView<TextView>(R.id.tv_tab_single)!!.apply {
            setOnClick {
                setFakeBold(this)
                isSelected = true
                getCachedView<TextView>(R.id.tv_tab_column)!!.isSelected = false
                getCachedView<TextView>(R.id.tv_tab_column)!!.paint.isFakeBoldText = false
                getCachedView<CusViewPager>(R.id.tab_pager)!!.currentItem = 1
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member_catalog
    }

    override fun initData() {
        super.initData()
        initTab()
        // newInstance always stores a non-null resourceId, so the non-null cast holds for
        // fragments made through it. The other four are read as nullable.
        val resourceId = getArgument(KEY_RESOURCE_ID) as String
        val imgUrl = getArgument(KEY_IMG_URL) as String?
        val title = getArgument(KEY_TITLE) as String?
        val shopId = getArgument(KEY_SHOP_ID) as String?
        val contentAppId = getArgument(KEY_CONTENT_APP_ID) as String?

        val fragmentMap: Map<String, Fragment> = mapOf(
            "专栏" to IxdeLiaCatalogFragment.newInstance(
                resourceId,
                imgUrl,
                title,
                shopId,
                contentAppId
            ),
            "单课" to MemberSingleItemCatalogFragment.newInstance(
                resourceId,
                imgUrl,
                title,
                shopId,
                contentAppId
            )
        )
        // mapOf keeps insertion order, so the pager gets the column page first and the single page
        // second, matching positions 0 and 1 used everywhere else. The map keys are not passed to
        // the pager.
        getCachedView<CusViewPager>(R.id.tab_pager)!!.setupFragments(
            childFragmentManager,
            *fragmentMap.values.toTypedArray()
        )
        // 该按钮位于宿主 Activity 的布局中
        activity?.findViewById<TextView>(R.id.tv_catalog_action)?.setOnClick {
            // The button lives in the activity's layout, so each click is routed to whichever
            // child page the pager is currently showing.
            if (getCachedView<CusViewPager>(R.id.tab_pager)!!.currentItem == 0) {
                (childFragmentManager.fragments[0] as IxdeLiaCatalogFragment).onCatalogActionClick()
            } else {
                (childFragmentManager.fragments[1] as MemberSingleItemCatalogFragment).onCatalogActionClick()
            }
        }
    }

    /**
     * 当前为专栏页时返回其数据，单课页返回 null
     */
    fun getIxdeLiaModel(): IxdeLiaModel? {
        return if (getCachedView<CusViewPager>(R.id.tab_pager)!!.currentItem == 0) {
            (childFragmentManager.fragments[0] as IxdeLiaCatalogFragment).getIxdeLiaModel()
        } else {
            null
        }

    }

    /**
     * Uses a safe call on the pager, so nothing is refreshed once the view is gone. Otherwise it
     * refreshes only the child at the current position.
     */
    fun refreshCurrentFragment() {
        getCachedView<CusViewPager>(R.id.tab_pager)?.let {
            if (it.currentItem == 0) {
                (childFragmentManager.fragments[0] as IxdeLiaCatalogFragment).refresh()
            } else {
                (childFragmentManager.fragments[1] as MemberSingleItemCatalogFragment).refresh()
            }
        }

    }

    /**
     * The cached entry is cast without a check. When view is null, before onCreateView or after
     * onDestroyView, it returns null and caches nothing.
     */
    private fun <T : View> getCachedView(id: Int): T? {
        return viewCache[id] as? T ?: view?.findViewById<T>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
