/*
 * Answers component calls addressed to SmainRouter.smainAppId by matching the action string
 * against SmainRouter's constants. Jump actions start an activity, forwarding the caller's value
 * under the same key, then reply with an empty result. Obtain actions reply with a newly built
 * fragment through sendSuccess. Action names and parameter keys must match what SmainRouter sends,
 * or the call falls through unanswered.
 */
package app.route

import android.content.Intent
import app.route.smain.SmainRouter
import com.valvoza.student.ui.smain.StudentMainActivity
import com.valvoza.student.ui.smain.course.index.StudentShopIndexFragment
import com.valvoza.student.ui.smain.course.list.StudentCourseListFragment
import com.valvoza.student.ui.smain.course.list.StudentRecentActivity
import component.bridge.jumpWithPairs
import i.i0.b.i.call.param
import component.bridge.sendEmptyResult
import i.i0.b.i.call.sendSuccess
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import org.jetbrains.anko.support.v4.withArguments

class SmainRouteHandler : IComponent {

    /**
     * Dispatches on cc.actionName. A null value or an unmatched action does nothing, and
     * this always returns false.
     */
    override fun onCall(cc: CC): Boolean {
        cc.actionName?.run {
            when (this) {
                SmainRouter.jumpStudentMainAction -> {
                    // The caller's Intent is passed on unchanged under "param", so
                    // StudentMainActivity reads it from its extras by that key.
                    cc.jumpWithPairs(
                        StudentMainActivity::class,
                        "param" to cc.param<Intent?>("param")
                    )
                    // Each matched branch sends its result before onCall returns, which fits the
                    // false return value.
                    cc.sendEmptyResult()
                }

                SmainRouter.obtainStudentShopListAction -> {
                    cc.sendSuccess(StudentShopIndexFragment())
                }

                SmainRouter.jumpRecentlyAction -> {
                    // SmainRouter.jumpRecently sends the app id under "smain_recent_appId", and
                    // the activity receives it under the same key.
                    cc.jumpWithPairs(
                        StudentRecentActivity::class,
                        "smain_recent_appId" to cc.param<String?>("smain_recent_appId")
                    )
                    cc.sendEmptyResult()
                }

                SmainRouter.obtainMyLessonListAction -> {
                    // The caller's app id arrives as "shop_id" and goes into the fragment
                    // arguments, with is_togo_wechat always set to true.
                    cc.sendSuccess(
                        StudentCourseListFragment().withArguments(
                            "shop_id" to cc.param<String?>("shop_id"),
                            "is_togo_wechat" to true,
                        )
                    )
                }

                else -> {}
            }
        }
        // With CC, returning false means the result was already sent during this call rather than
        // later.
        return false
    }

    /**
     * SmainRouter uses this id as the component name for every call, which is what routes those
     * calls here.
     */
    override fun getName(): String {
        return SmainRouter.smainAppId
    }

}
