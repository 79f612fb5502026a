/*
 * Acts as the data layer of the course detail page: each public call starts a coroutine in
 * GlobalScope. Most calls then pass their arguments, with the caller's callback, to a request
 * helper; the material calls fetch from a lazily built CourseDataApi themselves. Most results
 * reach the view through paired success and failure LiveData fields, so a screen must observe both
 * fields of a pair to see every outcome of one request. Comment, reply, like and delete results go
 * to callbacks instead of LiveData. Because the coroutines belong to GlobalScope, they keep
 * running independently of the presenter's lifecycle.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentInfo
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.CommentTarget
import com.valvoza.app.sdk.core.service.consumer.courseComment.model.SourceComment
import com.valvoza.app.sdk.core.service.consumer.coursedata.CourseDataApi
import com.valvoza.app.sdk.core.service.toFailure
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.coursedetailpage.model.ColumnMaterial
import com.valvoza.student.ui.coursedetailpage.model.CommentItem
import app.course.interaction.CourseInteractionItem
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CourseDetailPresenter : BasePresenter() {
    /**
     * 资料类型课程详情
     */
    val detailItemsLiveData = MutableLiveData<BaseViewModel.Success<List<CourseInteractionItem>>>()
    val detailItemsFailureLiveData = MutableLiveData<BaseViewModel.Failure>()
    val countLiveData = MutableLiveData<Int>()

    /**
     * 评论
     */
    val commentsLiveData = MutableLiveData<BaseViewModel.Success<List<CommentItem>>>()
    val commentsFailureLiveData = MutableLiveData<BaseViewModel.Failure>()

    /**
     * 关联资料
     */
    val materialsLiveData = MutableLiveData<BaseViewModel.Success<List<CourseMaterialItem>>>()
    val materialsFailureLiveData = MutableLiveData<BaseViewModel.Failure>()

    /**
     *  专栏下课程状态
     */
    val columnMaterialLiveData = MutableLiveData<List<ColumnMaterial>>()
    val columnMaterialFailureLiveData = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Built on first access, then reused by both the material request and the column-state
     * request; the default lazy initializer is synchronized, so concurrent coroutines get one
     * instance.
     */
    private val courseMaterialApi: CourseDataApi by lazy {
        CourseDataApi()
    }

    /**
     * 回复评论
     */
    fun replyComment(
            appId: String,
            commentCourseInfo: CommentTarget,
            repliedCommentInfo: SourceComment,
            replyResult:(Any)->Unit
    ) {
        GlobalScope.launch {
            replyCommentRequest(
                    appId,
                    commentCourseInfo,
                    repliedCommentInfo,
                    replyResult
            )
        }
    }

    /**
     * 评论课程
     */
    fun commentCourse(
            commentCourseInfo: CommentTarget,
            appId: String,
            cUserId: String,
            content: String,
            commentResult: (Any) -> Unit
    ) {
        GlobalScope.launch {
            // The arguments are in a different order from this method's signature: content comes
            // first and the target last, matching the helper's parameter order.
            commentCourseRequest(
                    content,
                    appId,
                    cUserId,
                    commentCourseInfo,
                    commentResult
            )
        }
    }

    /**
     * 删除评论
     */
    fun deleteComment(commentInfo: CommentInfo, deleteResult: (Boolean) -> Unit) {
        GlobalScope.launch { deleteCommentRequest(commentInfo, deleteResult) }
    }

    /**
     * 获取问答列表
     */
    fun getCourseInteractionList(resourceId:String,page: Int, appId: String
    ) {
        GlobalScope.launch {
            loadCourseInteractionList(
                    resourceId,
                    page,
                    appId
            )
        }
    }

    /**
     * 获取评论列表
     */
    fun getCourseCommentList(
            appId: String,
            commentCourseInfo: CommentTarget,
            isRefresh: Boolean,
            onlyAdmin: Boolean = false,
            pageIndex: Int =DEFAULT_PAGE,
            pageSize: Int = PAGE_SIZE
    ) {
        // A new holder is created on each call, so anything the helper writes into it is not seen
        // by later calls or by this method's caller.
        val hasMore=Ref.IntRef()
        GlobalScope.launch {
            // The flag passed after onlyAdmin is the inverse of isRefresh: a refresh sends false,
            // and a non-refresh load sends true. With the defaults, page 1 with 10 comments is
            // requested.
            loadCourseCommentList(
                    pageIndex,
                    pageSize,
                    appId,
                    commentCourseInfo,
                onlyAdmin,
                    !isRefresh,
                    hasMore
            )
        }
    }

    /**
     * 获取资料列表
     */
    fun getCourseMaterial(appId: String, cUserId: String?, resourceId: String, type: Int) {
        GlobalScope.launch {
            runCatching {
                val courseMaterial = courseMaterialApi.fetchCourseRelateData(appId, cUserId, resourceId, type)
                val courseRelateData = mutableListOf<CourseMaterialItem>()
                // A null data list leaves the result empty, so the observer gets an empty success
                // rather than a failure.
                courseMaterial.data?.forEach {
                    courseRelateData.add(CourseMaterialItem(it.resourceId,it.title,it.fileType,it.fileUrl,it.fileSize,it.coverUrl,it.resourceType))
                }
                courseRelateData
            }.onSuccess {
                // Results are posted after switching to the main thread. Any exception thrown
                // during the fetch or the mapping goes to postMaterialFailure instead.
                withContext(Dispatchers.Main) {
                    postCourseMaterials(it)
                }
            }.onFailure {
                withContext(Dispatchers.Main) { postMaterialFailure(it) }
            }
        }
    }

    /**
     * 获取专栏下课程学习状态
     */
    fun getColumnCourseMaterial(appId:String,columnResIds:List<String>){
        // 空列表先回传空结果，请求仍照常发出
        if (columnResIds.isEmpty()){
            columnMaterialLiveData.postValue(mutableListOf())
        }

        GlobalScope.launch {
            try {
                val columnMaterial = courseMaterialApi.fetchBatchCourseDataState(appId,columnResIds)
                val columnCourseMaterial = mutableListOf<ColumnMaterial>()
                columnMaterial.data?.forEach {
                    columnCourseMaterial.add(ColumnMaterial(it.resourceId,it.state))
                }
                // postValue is called here without switching dispatchers, because it may be called
                // from a background thread. With an empty input list, observers can receive two
                // values: the early empty list, then this result or a failure.
                columnMaterialLiveData.postValue(columnCourseMaterial)
            }catch (t:Throwable){
                // toFailure turns any throwable into the Failure type that the view observes.
                val failure = t.toFailure()
                columnMaterialFailureLiveData.postValue(failure)
            }
        }
    }

    /**
     * 点赞
     */
    fun likeComment(
            appId: String,
            commentCourseInfo: CommentTarget,
            like: Boolean,
            repliedCommentInfo: SourceComment,
            onResult:(Boolean)->Unit
    ) {
        GlobalScope.launch {
            // onResult takes a Boolean, unlike the reply and comment callbacks, which take Any.
            likeCommentRequest(appId, commentCourseInfo, like, repliedCommentInfo,onResult)
        }
    }

    companion object{
        /**
         * These are the defaults for getCourseCommentList: page numbering starts at 1, and each
         * page requests 10 comments.
         */
        const val DEFAULT_PAGE = 1
        const val PAGE_SIZE = 10
    }
}
