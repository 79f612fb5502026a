/*
 * Shows the chat forum as a bottom-anchored list and passes row actions (resend, quote, recall,
 * open content) to other screens through shared LiveData in the companion object. initData does
 * all the setup. It builds the binders and adapter and sets the reversed layout manager. It then
 * subscribes to ChatDataController and ChatAtDataController, and only then asks for a first push,
 * so the initial list reaches a registered observer. isPopShow is set by both binders' popup
 * callbacks and stops real-time updates from scrolling while a popup is open.
 */
package com.valvoza.student.ui.bigclass.im.ui

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.click
import app.ext2.hide
import app.ext2.isShow
import app.ext2.showOrHide
import bigclass.adapters.ForumEnterTipAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.im.binder.ChatForumMyBinder
import com.valvoza.student.ui.bigclass.im.binder.ChatForumOtherBinder
import com.valvoza.student.ui.bigclass.manager.ChatAtDataController
import com.valvoza.student.ui.bigclass.manager.ChatDataController
import kotlinx.android.synthetic.main.bigclass_fragment_forum.*
import me.drakeet.multitype.MultiTypeAdapter

class ForumFragment : BaseLazyFragment() {
    private lateinit var listAdapter: MultiTypeAdapter
    // 弹窗显示中，不自动滚动
    private var isPopShow = false;

    /**
     * These LiveData are static and outlive any one fragment. resetState swaps in fresh instances,
     * which detaches earlier observers, drops stale values and turns popups back on.
     */
    companion object {
        var resendMessage = MutableLiveData<ChatForumMessage>()
        var recallMessage = MutableLiveData<ChatForumMessage>()
        var quoteMessage = MutableLiveData<ChatForumMessage>()
        var contentMessage = MutableLiveData<ChatForumMessage>()

        /**
         * Read by ChatForumMyBinder through its first lambda each time it asks, so a change
         * applies without rebinding rows.
         */
        var popEnabled = true

        fun resetState() {
            resendMessage = MutableLiveData()
            recallMessage = MutableLiveData()
            quoteMessage = MutableLiveData()
            contentMessage = MutableLiveData()
            popEnabled = true
        }
    }

    /**
     * The cast only holds after initData has installed a LinearLayoutManager.
     */
    private val mLayoutManager: LinearLayoutManager
        get() = mForumRecyclerView.layoutManager as LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.bigclass_fragment_forum
    }

    override fun initData() {
        // postValue lets callbacks come from any thread. If several values are posted before the
        // main thread runs, observers get only the last one.
        val binderMy = ChatForumMyBinder({
            return@ChatForumMyBinder popEnabled
        },{ chatForumMessage: ChatForumMessage, _: Int ->
            resendMessage.postValue(chatForumMessage)
        },{ forumMessage: ChatForumMessage, _: Int ->
            quoteMessage.postValue(forumMessage)
        },{isPopShow = it}, { chatForumMessage: ChatForumMessage ->
            recallMessage.postValue(chatForumMessage)
        })
        val binderOther = ChatForumOtherBinder({ chatForumMessage: ChatForumMessage, position: Int ->
            quoteMessage.postValue(chatForumMessage)
        },{forumMessage, _ ->
            contentMessage.postValue(forumMessage)
        },{isPopShow = it},{it ->
            if (it){
                if (atView.isShow) atView.hide()
            }
        })

        var adapter = MultiTypeAdapter()
        adapter.register(ChatForumMessage::class.java)
            .to(
                binderMy,
                binderOther,
                ForumEnterTipAdapter()
            )
            .withClassLinker { _, item ->
                if (item.isContent) {
                    // Content rows are split by sender. Non-content rows such as entry tips use
                    // ForumEnterTipAdapter.
                    if (item.isFromMy) {
                        ChatForumMyBinder::class.java
                    } else {
                        ChatForumOtherBinder::class.java
                    }
                } else {
                    ForumEnterTipAdapter::class.java
                }
            }

        // With reverseLayout set to true, position 0 sits at the bottom, so scrolling to 0 reveals
        // the bottom of the list.
        mForumRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        // 关闭条目变化动画
        (mForumRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        mForumRecyclerView.adapter = adapter
        listAdapter = adapter


        mSRL.setOnRefreshListener { layout: RefreshLayout ->
            ChatDataController.refresh()
            // The spinner closes after 200 ms without waiting for the refresh result.
            mSRL.finishRefresh(200)
        }

        // @位置点击
        atView.click {
            val number = ChatAtDataController.getAtPosition()
            // A value of -1 means there is no pending @ position. The position is cleared after
            // every tap either way.
            if (number != -1){
                mLayoutManager.scrollToPositionWithOffset(number, 0)
            }
            ChatAtDataController.clearAtPosition()
        }

        // 监听数据
        ChatDataController.observeMessages { list, isFromRealTime ->
            if (mForumRecyclerView == null || listAdapter == null) {
                return@observeMessages
            }
            // The whole list is replaced and fully redrawn. Change animations were turned off
            // above so that rebinding does not flash.
            listAdapter.items = list
            listAdapter.notifyDataSetChanged()
            if (isFromRealTime) {
                if (!isPopShow) {
                    mForumRecyclerView.smoothScrollToPosition(0)
                }
            }
        }

        ChatDataController.observeForward {
            binderOther.dismissWhenRevoke(it)
        }
        // 监听@消息
        ChatAtDataController.observeAt {
            atView.showOrHide(it)
        }

        // Requests one push through the observer above. The @ position is then reset so a stale
        // one cannot be jumped to.
        ChatDataController.notifyChanged(true) // 手动刷新一次
        ChatAtDataController.clearAtPosition()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
