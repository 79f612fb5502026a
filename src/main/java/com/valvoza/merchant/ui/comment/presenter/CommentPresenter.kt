/*
 * Backs the shop comment screens. It loads paged comment lists and keyword searches into LiveData,
 * changes a comment's hidden, choiceness and reply state through CommentApi, and keeps a search
 * history for each keyword type. Every remote call reads the shop id from ShopInfoManager at call
 * time. Assigning keywordType reloads the history list, and every history edit reloads it for the
 * current keywordType. A search needs a keyword first: getCommentSearchList stores any non-null
 * keyword in the keyword property, and later page loads reuse it.
 */
package com.valvoza.merchant.ui.comment.presenter

import androidx.lifecycle.MutableLiveData
import app.comment.data.CommentPage as CommentListResponse
import app.search.history3.CommentSearchHistoryApi
import app.core.history.SearchHistoryItem
import app.comment.model.CommentPage
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.comment.CommentApi

class CommentPresenter : BasePresenter() {

    companion object {
        /**
         * Sent as the search type argument of both list requests, as a string for the main list
         * and as an Int for the search list; it is separate from keywordType.
         */
        const val SEARCH_TYPE_COMMENT = 3
        /**
         * Page numbers start at 1; the main list takes the page as a string and the search list
         * takes it as an Int.
         */
        const val DEFAULT_PAGE = 1
    }

    // 当前关键字类型，历史记录与搜索接口默认使用它
    var keywordType = 1
        set(value) {
            // Every assignment, even of the same value, queries the history again. The initializer
            // 1 does not run this setter, so no history is loaded until keywordType is assigned or
            // a history method is called.
            field = value
            refreshSearchHistories(value)
        }

    /**
     * The main list and the search list each have their own success and failure pair, and
     * launchPaged fills them.
     */
    val cmtMainListSuccessLA = MutableLiveData<BaseViewModel.Success<CommentPage>>()
    val cmtMainListExceptionLA = MutableLiveData<BaseViewModel.Failure>()
    val cmtSearchListSuccessLA = MutableLiveData<BaseViewModel.Success<CommentPage>>()
    val cmtSearchListExceptionLA = MutableLiveData<BaseViewModel.Failure>()
    /**
     * Receives each non-null keyword passed to getCommentSearchList, posted before that search
     * request is launched.
     */
    val startNewSearch = MutableLiveData<String>()
    val searchHistories = MutableLiveData<List<SearchHistoryItem>>()

    /**
     * Last keyword given to getCommentSearchList; calls that pass no keyword, such as load-more,
     * search again with this one.
     */
    var keyword: String? = null
    /**
     * Created on first use by any history method.
     */
    private val searchApi by lazy { CommentSearchHistoryApi() }

    /**
     * Posts with postValue, so the query result can be delivered from a background thread.
     */
    private fun refreshSearchHistories(keywordType: Int) = launchForResult {
        val result = searchApi.queryItemsByKeywordTypeDescending(
            keywordType.toString()
        )
        searchHistories.postValue(result)
    }

    /**
     * The keywordType argument only picks which type is written. The refresh afterwards uses the
     * presenter's current keywordType, so writing to another type leaves the shown list on the
     * current one.
     */
    fun addSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchForResult {
        searchApi.insertItem(keyword, keywordType.toString())
        refreshSearchHistories(this@CommentPresenter.keywordType)
    }

    /**
     * Same pattern as addSearchHistory: the delete uses the argument, and the refresh uses the
     * current keywordType.
     */
    fun removeSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchForResult {
        searchApi.deleteItem(keyword, keywordType.toString())
        refreshSearchHistories(this@CommentPresenter.keywordType)
    }

    /**
     * Same pattern as addSearchHistory, for an update.
     */
    fun updateSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchForResult {
        searchApi.updateItem(keyword, keywordType.toString())
        refreshSearchHistories(this@CommentPresenter.keywordType)
    }

    /**
     * Removes every item of the given type, then reloads the list for the current keywordType.
     */
    fun clearSearchHistories(keywordType: Int = this.keywordType) = launchForResult {
        searchApi.deleteItemsByKeywordType(keywordType.toString())
        refreshSearchHistories(this@CommentPresenter.keywordType)
    }

    /**
     * The flag strings are passed through unchanged, and no LiveData is updated here; whatever
     * launchForResult returns goes back to the caller.
     */
    fun changeComment(commentId: String, hidden: String) = launchForResult {
        val shopId = ShopInfoManager.shopId
        CommentApi.changeCommentStatus(shopId, commentId, hidden)
    }

    fun choiceComment(commentId: String, choiceness: String) = launchForResult {
        val shopId = ShopInfoManager.shopId
        CommentApi.choiceComment(shopId, commentId, choiceness)
    }

    fun replyComment(commentId: String, replyContent: String, senderName: String) = launchForResult {
        val shopId = ShopInfoManager.shopId
        CommentApi.replyComment(shopId, commentId, replyContent, senderName)
    }

    fun getCommentMainList(
        pageIndex: String = DEFAULT_PAGE.toString(),
        status: String,
        selection: String,
        loadMore: Boolean = false
    ) {
        launchPaged(
            cmtMainListSuccessLA,
            cmtMainListExceptionLA,
            loadMore
        ) {
            // convertData turns the response data into a CommentPage before launchPaged delivers
            // it.
            convertData(
                CommentApi
                    .getCommentMainList(
                        ShopInfoManager.shopId,
                        pageIndex,
                        SEARCH_TYPE_COMMENT.toString(),
                        status,
                        selection
                    )
            )
        }
    }

    fun getCommentSearchList(
        keyword: String? = null,
        searchType: Int = this@CommentPresenter.keywordType,
        pageIndex: Int = DEFAULT_PAGE,
        loadMore: Boolean = false
    ) {
        // A null keyword keeps the stored one and posts nothing to startNewSearch.
        keyword
            ?.let {
                this@CommentPresenter.keyword = it
                startNewSearch.postValue(it)
            }
        // If no keyword was ever stored, or the stored one is blank, the block throws
        // IllegalStateException inside launchPaged instead of sending a request.
        launchPaged(cmtSearchListSuccessLA, cmtSearchListExceptionLA, loadMore) {
            convertData(
                CommentApi
                    .getCommentSearchList(
                        ShopInfoManager.shopId,
                        pageIndex,
                        SEARCH_TYPE_COMMENT,
                        this@CommentPresenter.keyword
                            ?.takeIf { it.isNotBlank() }
                            ?: throw IllegalStateException("未设置关键字"),
                        searchType.toString()
                    )
            )
        }
    }

    /**
     * Builds a new CommentPage even when originData is null: the title then becomes the string
     * "null", expanded is false, and there are no items.
     */
    private fun convertData(originData: CommentListResponse.Data?): CommentPage {
        val src = originData
        val target = CommentPage()
        target.title = src?.page.toString()
        // expanded is true only when isLastPage equals 1; for example, 0 gives false.
        target.expanded = src?.isLastPage==1

        // Each list entry becomes one CommentItem, appended in the same order.
        src?.list?.forEach { source ->
            target.items += CommentPage.CommentItem().apply {
                id = source.commentId // 评论id
                nickname = source.userId // 用户id
                avatarUrl = source.userName // 用户昵称
                content = source.userIcon // 用户头像
                createTime = source.userType // 用户类型
                timestamp = source.createTimestamp // 评论时间
                text = source.content // 评论内容
                status = source.praiseNum // 点赞数量
                type = source.isHidden // 是否被隐藏
                level = source.isChoiceness // 是否被精选
                count = source.isBlacklist // 是否被加入黑名单

                // Only the first related resource is copied; with none, these four fields keep
                // their CommentItem defaults.
                if (source.relevantCourse.isNotEmpty()) {
                    link = source.relevantCourse[0].resourceId // 资源ID
                    likes = source.relevantCourse[0].resourceType // 资源类型
                    reply = source.relevantCourse[0].resourceTypeName //类型名称
                    coverUrl = source.relevantCourse[0].resourceTitle // 资源名称
                }
                // selected records whether any reply exists, and only the first reply's fields are
                // copied.
                if (source.replys.isNotEmpty()) {
                    selected = true
                    sort = source.replys[0].rId // 回复ID
                    tag = source.replys[0].content // 回复内容
                    order = source.replys[0].createTimestamp // 回复时间
                    summary = source.replys[0].userId // 回复员工ID
                    remark = source.replys[0].userName // 回复员工姓名
                } else {
                    selected = false
                }
            }
        }

        return target
    }

}
