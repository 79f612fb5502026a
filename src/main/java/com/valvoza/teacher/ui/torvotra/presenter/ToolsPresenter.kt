/*
 * Loads one page of the current lesson's files through BigclassApi and publishes it to LiveData
 * observers as a list of FileInfoBean. getAuthorizeList reads the lesson ids from LivePresenter's
 * room info and the user id from AccountManager at call time. It runs the request inside
 * requestData and wraps the converted list in a DataPage. convertData copies the response fields
 * into beans, and setType picks a FileType from the URL text.
 */
package com.valvoza.teacher.ui.torvotra.presenter

import androidx.lifecycle.MutableLiveData
import app.account.store.AccountManager
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassFileListResp
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.teacher.ui.torvotra.model.FileInfoBean
import com.valvoza.teacher.ui.torvotra.model.FileType
import app.bigclass.room2.RoomInfo

class ToolsPresenter : BasePresenter() {

    companion object {
        const val DEFAULT_PAGE_INDEX = 1
        const val PAGE_SIZE = 10//每页数量
    }

    val authorizeListSuc = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<FileInfoBean>>>()
    val authorizeListError = MutableLiveData<BaseViewModel.Failure>()

    private val mRoomInfo: RoomInfo
        get() = LivePresenter.getRoomInfo()


    fun getAuthorizeList(
        pageIndex: Int = DEFAULT_PAGE_INDEX,
        keyWords: String = "",
        status: String = "0,2",
        is_bind_phone: Int = 1, //是否绑定手机号
        type: Int = 1,
        isLoadMore: Boolean = false
    ) {
        // isLoadMore is handed to requestData unchanged; the block's return value is what reaches
        // authorizeListSuc.
        requestData(authorizeListSuc, authorizeListError, isLoadMore) {
            val response = BigclassApi.getFileList(
                mRoomInfo.lessonBelongAppId,
                mRoomInfo.lessonId,
                is_bind_phone,
                keyWords,
                pageIndex,
                PAGE_SIZE,
                AccountManager.getAccountInfo().userId,
                status,
                type
            )
            // The second DataPage argument is always false, whatever number of items comes back.
            BaseViewModel.DataPage(pageIndex, false, convertData(response))
        }
    }


    /**
     * A null response or null itemList gives an empty list, never null.
     */
    private fun convertData(originData: BigclassFileListResp.Data?): List<FileInfoBean> {
        val result = ArrayList<FileInfoBean>()
        originData?.let {
            it.itemList?.forEach { item ->
                val fileInfo =
                    FileInfoBean()
                fileInfo.fileType = setType(item.fileUrlValue)
                fileInfo.fileName = item.fileNameValue
                fileInfo.fileUrl = item.fileUrlValue
                fileInfo.fileSize = item.resultUrlValue
                fileInfo.fileId = item.thumbnailUrlValue
                fileInfo.fileExt = item.resolutionValue
                fileInfo.position = item.stateValue
                fileInfo.pageCount = item.pageCountValue
                result.add(fileInfo)
            }
        }
        return result
    }

    fun setType(fileUrl: String): FileType {
        // These are case-sensitive substring tests and the first match wins, so "a.pptx" and
        // "b.docx" match the shorter extension, "x.pdf?f=y.mp4" gives PDF, and "A.PDF" gives ERR.
        return when {
            fileUrl.contains(".ppt") || fileUrl.contains(".pptx") -> FileType.PPT
            fileUrl.contains(".pdf") -> FileType.PDF
            fileUrl.contains(".mp3") -> FileType.MP3
            fileUrl.contains(".mp4") -> FileType.MP4
            fileUrl.contains(".jpg") -> FileType.JPG
            fileUrl.contains(".png") -> FileType.PNG
            fileUrl.contains(".jpeg") -> FileType.JPEG
            fileUrl.contains(".bmp") -> FileType.BMP
            fileUrl.contains(".gif") -> FileType.GIF
            fileUrl.contains(".doc") || fileUrl.contains(".docx") -> FileType.WORD
            else -> FileType.ERR
        }
    }
}
