/*
 * Shows one state's courses for a column, big column or membership in a lazily loaded fragment.
 * initData reads the resource id, type and state from the arguments, asks this fragment's
 * KnowListPresenter to load them, and binds each emitted page to the list, showing only titles.
 */
package com.valvoza.merchant.ui.knowledge

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.bind
import com.valvoza.base.tools.ext.layoutManager
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter

/** One sale state's courses of a column, big column or membership (arguments from KnowManagerActivity). */
class KnowManagerFragment : BaseLazyFragment() {
    /**
     * Scoped to this fragment, so each instance keeps its own presenter and data.
     */
    private val presenter by lazy { ViewModelProviders.of(this)[KnowListPresenter::class.java] }

    override fun getLayoutId(): Int = R.layout.kld_fragment_manager

    override fun initData() {
        super.initData()
        // requireArguments throws if the fragment was created without arguments.
        val args = requireArguments()
        // Each emitted page is bound again through layoutManager().bind with that page's data.
        presenter.columnItems.observe(this, Observer { page ->
            requireView().findViewById<RecyclerView>(R.id.kld_manage_list).layoutManager()
                .bind(page.data, R.layout.kld_item_dialog_list) { h, item, _ -> h.setText(R.id.tv, item.title) }
        })
        // A missing resource_id is passed as empty rather than null. A missing type or state reads
        // as 0, Bundle.getInt's default.
        presenter.loadColumnItems(
            args.getString("resource_id").orEmpty(),
            args.getInt("resource_type"),
            args.getInt("state_id")
        )
    }
}
