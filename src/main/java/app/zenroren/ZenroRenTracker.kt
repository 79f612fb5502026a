/*
 * Measures how long each activity stays resumed and, for a fixed set of activity class names, logs
 * and reports that time as a page event. onAppCreate registers lifecycle callbacks that share one
 * map: a timestamp is stored at resume, read at pause and removed at destroy. At pause,
 * sendZenroRen reduces the full class name to its last segment and looks up a page id, page name
 * and page path for it. It sends only when a match is found.
 */
package app.zenroren

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.init.LifecycleAction
import app.log.logTagged
import app.analytics.trackPageLoading
import androidx.fragment.app.FragmentManager
import org.json.JSONObject

class ZenroRenTracker : LifecycleAction {
    companion object {
        /**
         * Each value is compared as a string with the last segment of the class name, so the value
         * must match, not the constant's name; learningCalendarActivity, for example, holds
         * LearningCenterCalendarActivity.
         */
        const val liveRoomActivity = "SLiveRoomActivity"
        const val imageTextActivity = "ImageTextActivity"
        const val audioActivity = "AudioActivity"
        const val videoPlayActivity = "VideoPlayActivity"
        const val alsaRaActivity = "AlsaRaActivity"
        const val solnoTecActivity = "SolnoTecActivity"
        const val memberActivity = "MemberActivity"
        const val studentRecentActivity = "StudentRecentActivity"
        const val learningCalendarActivity = "LearningCenterCalendarActivity"
        const val shopSelHomeActivity = "ShopSelHomeActivity"
        const val seriesLessonsActivity = "SeriesLessonsActivity"
        const val singleLessonsActivity = "SingleLessonsActivity"
        const val liveClassActivity = "LiveClassActivity"
        const val loginSwitchActivity = "LoginCharacterSwitchActivity"
    }
    
    
    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        // Any exception thrown during registration is printed and swallowed, so startup goes on
        // without page tracking.
        try {
            app.registerActivityLifecycleCallbacks(object :
                    Application.ActivityLifecycleCallbacks {
                // Keyed by activity instance, so two live instances of one class keep separate
                // times; destroy removes the entry, releasing the activity from the map.
                val activityStartTimes = HashMap<Activity?, Long>()
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {
                    // Overwritten on every resume, so the time sent at the next pause covers only
                    // the latest resumed span: a resume at 1000 and a pause at 4500 give 3500 ms.
                    activityStartTimes[activity] = System.currentTimeMillis()
                }

                override fun onActivityPaused(activity: Activity) {
                    if (activity != null) {
                        // Passes the fully qualified class name and the stored resume time, or 0
                        // when the map has no entry for this activity.
                        sendZenroRen(
                                activity.componentName.className,
                                activityStartTimes[activity] ?: 0L
                        )
                    }
                }

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityDestroyed(activity: Activity) {
                    activityStartTimes.remove(activity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    
    override fun priority(): Int {
        return super.priority()
    }
    
    private fun sendZenroRen(
            name: String,
            startTime: Long
    ) {
        // Splits the class name on dots, so a.b.LiveClassActivity becomes [a, b,
        // LiveClassActivity]; a name with no dot gives an empty list and returns at once.
        val activities = if (name.contains(".")) {
            name.split(".")
        } else {
            mutableListOf<String>()

        }

        if (activities.isEmpty()) return

        // Simple class name of the activity
        val key = activities[activities.lastIndex]

        // Covers a name ending in a dot: a.b. splits to a last piece that is empty, so nothing is
        // sent.
        if (key.isBlank()) return


        var pageName: String? = null
        var pageId: String? = null
        var pagePath: String? = null

        // Only the listed keys set the three values; any other key leaves them null and the check
        // below skips sending. The single-lesson and series-lesson screens share one page entry.
        when (key) {
            singleLessonsActivity, seriesLessonsActivity -> {
                pageId = "C#app#bclass#bclass_detail"
                pageName = "班课详情页"
                pagePath = "C端#APP#班课#班课详情页"
            }
            liveClassActivity -> {
                pageId = "C#app#bclass#classroompage"
                pageName = "教室页面"
                pagePath = "C端#APP#班课#教室页面"
            }
            loginSwitchActivity -> {
                pageId = "C#app#chose_identify"
                pageName = "切换身份页"
                pagePath = "C端#APP#切换身份页"
            }
            shopSelHomeActivity -> {
                pageId = "C#app#chose_shop#chose_shop_page"
                pageName = "切换店铺页"
                pagePath = "C端#APP#切换店铺#切换店铺页"
            }
            learningCalendarActivity -> {
                pageId = "C#app#raldanix#calendar_page"
                pageName = "日历排课页"
                pagePath = "C端#APP#学习中心#日历排课页"
            }
            studentRecentActivity -> {
                pageId = "C#app#raldanix#recent_study"
                pageName = "最近学习页"
                pagePath = "C端#APP#学习中心#最近学习页"
            }

            alsaRaActivity -> {
                pageId = "C#app#column#column_info"
                pageName = "专栏详情页"
                pagePath = "C端#APP#专栏#专栏详情页"
            }
            solnoTecActivity -> {
                pageId = "C#app#big_column#big_column_info"
                pageName = "大专栏详情页"
                pagePath = "C端#APP#大专栏#大专栏详情页"
            }
            imageTextActivity -> {
                pageId = "C#app#image#image_info"
                pageName = "图文详情页"
                pagePath = "C端#APP#图文#图文详情页"

            }

            memberActivity -> {
                pageId = "C#app#member#member_info"
                pageName = "会员详情页"
                pagePath = "C端#APP#会员#会员详情页"

            }

            audioActivity -> {
                pageId = "C#app#audio#audio_info"
                pageName = "音频详情页"
                pagePath = "C端#APP#音频#音频详情页"

            }

            videoPlayActivity -> {
                pageId = "C#app#video#video_info"
                pageName = "视频详情页"
                pagePath = "C端#APP#视频#视频详情页"
            }
            liveRoomActivity -> {
                pageId = "C#app#alive#alive_room"
                pageName = "直播间页面"
                pagePath = "C端#APP#直播#直播间页面"
            }
            
        }

        // Every branch sets all three values together, so this check acts as a test for a matched
        // key; the log line under tag XEZenroRenAction carries the same fields as the event.
        if (pageId != null
                && pageName != null
                && pagePath != null
        ) {
            "pageId:$pageId pageName:$pageName pagePath:$pagePath duration:${System.currentTimeMillis() - startTime}".logTagged("XEZenroRenAction")
    
            // The event keys are fixed strings, and per_duration holds the milliseconds from the
            // activity's last resume to now.
            trackPageLoading(
                    "page_id" to pageId,
                    "page_name" to pageName,
                    "page_path" to pagePath,
                    "per_duration" to (System.currentTimeMillis() - startTime)
            )
        }

    }

    class FragmentLifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
        }
    }

  
}
