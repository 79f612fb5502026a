package unnamed

import com.billy.cc.core.component.CCResult
import component.bridge.callWithCallback

/** The course component: the course list and the video course creator. */
object KnowledgeUIApi {
    const val createVideoPage = "CreateVideoActivity"

    fun openCourseManage(jumpMainPage: Boolean = false) =
        callWithCallback(KnowledgeRouter.moduleName, KnowledgeRouter.pageName, mapOf("jumpMainPage" to jumpMainPage))

    /** [callback] hears how the creation ended. */
    fun createVideo(resourceId: String, createType: Int, callback: ((CCResult) -> Unit)? = null) =
        callWithCallback(
            KnowledgeRouter.moduleName, createVideoPage,
            mapOf("resourceId" to resourceId, "createType" to createType)
        ) { _, result -> callback?.invoke(result) }
}
