/*
 * Fetches the current account's file box list one page at a time and turns each response into a
 * FileBoxReItem. getFileBoxList passes the two LiveData fields and the loadMore flag to
 * launchRequest, and the value conver returns becomes the request's result. The other three
 * methods each wrap a single FileBoxApi call in requestLiveData. The user id and bind-phone flag
 * are read from AccountManager.accountInfo each time a request runs.
 */
package com.valvoza.teacher.ui.torvotra.presenter

import androidx.lifecycle.MutableLiveData
import app.account.store.AccountManager
import com.valvoza.app.sdk.core.service.consumer.fsize.FileBoxApi
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.teacher.ui.torvotra.model.FileBoxReItem

class FileBoxPresenter : BasePresenter() {

    /**
     * 获取文件盒子列表-成功
     */
    val getFileBoxListSuccess = MutableLiveData<BaseViewModel.Success<FileBoxReItem>>()
    /**
     * 获取文件盒子列表-失败
     */
    val getFileBoxListException = MutableLiveData<BaseViewModel.Failure>()

    /**
     * 获取文件盒子列表
     * @param pageIndex Int
     * @param keyWords String
     * @param loadMore Boolean
     */
    fun getFileBoxList(pageIndex: Int, keyWords: String = "",
                       loadMore: Boolean = false, status:String?=null,dealType: Int = 0) {
        launchRequest(getFileBoxListSuccess, getFileBoxListException, loadMore) {
            val fileBoxResp = FileBoxApi.getFileBoxList(
                isBindPhone = AccountManager.accountInfo.isBindPhone,
                keyWords = keyWords,
                pageIndex = pageIndex,
                pageSize = PAGE_SIZE,
                userId = AccountManager.accountInfo.userId,
                materialId = status
            )
            conver(fileBoxResp, pageIndex, dealType)
        }
    }

    private fun conver(
        originData: FileBoxListResp.Data?,
        pageIndex: Int,
        dealType: Int
    ): FileBoxReItem {
        return FileBoxReItem().apply {
            // The page number is stored in status so the receiver knows which page this item
            // holds.
            status = pageIndex
            // Marks the last page once the pages read so far cover totalValue; with PAGE_SIZE 10
            // and a total of 25, page 2 gives 20 and false, while page 3 gives 30 and true. The !!
            // throws if the response or its total is null, which also lets the code below read
            // originData.list without a null check.
            selected = pageIndex * PAGE_SIZE >= originData?.totalValue!!

            // Only dealType 1 and 2 filter items here; any other value, including the default 0,
            // keeps every item of the response.
            when (dealType) {
                // 过滤处理状态为 0 且类型为 5 的文件
                1 -> {
                    val resultArray = arrayListOf<FileBoxListResp.Data.FileBoxItem>()
                    originData.list.forEach {
                        // An item is dropped only when both hold, so an item with deal state 1 and
                        // type 5 is kept.
                        if (!(it.dealStateValue == 0 && it.typeValue == 5)
                        ) {
                            resultArray.add(it)
                        }
                    }
                    items = resultArray
                }
                // 过滤处理状态为 0 且类型为 1、2、3 的文件
                2 -> {
                    val resultArray = arrayListOf<FileBoxListResp.Data.FileBoxItem>()
                    originData.list.forEach {
                        // Same rule as above, but it matches types 1, 2 and 3 instead of 5.
                        if (!(it.dealStateValue == 0 && (it.typeValue == 1 ||
                                        it.typeValue == 2 || it.typeValue == 3))
                        ) {
                            resultArray.add(it)
                        }
                    }
                    items = resultArray
                }
                else -> {
                    val resultArray = arrayListOf<FileBoxListResp.Data.FileBoxItem>()
                    // Copies the response list into a new list rather than reusing it.
                    resultArray.addAll(originData.list)
                    items = resultArray
                }
            }
        }
    }

    /**
     * 获取文件盒子汇总信息
     */
    fun getMaterialSummary() = requestLiveData {
        FileBoxApi.getMaterialSummary(
                isBindPhone = AccountManager.accountInfo.isBindPhone,
                userId = AccountManager.accountInfo.userId
        )
    }

    /**
     * 删除课件
     * @param materialId Array<String>
     */
    fun delCourseware(materialId: Array<String>) = requestLiveData {
        FileBoxApi.deleteCourseware(
                materialIds = materialId,
                userId = AccountManager.accountInfo.userId
        )
    }

    /**
     * 按 ids 删除课件
     * @param ids Array<String>
     */
    fun delCoursewareNo(ids: Array<String>) = requestLiveData {
        FileBoxApi.deleteCoursewareNo(
                ids = ids,
                userId = AccountManager.accountInfo.userId
        )
    }

    companion object {

        /**
         * 常量定义：分页相关
         */
        const val FIRST_PAGE = 1
        /**
         * Sent as the request's page size and also used in the last-page check in conver.
         */
        const val PAGE_SIZE = 10

    }

}
