/*
 * Shows the shops passed in under the "list" argument as a list with one header row, and gates the
 * account merge on every shop having `featured` set. When none are blocked, the next button opens
 * BatchAccountMergeInfoActivity with the same list and `dialogType`. Cancelling goes through
 * CommonDialog3, whose callback posts a FinishEvent to the shared MergeEventHub bus. This activity
 * watches that bus and closes itself when an event says `shouldFinish`. `initPage` must load
 * arguments before building views, because the adapter items are built from `dataList`.
 */
package com.valvoza.merchant.ui.user.center

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.toast.ToastUtils
import app.ext2.getIntArgument
import app.ext2.getListArgument
import app.ext2.makeBold
import app.ext2.observeEvent
import app.ext2.onSingleClick
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.tools.ext.setupLayoutManager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.R
import com.valvoza.merchant.ui.user.center.binder.AccountMergeBinder
import com.valvoza.merchant.ui.user.center.binder.StringHeaderBinder
import com.valvoza.merchant.ui.user.center.dialog.CommonDialog3
import com.valvoza.merchant.ui.user.center.model.SingeShopItem
import me.drakeet.multitype.MultiTypeAdapter

class BatchAccountMergeActivity :  BaseActivity() {

    private val adapter = MultiTypeAdapter()

    /**
     * Filled only by `loadArguments`; it both feeds the adapter and is forwarded unchanged to the
     * next screen.
     */
    var dataList: ArrayList<SingeShopItem> = arrayListOf()

    /**
     * Stays -1 when the argument is absent and is passed on as-is.
     */
    var dialogType: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_batch_account_merge
    }

    override fun initPage() {
        super.initPage()
        setStatusBarTransparent(this)
        setStatusBarPadding(this, findViewById<LinearLayout>(R.id.batchAccountMergeContainer))
        loadArguments()
        initViews()
        initListener()
        initObserver()
    }

    private fun initObserver() {
        // Tied to this activity's lifecycle, so any screen posting to the hub can close this one
        // too.
        MergeEventHub.bus.liveData().observeEvent(this) {
            if (it.shouldFinish){
                finish()
            }
        }
    }

    private fun initRecyclerView() {
        adapter.register(String::class.java, StringHeaderBinder())
        adapter.register(SingeShopItem::class.java, AccountMergeBinder())
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setupLayoutManager()
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val list = mutableListOf<Any>()
        // The header item is a String, so the type registration sends it to StringHeaderBinder;
        // shop rows follow it at positions 1 and onward.
        list.add("头部")
        list.addAll(dataList)
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    private fun loadArguments() {
        dataList.clear()
        // A missing list becomes empty, so the page shows only the header.
        dataList.addAll(getListArgument<SingeShopItem>("list") ?: arrayListOf())
        dialogType = getIntArgument("dialogType") ?: -1
    }

    private fun initListener() {
        findViewById<ShapeRelativeLayout>(R.id.nextStepBtn)
            .onSingleClick {
                // Shops that still block the merge
                val unDoList = dataList.filter { !it.featured }
                // For three shops where one has `featured` false, the toast appears and nothing
                // opens. An empty list passes this check and proceeds.
                if (unDoList.isNotEmpty()){
                    ToastUtils.show("你有未完成订单\n完成后可进行【帐号合并】")
                }else{
                    val intent = Intent()
                    intent.setClass(this, BatchAccountMergeInfoActivity::class.java)
                    intent.putExtra("list", dataList)
                    intent.putExtra("dialogType", dialogType)
                    startActivity(intent)
                }
            }
        findViewById<ImageView>(R.id.backIcon)
            .onSingleClick {
                onBackPressed()
            }
        findViewById<ShapeRelativeLayout>(R.id.srlCancel)
            .onSingleClick {
                CommonDialog3.show {
                    // Runs only from the dialog's callback.
                    MergeEventHub.bus.liveData().postValue(FinishEvent())
                }
            }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvConfirm).makeBold()
        findViewById<TextView>(R.id.tvGiveUp).makeBold()
        findViewById<TextView>(R.id.titleName).makeBold()
        initRecyclerView()
    }
}
