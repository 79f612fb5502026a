/*
 * Shows the merchant's comments in a paged list under a drop-down menu with two filter lists, and
 * lets the user hide or show, choose or unchoose, and reply to each comment from a popup. initData
 * builds the filter lists, then initContent wires the adapter, a PagingController and the
 * presenter's LiveData observers. All list loads go through presenter.getCommentMainList with the
 * two selected filter indexes, isChoose and status. These loads happen on refresh, load-more,
 * filter taps, resume and retry. Row actions change the shown CommentItem in place only after the
 * server call succeeds.
 */
package com.valvoza.merchant.ui.comment

import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.trackGlobalEvent
import ui.refresh.PagingController
import app.lib.base.ui.widget.popup.showPopup
import app.ext2.StatusBarUtils
import app.ext2.click
import app.ext2.contextString
import app.ext2.contextStringArray
import com.valvoza.base.tools.ext.linear
import app.ext2.toastContext
import app.tracking.sensors.SensorScreenTracker
import app.analytics.trackAppClick
import comment.adapter.CommentDropDownAdapter
import app.comment.model.CommentPage
import app.popup.core.PopupDialogs
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ui.reply.ReplyPopup
import com.valvoza.merchant.ui.comment.adapter.CommentDetailItemBinder
import com.valvoza.merchant.ui.comment.presenter.CommentPresenter
import kotlinx.android.synthetic.main.comment_activity_manager.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity

/**
 * 评论管理页面
 */
class CommentManagerActivity : BaseActivity(), SensorScreenTracker {

    /**
     * Each array is read lazily from resources. sortType gives the menu tab titles, statusType
     * fills the first filter list, and praiseType fills the second. A tapped position indexes
     * straight into the matching array.
     */
    private val sortType by lazy { contextStringArray(R.array.cmt_type) }
    private val statusType by lazy { contextStringArray(R.array.cmt_status_list_items) }
    private val praiseType by lazy { contextStringArray(R.array.cmt_praise_list_item) }

    override fun getLayoutId(): Int = R.layout.comment_activity_manager

    /**
     * Inflated with no parent because it is handed to mDropDownMenu as the body below the tabs.
     * The RecyclerView and refresh layout below are looked up inside it, not in the activity
     * layout.
     */
    private val contentView by lazy {
        layoutInflater.inflate(R.layout.comment_content_item, null)
    }

    private val mRecycleView by lazy {
        contentView.findViewById<RecyclerView>(R.id.comment_detail_recyclerView)
    }

    private val smartRefreshLayout by lazy {
        contentView.findViewById<SmartRefreshLayout>(R.id.comment_refresh_layout)
    }

    //分页展示
    private var refreshMgr: PagingController? = null

    /**
     * Holds the position picked in the status list, as a string, with "0" for the first entry. It
     * is sent as the status argument of getCommentMainList.
     */
    var isChoose = "0"

    /**
     * Holds the position picked in the second (praise) list. It is sent as the selection argument,
     * or as the third positional argument in the paging callbacks.
     */
    var status = "0"

    /**
     * rvAdapter must be created and registered before PagingController.withAdapter receives it, so
     * the order inside this method matters.
     */
    private fun initContent() {
        mRecycleView.linear()
        val binder = CommentDetailItemBinder()

        rvAdapter = MultiTypeAdapter()
        rvAdapter!!.register(CommentPage.CommentItem::class.java, binder)
        mRecycleView.adapter = rvAdapter

        binder.setOnItemClickListener { view, commentListItem, position ->
            PopupDialogs.Builder(this@CommentManagerActivity).anchor(view).shadowBackground(false)
                .custom(CommentActiveDialogCompat(this@CommentManagerActivity, commentListItem, {
                    // toggle between shown and hidden
                    val hideState = if (commentListItem.type == 1) "0" else "1"
                    // The new value is the opposite of the current type. For example, type 1 sends
                    // "0", and any other type sends "1".
                    presenter.changeComment(commentListItem.id.toString(), hideState)
                        .observe(this@CommentManagerActivity, { result ->
                            if (result.isSuccess) {
                                // The row is updated only on success. The item itself is passed as
                                // the payload, so just that row is redrawn, using the position
                                // captured when the row was clicked.
                                commentListItem.type = hideState.toInt()
                                rvAdapter?.notifyItemChanged(position, commentListItem)
                            } else {
                                this@CommentManagerActivity.toastContext(R.string.cmt_hide_failed_tip)
                            }
                        })
                }, {
                    // toggle between chosen and not chosen
                    val choiceState = if (commentListItem.level == 1) "0" else "1"
                    // This mirrors the hide toggle but works on level. A level of 1 sends "0", and
                    // any other level sends "1".
                    presenter.choiceComment(commentListItem.id.toString(), choiceState)
                        .observe(this@CommentManagerActivity, { result ->
                            if (result.isSuccess) {
                                commentListItem.level = choiceState.toInt()
                                rvAdapter?.notifyItemChanged(position, commentListItem)
                            } else {
                                this@CommentManagerActivity.toastContext(R.string.cmt_choice_failed_tip)
                            }
                        })
                }, {
                    view.trackAppClick("page_submodule" to "评论管理","page_name" to "评论管理","page_button" to "评论管理_回复")
                    trackGlobalEvent("comment-markmanage-reply")
                    // The reply popup caps the sender name at 14 characters and the reply text at
                    // 200.
                    showPopup(this@CommentManagerActivity, false, ReplyPopup().apply {
                        setSenderMaxLength(14)
                        setContentMaxLength(200)
                        setOnSendListener { sender, content ->
                            presenter.replyComment(commentListItem.id.toString(), content, sender)
                                .observe(this@CommentManagerActivity, { result ->
                                    if (result.isSuccess) {
                                        // On success the sender is kept in remark and the reply
                                        // text in tag. selected is set to true, and the row is
                                        // redrawn with these values.
                                        commentListItem.remark = sender
                                        commentListItem.tag = content
                                        commentListItem.selected = true
                                        rvAdapter?.notifyItemChanged(position, commentListItem)
                                        //评论管理_回复成功
                                        trackGlobalEvent("comment-markmanage-reply-suc")
                                        view.trackAppClick("page_submodule" to "评论管理","page_name" to "评论管理","page_button" to "评论管理_回复成功")
                                    } else {
                                        this@CommentManagerActivity.toastContext(R.string.cmt_reply_failed_tip)
                                    }
                                })
                            // The listener returns true at once, before the reply result has
                            // arrived.
                            true
                        }
                    })
                })).show()
        }

        // Pages start at 1 with 3 items each. The callbacks get the page number, and load-more
        // passes true as the extra flag. Results arrive later through cmtMainListSuccessLA, whose
        // items, isLoadMore and expanded values go to loadDataAndComplete.
        refreshMgr = PagingController().apply {
            withRefreshLayout(smartRefreshLayout)
            withAdapter(rvAdapter)
            withStateView(this@CommentManagerActivity)
            withStartPage(1)
            withPageSize(3)
            onRefresh {
                presenter.getCommentMainList(it.toString(), isChoose, status)
            }
            onLoadMore {
                presenter.getCommentMainList(it.toString(), isChoose, status, true)
            }
        }

        /**
         * Data Observers
         */
        presenter.cmtMainListSuccessLA.observe(this, { result ->
            refreshMgr?.loadDataAndComplete(result.data.items, result.isLoadMore, result.data.expanded)
        })
        // A failed load of any kind, including one started by a filter tap or onResume, is shown
        // as the paging controller's error state.
        presenter.cmtMainListExceptionLA.observe(this, { result ->
            refreshMgr?.showError(result.error, result.message)
        })
    }

    /**
     * Supplies the comment-specific empty image and text for the shared empty state.
     */
    override fun stateViewEmpty() {
        stateViewEmpty(R.mipmap.cmt_empty_view_comment, contextString(R.string.cmt_empty_text_comment))
    }

    /**
     * It is nullable and assigned only in initContent. The !! there depends on the assignment just
     * before it.
     */
    private var rvAdapter: MultiTypeAdapter? = null

    /**
     * The two filter list views are added in order, status list first and praise list second, and
     * passed with sortType to setDropDownMenu.
     */
    private val popupViews = arrayListOf<View>()
    private val presenter by lazy {
        getPresenter(CommentPresenter::class.java)
    }

    /**
     * Sets up the immersive status bar, then builds the menu and list. The search bar opens
     * CommentSearchActivity.
     */
    override fun initData() {
        StatusBarUtils.immersive(this)
        StatusBarUtils.fitStatusBar(this, comment_manager_content_layout)
        initDropDownMenuView()
        srl_search.click {
            startActivity<CommentSearchActivity>()
        }
    }

    /**
     * Both lists share one layout. A tap records the position, marks it selected, sets the tab
     * title, closes the menu, shows loading and requests the list again with both filters.
     */
    private fun initDropDownMenuView() {
        val statusListView = layoutInflater.inflate(R.layout.comment_list_layout, null)
        statusListView.findViewById<ListView>(R.id.listview).run {
            dividerHeight = 0
            adapter = CommentDropDownAdapter(this@CommentManagerActivity, statusType.toList())
        }
        val praiseListView = layoutInflater.inflate(R.layout.comment_list_layout, null)
        //init listview
        praiseListView.findViewById<ListView>(R.id.listview).run {
            dividerHeight = 0
            adapter = CommentDropDownAdapter(this@CommentManagerActivity, praiseType.toList())
        }
        popupViews.add(statusListView)
        popupViews.add(praiseListView)
        //init listview's onitemclicklistener
        statusListView.findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            view.trackAppClick("page_submodule" to "评论管理","page_name" to "评论管理","page_button" to when (position) {
                0 -> "评论管理_状态筛选"
                1 -> "评论管理_状态筛选_显示"
                else -> "评论管理_状态筛选_隐藏"
            })
            // Position 0 logs the overall filter event, 1 logs "shown" and any other position logs
            // "hidden". The same split is used for the page_button label above.
            when (position) {
                0 ->{
                    //评论管理_状态筛选
                    trackGlobalEvent("comment-choosestate")
                }
                1 -> {
                    //评论管理_状态筛选_显示
                    trackGlobalEvent("comment-choosestate-isshow")
                }
                else -> {
                    //评论管理_状态筛选_隐藏
                    trackGlobalEvent("comment-choosestate-ishide")
                }
            }
            (statusListView.findViewById<ListView>(R.id.listview).adapter as CommentDropDownAdapter).setSelectedPosition(position)
            // The position becomes the filter value, so tapping the third entry stores "2".
            isChoose = position.toString()
            mDropDownMenu.setTabText(statusType[position])
            mDropDownMenu.closeMenu()
            stateViewLoading()
            // This reload goes straight to the presenter, not through refreshMgr, so the page
            // argument is left to the presenter's default.
            presenter.getCommentMainList(status = isChoose, selection = status)
        }
        //init listview's onitemclicklistener
        praiseListView.findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            view.trackAppClick("page_submodule" to "评论管理","page_name" to "评论管理","page_button" to when (position) {
                0 -> "评论管理_精选筛选"
                1 -> "评论管理_精选筛选_精选"
                else -> "评论管理_精选筛选_未精选"
            })

            when (position) {
                0 -> {
                    //评论管理_精选筛选
                    trackGlobalEvent("comment-choosemark")
                }
                1 -> {
                    //评论管理_精选筛选_精选
                    trackGlobalEvent("comment-markmanage-yes")
                }
                else -> {
                    //评论管理_精选筛选_未精选
                    trackGlobalEvent("comment-markmanage-no")
                }
            }

            (praiseListView.findViewById<ListView>(R.id.listview).adapter as CommentDropDownAdapter).setSelectedPosition(position)
            // The same rule applies here: the tapped position is stored as the second filter's
            // value.
            status = position.toString()
            mDropDownMenu.setTabText(praiseType[position])
            mDropDownMenu.closeMenu()
            stateViewLoading()
            presenter.getCommentMainList(status = isChoose, selection = status)
        }
        // Called here so the list, paging controller and observers are ready before contentView is
        // placed in the menu and the state view is set up.
        initContent()
        //init dropdownview
        mDropDownMenu.setDropDownMenu(sortType.toList(), popupViews, contentView)
        // Registers this activity as the state view host, which the loading, empty and retry
        // handlers in this class rely on.
        super.stateViewSetup(this)
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded each time the screen resumes, for example when returning from the
        // search page, and the current filters are kept.
        presenter.getCommentMainList(status = isChoose, selection = status)
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry repeats the last request shape, using the currently selected filters.
        presenter.getCommentMainList(status = isChoose, selection = status)
    }

    //神策埋点统计
    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        // Gives the screen properties sent with the sensor screen-view event.
        return arrayOf(
            "page_submodule" to  "功能区",
            "page_name" to  "评论管理"
        )
    }

}
