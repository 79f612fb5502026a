/*
 * Declares the download-mission operations as RxJava calls. Most actions come in two forms, one
 * taking a Mission and one taking a bare url. Creating a single mission streams MissionProgress
 * through a Flowable, while the other calls emit at most one value through a Maybe.
 */
package download.mission

import download.mission.core.Mission
import download.mission.core.MissionProgress
import download.mission.handler.MissionHandler
import java.io.File
import io.reactivex.Flowable
import io.reactivex.Maybe

interface MissionApi {

    // 使用url加载该任务的缓存文件
    fun getMissionFile(mission: Mission): Maybe<File>
    fun getMissionFile(url: String): Maybe<File>

    // 取消这个任务
    fun cancelMission(mission: Mission): Maybe<Any>
    fun cancelMission(url: String): Maybe<Any>

    // 删除这个任务
    fun delete(mission: Mission, deleteFile: Boolean = false): Maybe<Any>
    fun delete(url: String, deleteFile: Boolean = false): Maybe<Any>
    /**
     * deleteFile defaults to false here and in both delete overloads; Kotlin does not let
     * overriding functions restate defaults, so implementers inherit these values.
     */
    fun deleteAll(deleteFile: Boolean = false): Maybe<Any>

    fun pauseAll(): Maybe<Any>
    fun stopAll(): Maybe<Any>
    fun stopMission(mission: Mission): Maybe<Any>
    fun stop(url: String): Maybe<Any>
    fun resumeAll(): Maybe<Any>
    fun start(url: String):Maybe<Any>
    fun startMission(mission: Mission): Maybe<Any>

    // 任务创建
    fun create(mission: Mission, replace: Boolean = false): Flowable<MissionProgress>
    /**
     * Only the single create overloads return MissionProgress; createAll and the rest return Maybe<Any>.
     */
    fun create(url: String, replace: Boolean = false): Flowable<MissionProgress>
    fun createAll(missions: List<Mission>, replace: Boolean = false): Maybe<Any>

    // 更新Mission信息
    fun updateMission(newMission: Mission): Maybe<Any>

    fun getMissions():Maybe<MutableList<Mission>>
    fun isDownloaded(mission: Mission):Maybe<Boolean>
    fun isDownloaded(url: String):Maybe<Boolean>
    /**
     * The handler class is bounded by MissionHandler, but the result is typed Maybe<Any>, so
     * callers must cast what it emits.
     */
    fun getTask(mission: Mission, type: Class<out MissionHandler>): Maybe<Any>
    fun getTask(url: String, type: Class<out MissionHandler>): Maybe<Any>
}
