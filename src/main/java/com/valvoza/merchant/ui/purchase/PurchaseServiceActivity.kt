package com.valvoza.merchant.ui.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.billing.model.PackageListResponse
import app.ext2.RecyclerUtils
import app.ext2.StatusBarUtils
import app.ext2.formatMoneyPlain
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The service market: the shop, its version and the service packages on sale ("title" names the page,
 * "componentId" the package to open on). The version cards, cart and confirm pieces come with their own screens.
 */
class PurchaseServiceActivity : BaseActivity() {

    class ServicePresenter : BasePresenter() {
        val packages = MutableLiveData<BaseViewModel.Success<List<PackageListResponse.Data.Package>>>()
        val failure = MutableLiveData<BaseViewModel.Failure>()

        fun load() = request(packages, failure) { PurchaseApi.show_module_package()?.packageX.orEmpty() }
    }

    class PackageBinder : ItemViewBinder<PackageListResponse.Data.Package, PackageBinder.Holder>() {
        class Holder(v: View) : RecyclerView.ViewHolder(v) {
            val name: TextView = v.findViewById(R.id.name)
            val desc: TextView = v.findViewById(R.id.time)
            val money: TextView = v.findViewById(R.id.money)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            Holder(inflater.inflate(R.layout.pch_item_service_package, parent, false))

        override fun onBindViewHolder(holder: Holder, item: PackageListResponse.Data.Package) {
            holder.name.text = item.name
            holder.desc.text = item.shortDescrb.orEmpty()
            holder.money.text = "¥ ${item.price.formatMoneyPlain()}"
        }
    }

    private val presenter by lazy { getPresenter(ServicePresenter::class.java) }

    override fun getLayoutId(): Int = R.layout.pch_activity_purchase_service

    override fun initData() {
        StatusBarUtils.setup(this)
        title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.shopName).text = ShopInfoManager.shopInfo.shopName
        findViewById<TextView>(R.id.versionName).text = ShopInfoManager.shopInfo.shopTypeName
        findViewById<TextView>(R.id.limitTime).text = ShopInfoManager.shopInfo.limitTime
        val adapter = MultiTypeAdapter().apply { register(PackageListResponse.Data.Package::class.java, PackageBinder()) }
        findViewById<RecyclerView>(R.id.versionRv).let {
            RecyclerUtils.setLinearLayoutManager(it)
            it.adapter = adapter
        }
        presenter.packages.observe(this, Observer {
            adapter.items = it.data
            adapter.notifyDataSetChanged()
            if (it.data.isEmpty()) stateViewEmpty() else stateViewContent()
        })
        presenter.failure.observe(this, Observer { stateViewError(it.error, it.message) })
        presenter.load()
    }

    override fun onStateViewRetryListener() {
        presenter.load()
    }
}
