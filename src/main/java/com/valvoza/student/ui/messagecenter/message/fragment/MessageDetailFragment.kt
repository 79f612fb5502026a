/*
 * Shows a paged list of messages of one type, grouped under header strings. initView registers
 * binders on the adapter, wires the refresh layout's two callbacks and starts the first load.
 * onRefresh resets paging and reloads with state 1, and onLoadMore advances the page and appends.
 * loadMessages fetches a page on Dispatchers.IO and flattens it into the shared items list, mixing
 * String headers with MessageItem rows, so the adapter picks a binder by each element's class.
 */
package com.valvoza.student.ui.messagecenter.message.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.scwang.smartrefresh.layout.api.j
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import app.storage.AppContextHolder
import com.valvoza.base.tools.ext.*
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.message.model.MessageItem
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.messagecenter.message.MessagePresenter
import com.valvoza.xecommon.utils.NetworkUtils2
import kotlinx.android.synthetic.main.fragment_message_detail.*
import kotlinx.android.synthetic.main.item_message_detail_circle.*
import kotlinx.android.synthetic.main.item_message_detail_cl.*
import kotlinx.android.synthetic.main.item_message_detail_group.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.g
import com.valvoza.student.ui.search.R as SearchR
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.visible

/**
 * type is sent with every page request and is read when binders are registered and when each row
 * is bound.
 */
class MessageDetailFragment(val type: Int) : BaseFragment() {

    /**
     * Holds String headers and MessageItem rows in display order; it grows across pages and is
     * cleared only by a state-1 load.
     */
    private var items: MutableList<Any> = mutableListOf()
    private lateinit var infoAdapter: g
    private val presenter by lazy { ViewModelProvider(this).get(MessagePresenter::class.java) }
    /**
     * groupTime of the last appended row; keeping it across pages stops a group that spans two
     * pages from getting a second header.
     */
    private var lastId: String = ""
    /**
     * One-based; raised before a load-more and lowered again when that load returns null, so the
     * failed page is asked for again next time.
     */
    private var page = 1

    /**
     * state 1 clears the list first and takes the refresh branch of the layout calls; any other
     * value appends.
     */
    private fun loadMessages(state: Int = 0) {
        lifecycleScope.launch {
            if (state == 1) {
                items.clear()
                infoAdapter.notifyDataSetChanged()
                msgdetailRefreshLayout.a0(true)
            }
            // Only the presenter call runs on IO; the rest of the coroutine resumes on
            // lifecycleScope's main dispatcher.
            val data = withContext(Dispatchers.IO) { presenter.getMessageList(type, page) }
            if (data == null) {
                // Undoes onLoadMore's increment; on page 1 the page number is left as it is.
                if (page > 1) page--
                if (state == 1) {
                    msgdetailRefreshLayout.Q()
                } else {
                    msgdetailRefreshLayout.w()
                }
                return@launch
            }
            data?.let {
                // The empty view appears only for an empty first page; an empty later page falls
                // through and adds no rows.
                if (it.list.isNullOrEmpty() && page == 1) {
                    withContext(Dispatchers.Main) {
                        emptyContainer.visible()
                        msgdetail_container.gone()
                        if (state == 1) {
                            msgdetailRefreshLayout.Q()
                        } else {
                            msgdetailRefreshLayout.w()
                        }
                    }
                    return@launch
                }
                // a group title is inserted whenever the group key changes
                it.list.forEach { item ->
                    if (item.groupTime != lastId) {
                        lastId = item.groupTime!!
                        items.add(lastId)
                    }
                    items.add(item)
                }
                withContext(Dispatchers.Main) {
                    if (it.isEnd == 1) {
                        // The end marker is a String, so StringItemBinder renders it the same way
                        // as a group header.
                        items.add("暂时没有更多了")
                    }
                    emptyContainer.gone()
                    msgdetail_container.visible()
                    // The whole list is passed each time, followed by a full data-set change
                    // notification.
                    infoAdapter.r(items)
                    infoAdapter.notifyDataSetChanged()
                    if (state == 1) {
                        msgdetailRefreshLayout.Q()
                    } else {
                        msgdetailRefreshLayout.w()
                    }
                    if (it.isEnd == 1) {
                        // a0 gets true at the start of each refresh and false only once the
                        // response has isEnd equal to 1.
                        msgdetailRefreshLayout.a0(false)
                    }
                }
            }
        }
    }

    private fun refresh() {
        loadMessages(1)
    }

    private fun loadMore() {
        loadMessages()
    }

    /**
     * Without clearing lastId, a first row whose groupTime matched the old key would show no
     * header after the refresh.
     */
    private fun onRefresh(refreshLayout: j) {
        page = 1
        lastId = ""
        refresh()
    }

    /**
     * The increment comes before the request; loadMessages reverses it if the response is null.
     */
    private fun onLoadMore(refreshLayout: j) {
        page++
        loadMore()
    }

    private fun initView() {
        // When offline, the no-network image and text are shown, but setup continues and the first
        // page is still requested.
        if (!NetworkUtils2.isConnected(AppContextHolder.getContext())) {
            emptyImage.setImageResource(R.mipmap.ic_no_network)
            emptyText.text = "无互联网连接"
            emptyContainer.visible()
            msgdetail_container.gone()
        }

        val adapter = g()
        // Two element classes are registered; the MessageItem binder is chosen once per fragment
        // from type.
        adapter.m(String::class.java, StringItemBinder())
        if (type == 4) {
            adapter.m(MessageItem::class.java, MessageDetailCircleItemBinder())
        } else {
            adapter.m(MessageItem::class.java, MessageDetailCLItemBinder())
        }
        infoAdapter = adapter

        // The first load runs with page 1 and takes the append branch; infoAdapter is already
        // assigned here, which loadMessages needs because it is lateinit.
        loadMore()
        msgdetailRecyclerView.apply {
            linear()
            this.adapter = infoAdapter
        }
        msgdetailRefreshLayout.apply {
            M {
                onRefresh(it)
            }
            h0 {
                onLoadMore(it)
            }
        }
    }


    override fun onViewInit() {
        super.onViewInit()
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_detail
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Renders both group headers and the end-of-list text.
     */
    inner class StringItemBinder : MultiTypeBinder<String>() {

        override fun getItemLayoutId(): Int {
            return R.layout.item_message_detail_group
        }

        override fun AdapterHolder.bindData(data: String, p: Int) {
            groupTitle.text = data
        }

    }

    inner class MessageDetailCircleItemBinder : MultiTypeBinder<MessageItem>() {

        override fun getItemLayoutId(): Int {
            return R.layout.item_message_detail_circle
        }

        override fun AdapterHolder.bindData(data: MessageItem, p: Int) {
            circleTitle.text = data.title
            circleContent.text = data.content
            // resourceType 11 selects the large placeholder; the chosen resource goes into both
            // loadImage arguments after the URL.
            val size = if (data.resourceType == 11) {
                SearchR.mipmap.ic_placeholder_large
            } else {
                SearchR.mipmap.ic_placeholder
            }
            shopLogo.loadImage(data.shopLogo, size, size, circleCrop = false)
            itemView.onClick {
                // Only jumpState 1 reacts to a tap; any other value does nothing.
                when (data.jumpState) {
                    1 -> {
                        // The fragment's own loading indicator is shown here and hidden in both
                        // callbacks given to jumpToCourse, while the router options pass
                        // showLoading false.
                        this@MessageDetailFragment.showLoading()
                        // Unlike the CL binder, this one sends an empty alias, title and image
                        // URL, plus a contentId and explicit JumpToCourseOptions.
                        CommonUIApi.getRouter()?.jumpToCourse(
                            requireActivity(),
                            CourseOptionsFactory.buildCourseMetadata(
                                resourceId = data.resourceId,
                                alias = "",
                                contentId = data.contentId,
                                productId = data.productId,
                                resourceType = data.resourceType,
                                title = "",
                                imgUrl = "",
                                appId = data.appId
                            ),
                            JumpToCourseOptions(
                                showLoading = false,
                                bigClassOptions = CourseOptionsFactory.defaultBigClassOptions()
                            ),
                            {
                                this@MessageDetailFragment.hideLoading()
                            },
                            {
                                this@MessageDetailFragment.hideLoading()
                            }
                        )
                    }
                }
            }
        }

    }

    inner class MessageDetailCLItemBinder : MultiTypeBinder<MessageItem>() {

        override fun getItemLayoutId(): Int {
            return R.layout.item_message_detail_cl
        }

        override fun AdapterHolder.bindData(data: MessageItem, p: Int) {
            // type is fixed for the fragment, so every row of a type-3 list gets this label and
            // other types keep the layout's text.
            if (type == 3) {
                crAction.text = "去直播间"
            }
            crTitle.text = data.title
            crContent.text = data.content
            val size = if (data.resourceType == 11) {
                SearchR.mipmap.ic_placeholder_large
            } else {
                SearchR.mipmap.ic_placeholder
            }
            crleftImg.loadImage(data.imgUrl, size, size, circleCrop = false)
            crShoplogo.loadImage(data.shopLogo, size, size, circleCrop = false)

            itemView.onClick {
                when (data.jumpState) {
                    1 -> {
                        // Passes the nullable activity and no options or callbacks, so no loading
                        // indicator is shown around this jump.
                        CommonUIApi.getRouter()?.jumpToCourse(
                            activity,
                            CourseOptionsFactory.buildCourseMetadata(
                                resourceId = data.resourceId,
                                productId = data.productId,
                                resourceType = data.resourceType,
                                title = data.title,
                                imgUrl = data.imgUrl,
                                appId = data.appId
                            )
                        )
                    }
                }
            }
        }

    }

}
