/*
 * Shows course materials in a bottom popup and clears its own state when its screen is destroyed.
 * Building the object registers it as an observer of the given lifecycle. The popup is an XPopup
 * holding a CourseDataDialog, and the popup's dismiss callback resets the dialog-showing flag. The
 * other lifecycle callbacks only forward to the default implementations.
 */
package com.valvoza.student.ui.downloadcoursedata

import android.content.Context
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valvoza.app.sdk.core.service.consumer.coursedata.CourseDataApi
import com.valvoza.base.log.Logger
import com.valvoza.app.sdk.core.service.consumer.coursedata.model.CourseRelateDataResponse
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem
import com.valvoza.student.ui.downloadcoursedata.dialog.CourseDataDialog

class CourseDataManager(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val viewStub: ViewStub?,
    val appId: String,
    val contentAppId: String?,
    var resourceId: String?,
    val resourceType: Int = -1,
    val onShowView: ((show: Boolean) -> Unit)?
) : DefaultLifecycleObserver {

    private var isViewShown = false

    private var contentView: View? = null

    private var isDialogShowing = false

    /**
     * Created on first access, so no CourseDataApi exists until some member reads api.
     */
    private val api: CourseDataApi by lazy { CourseDataApi() }

    private var isCourseDataLoaded = false

    private val courseDataLiveData = MutableLiveData<CourseRelateDataResponse>()

    init {
        Logger.log("课程相关资料：${context}, $lifecycleOwner, $viewStub, $appId, $contentAppId, $resourceId, $resourceType")
        // Registering in init starts observation as soon as the object is built, so the owner's
        // lifecycle reaches onDestroy with no further call from the creator.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * The resourceId and resourceType parameters shadow the constructor properties, so the dialog
     * gets these arguments, while appId always comes from the constructor.
     */
    private fun showDialog(
        courseDataList: List<CourseMaterialItem>,
        resourceId: String,
        resourceType: Int
    ) {
        XPopup.Builder(context)
            .setPopupCallback(object : SimpleCallback() {
                // Clears the flag when XPopup reports the popup dismissed.
                override fun onDismiss() {
                    isDialogShowing = false
                }
            })
            .asCustom(
                CourseDataDialog(
                    context,
                    courseDataList,
                    appId = appId,
                    resourceId = resourceId,
                    resourceType = resourceType
                )
            )
            .show()
    }

    /**
     * Drops the content view reference and resets all three boolean flags; the LiveData and the
     * lazy api are left as they are.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        isViewShown = false
        contentView = null
        isDialogShowing = false
        isCourseDataLoaded = false
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
