/*
 * Shows a fixed set of message groups in a RecyclerView, reloads them through MessagePresenter and
 * sends a tap on each group to a list screen or another module. initData builds the adapter and
 * fills it with six local seed groups first, then the presenter's groups result replaces them.
 * Pull-to-refresh, the state view's retry and events 4082 and 4085 all call presenter.refresh, and
 * the result comes back through the same observer. noticeGroupItems and adapter.items are always
 * assigned together, so a clicked position indexes the list on screen.
 */
package com.valvoza.merchant.ui.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.popup.QMUIListPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.analytics.trackGlobalEvent
import app.ext2.Event
import ui.dp2px
import com.valvoza.base.tools.ext.linearLayout
import app.ext2.onClick
import app.ext2.string
import app.ext2.toastText
import app.refresh.notch.applyHeaderNotch
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import app.analytics.trackViewScreenForFragment
import app.comment.CommentNavigator
import app.feedback2.FeedbackNavigator
import com.valvoza.merchant.ui.message.R
import com.valvoza.merchant.ui.message.adapter.MessageGroupItemBinder
import com.valvoza.merchant.ui.message.model.MsgGroupItem
import com.valvoza.merchant.ui.message.presenter.MessagePresenter
import com.valvoza.merchant.ui.order.OrderUIApi
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.support.v4.startActivity

class MessageFragment:BaseLazyFragment() {

    /**
     * Stays null until initData runs, and onEvent checks it so that events arriving before the
     * view is set up are ignored.
     */
    var adapter:MultiTypeAdapter?=null
    /**
     * Built once on first access, so event 4082 puts back the same MsgGroupItem instances,
     * including any count already cleared on them. The tabIndex values 1, 3, 4, 5, 6 and 7 are
     * passed on as the group id.
     */
    private val initData by lazy {
         arrayListOf(
                 MsgGroupItem().apply { tabIndex=1 ; name = string(R.string.msg_product_item_name)},
                 MsgGroupItem().apply { tabIndex=3 ;  name = string(R.string.msg_shop_item_name)},
                 MsgGroupItem().apply { tabIndex=4 ; name = string(R.string.msg_user_feedback_item_name)},
                 MsgGroupItem().apply { tabIndex=5 ; name = string(R.string.msg_comment_item_name)},
                 MsgGroupItem().apply { tabIndex=6 ; name = string(R.string.msg_order_item_name)},
                 MsgGroupItem().apply { tabIndex=7 ; name = string(R.string.msg_notice_item_name)}
         )
    }

    private val presenter by lazy { getPresenter(MessagePresenter::class.java) }

    /**
     * Starts empty. The click handler clears the count at the clicked position in this list.
     */
    private var noticeGroupItems: List<MsgGroupItem>  = emptyList()

    override fun <T : Any?> onEvent(event: Event<T>) {
        super.onEvent(event)

        when(event?.code ){
            // Resets the screen to the seed groups and shows the loading state while the presenter
            // reloads.
            4082->{
                if (adapter!=null){
                    noticeGroupItems = initData
                    adapter!!.items=noticeGroupItems
                    adapter!!.notifyDataSetChanged()
                    presenter.refresh()
                    stateViewLoading()
                }
            }

            // Reloads without replacing the current items and without showing the loading state.
            4085->{
                if (adapter!=null){
                    presenter.refresh()
                }
            }

        }
    }
    /**
     * The retried result arrives through the groupsResult and failureResult observers set up in
     * initData.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.refresh()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Records the screen view only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser){
            trackViewScreenForFragment(this, "page_submodule" to "消息" ,"page_name" to "消息")
        }

    }

    override fun getLayoutId(): Int =R.layout.message_fragment_main

    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).applyHeaderNotch()

        adapter=MultiTypeAdapter()
        val itemBind=MessageGroupItemBinder()
        adapter!!.register(MsgGroupItem::class.java,itemBind)
        val recyclerView=requireView().findViewById<RecyclerView>(R.id.message_main_recyclerView)
        recyclerView.linearLayout(RecyclerView.VERTICAL)
        recyclerView.adapter=adapter


        // Each branch needs both tabIndex and the localized name to match. A group whose name
        // differs gets no navigation, but its count is still cleared. Groups 4, 5 and 6 call
        // loadList with their id before opening another module. Groups 1, 3 and 7 open
        // MessageListActivity with a title extra and an id extra. Group 7 sends no global event.
        itemBind.setOnItemClickListener { data, position ->
            if (data.tabIndex==1 && data.name==string(R.string.msg_product_item_name)) {//产品动态
                trackViewScreenForFragment(this, "page_submodule" to "消息" ,"page_name" to "消息_产品动态")
                trackGlobalEvent(eventId = "news-pro")
                startActivity<MessageListActivity>("title" to data.name, "msg_group_id" to data.tabIndex)
            }else if (data.tabIndex==3 && data.name==string(R.string.msg_shop_item_name)) {//店铺动态
                trackViewScreenForFragment(this, "page_submodule" to "消息" ,"page_name" to "消息_店铺动态")
                trackGlobalEvent(eventId = "news-shop")
                startActivity<MessageListActivity>("title" to data.name, "msg_group_id" to data.tabIndex)
            }else if (data.tabIndex==4 && data.name==string(R.string.msg_user_feedback_item_name)) {//用户反馈
                trackViewScreenForFragment(this, "page_submodule" to "消息" ,"page_name" to "消息_用户反馈")
                trackGlobalEvent(eventId = "news-feed")
                presenter.loadList(msgGroupId = data.tabIndex)
                FeedbackNavigator.openFeedbackManage()
            }else if (data.tabIndex==5 && data.name==string(R.string.msg_comment_item_name)) {//评论回复
                trackViewScreenForFragment(this, "page_submodule" to "消息" ,"page_name" to "消息_互动消息")
                trackGlobalEvent(eventId = "news-comment")
                presenter.loadList(msgGroupId = data.tabIndex)
                CommentNavigator.openCommentManage()
            }else if (data.tabIndex==6 && data.name==string(R.string.msg_order_item_name)) {//订单消息
                trackViewScreenForFragment(this, "page_submodule" to "消息" ,"page_name" to "消息_订单消息")
                trackGlobalEvent(eventId = "news-oder")
                presenter.loadList(msgGroupId = data.tabIndex)
                OrderUIApi.jumpOrder(-1, "")
            }else if (data.tabIndex==7 && data.name==string(R.string.msg_notice_item_name)) {//平台通知
                trackViewScreenForFragment(this, "page_submodule" to "消息" ,"page_name" to "消息_通知消息")
                startActivity<MessageListActivity>("title" to data.name, "msg_group_id" to data.tabIndex)
            }
            // Clears the badge only in the local list and redraws it. Nothing shown here sends the
            // change to the server.
            noticeGroupItems[position].count=0
            adapter!!.notifyDataSetChanged()
        }


        // Shows the seed groups right away, so the list is not empty while the first refresh is
        // pending.
        noticeGroupItems = initData
        adapter!!.items=noticeGroupItems
        adapter!!.notifyDataSetChanged()

        presenter.refresh()

        // Stops the pull-to-refresh animation, switches to the content state, and replaces the
        // list with the presenter's groups. The first component of the result is ignored.
        presenter.groupsResult().observe(this){ (_,data )->
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            stateViewContent()
            noticeGroupItems=data
            adapter!!.items=noticeGroupItems
            adapter!!.notifyDataSetChanged()
        }
        // Shows the error state with the failure's code and message.
        presenter.failureResult().observe(this){
            stateViewError(it.code, it.message)
        }


        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            presenter.refresh()
        }

        val popup_menuImage= requireView().findViewById<ImageView>(R.id.right_menu)
        popup_menuImage.onClick {
            // The popup is built on the first tap and then reused for later taps.
            if ( menuPopup==null){
                menuPopup =QMUIListPopup(requireActivity(), 1, object : BaseAdapter() {

                    private var  items= arrayListOf("全部已读", "通知设置")
                    override fun getCount(): Int = items.size

                    override fun getItem(position: Int): Any {
                        return items[position]
                    }

                    override fun getItemId(position: Int): Long {
                        return position.toLong()
                    }

                    // Inflates a row and sets its text and icon. Position 0 gets the has-read icon
                    // and the other position gets the notify icon. A recycled view is returned
                    // without changes.
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                        var convertView = convertView
                        if (convertView == null) {
                            convertView = LayoutInflater.from(context).inflate(R.layout.message_item_menu, parent, false)
                            val textView = convertView!!.findViewById<TextView>(R.id.text)
                            textView.text = getItem(position).toString()
                            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (position==0)
                                R.mipmap.message_ic_menu_has_read else R.mipmap.message_ic_menu_notify, 0, 0, 0)
                        }
                        return convertView
                    }
                })
                // The popup measures 122 by 101 dp. Row 0 marks all messages read and refreshes on
                // success. On failure it shows a toast only if the exception is a
                // BaseViewModel.Failure. Row 1 opens notification settings.
                menuPopup!!.create(dp2px(122f), dp2px(101f), AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (position==0){
                        //全部已读
                        presenter.markAllRead().observe(this){ result->
                            if (result.isSuccess){
                                presenter.refresh()
                            }else{
                                result.exceptionOrNull()?.let {
                                    if (it is BaseViewModel.Failure) {
                                        toastText(it.message)
                                    }
                                }
                            }
                        }
                    }else if (position==1){
                        //通知设置
                        UserCenterUIApi.openNotificationSettings()
                    }

                    // Dismisses the popup after either choice, then reports the click to Sensors
                    // auto-tracking, because this listener is set by hand.
                    menuPopup!!.dismiss()
                    SensorsDataAutoTrackHelper.trackListView(parent,view,position)

                })
                // Shifts the popup 20 dp to the left of the anchor image.
                menuPopup!!.setPositionOffsetX(-dp2px(20f))
            }

            menuPopup!!.show(it)
        }
    }
    /**
     * Stays null until the menu image is first tapped.
     */
    private var menuPopup:QMUIListPopup?=null
    /**
     * Returning true registers the fragment for events, so onEvent receives codes 4082 and 4085.
     */
    override fun isRegisterEventBus(): Boolean =true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
