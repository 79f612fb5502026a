/*
 * Inflates the shop data board from a ViewStub once its first data arrives, then keeps the board
 * updated. DataBoardSource loads data into a channel. The first emission only inflates the stub;
 * the stub's inflate listener then binds DataBoardView and draws the current value, and later
 * emissions update the view directly. Bus events reload the board or reset its title, and
 * destroying the owner clears the inflated flag and unregisters from the bus.
 */
package com.valvoza.merchant.ui.shop.board

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.log.Logger
import app.ext2.Event as BusEvent
import app.ext2.show
import app.base.contract.EventBusAware
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.shop.DataBoardHost
import com.valvoza.merchant.ui.shop.ShopEvents
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @param lifecycleOwner LifecycleOwner 不能空
 * @param viewStub 数据看板的 ViewStub
 * @param visibilityListener ViewStub 填充完成后回调 true
 */
class DataBoardManager(
    val lifecycleOwner: LifecycleOwner,
    val viewStub: ViewStub?,
    val visibilityListener: ((Boolean) -> Unit)?
) :
    DefaultLifecycleObserver, DataBoardHost, EventBusAware {

    /** 数据看板数据 */
    private val dataBoardSource by lazy {
        DataBoardSource(lifecycleOwner)
    }

    /** 数据看板 view */
    private val dataBoardView by lazy {
        DataBoardView(dataBoardSource)
    }

    /** viewStub 是否已经填充 */
    private var inflated = false

    init {
        Logger.log("经营端-店铺数据看板：$lifecycleOwner, $viewStub")
        lifecycleOwner.lifecycle.addObserver(this)

        registerEventBus(this)

        // The inflate listener has to be set before data is observed, otherwise the first emission
        // could inflate the stub without binding the view.
        setupInflateListener()

        observeBoardData()

        dataBoardSource.getDataBoard(isShowLoading = false)

    }

    private fun observeBoardData() {
        dataBoardSource.channel.observe(lifecycleOwner) { boardData ->
            if (inflated.not()) {
                try {
                    viewStub?.inflate()
                } catch (e: Exception) {
                    Logger.log("viewStub 实例化失败：${e.message}")
                }
            } else {
                dataBoardView.rootView?.show()

                dataBoardView.updateView(boardData)
            }
        }
    }

    private fun setupInflateListener() {
        viewStub?.setOnInflateListener { stub, inflated ->
            onViewInflated(stub, inflated)
        }
    }

    private fun onViewInflated(stub: ViewStub?, inflated: View) {
        // The parameter named inflated shadows this flag, hence the explicit this.
        this.inflated = true

        val boardData = dataBoardSource.channel.value
        dataBoardView.bindRootView(inflated)
        dataBoardView.updateView(boardData, true)
        visibilityListener?.invoke(true)
    }

    override fun getBoardView(): View? {
        return dataBoardView.rootView
    }

    override fun isInflated(): Boolean {
        return inflated
    }

    override fun bindVisibilityListener(visibility: ((Boolean) -> Unit)?) {
        // The listener is not stored here; it goes along with a fresh getDataBoard request.
        dataBoardSource.getDataBoard(visibility, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onEvent(event: BusEvent<T>?) {
    }

    @Subscribe
    fun <T> onEventDefault(event: BusEvent<T>?) {
        // Runs on the posting thread. The refresh code or 4082 reloads the data, and 4083 rereads
        // the shop name into the title.
        val eventCode = event?.code
        if (eventCode == ShopEvents.refreshEventCode() || eventCode == 4082) {
            dataBoardView.loadData()
        } else if (eventCode == 4083) {
            dataBoardView.setTitle(ShopInfoManager.shopInfo.shopName)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun <T> onEventSticky(event: BusEvent<T>?) {
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        inflated = false
        unregisterEventBus(this)
    }
}
