/*
 * Binds each AssociateItem into its list row: the logo through Glide, and name and count as text.
 * The item's selected and payed flags are not read here.
 */
package com.valvoza.merchant.ui.account.fragment.associate.binder

import com.bumptech.glide.Glide
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.databinding.AcuLayoutAssociateCourseBinding
import com.valvoza.merchant.ui.account.fragment.associate.model.AssociateItem

/** A row of the associated-course list: logo, name and course count. */
class CourseBinder2 : MultiTypeBinder<AssociateItem>() {

    override fun getLayoutId(): Int = AccountResources.LayoutIds.acu_layout_associate_course

    override fun AdapterHolder.onBindData(data: AssociateItem, position: Int) {
        // ViewBinding.bind finds the views by id on the recycled itemView at every bind, so the
        // row layout must contain ivHeader, tvContent and tvCount.
        val binding = AcuLayoutAssociateCourseBinding.bind(itemView)
        // Glide.with(itemView) ties the load to the view, and into() replaces any earlier load on
        // the recycled ImageView.
        Glide.with(itemView).load(data.logo).into(binding.ivHeader)
        binding.tvContent.text = data.name
        binding.tvCount.text = data.count
    }
}
