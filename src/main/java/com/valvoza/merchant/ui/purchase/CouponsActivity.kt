/*
 * Shows a coupon list by reading a packages list and a coupons list from the launch arguments and
 * passing both, with a choose flag, to a CouponsListFragment in the layout's container. initData
 * fixes the order: status bar styling, then initArguments, then setupView, so the bundle is built
 * from lists already loaded.
 */
package com.valvoza.merchant.ui.purchase

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.ext2.StatusBarUtils
import app.ext2.serializableArgument
import com.valvoza.base.ui.base.BaseActivity
import component.bridge.clearCallback
import kotlinx.android.synthetic.main.pch_activity_coupon_main.*

class CouponsActivity: BaseActivity() {

    var list: ArrayList<PackageItem>? = null

    var list2: ArrayList<CouponEntry>? = null

    private fun setupView() {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment = CouponsListFragment()
        val bundle:Bundle = Bundle()
        bundle.putBoolean("ischoosecoupons",true)
        bundle.putSerializable(PARAM_PACKAGES_LIST, list)
        bundle.putSerializable(PARAM_COUPONS_LIST, list2)
        fragment.arguments = bundle
        transaction.add(R.id.fragment_container, fragment)
        transaction.commit()
    }

    private fun initArguments() {
        // The as? cast yields null instead of throwing when an argument is absent or not an
        // ArrayList, and element types go unchecked because of generic erasure.
        list = serializableArgument(PARAM_PACKAGES_LIST) as? ArrayList<PackageItem>
        list2 = serializableArgument(PARAM_COUPONS_LIST) as? ArrayList<CouponEntry>
        println("测试"+list?.size)
    }

    companion object {

        /**
         * The same keys are read from the activity's arguments and written into the fragment's
         * bundle.
         */
        const val PARAM_PACKAGES_LIST = "packages"

        const val PARAM_COUPONS_LIST = "coupons"
    }

    override fun onDestroy() {
        super.onDestroy()
        this.clearCallback()
    }


    override fun getLayoutId(): Int {
        return R.layout.pch_activity_coupon_main
    }

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setContentPadding(this, contentLayout)
        initArguments()
        setupView()
    }
}
