package download.mission

import download.mission.core.Mission
import download.mission.core.MissionProgress
import download.mission.handler.MissionHandler
import java.io.File
import l.b.j_2
import l.b.q_2

interface MissionApi {

    // 使用url加载该任务的缓存文件
    fun getMissionFile(mission: Mission): q_2<File>
    fun getMissionFile(url: String): q_2<File>

    // 取消这个任务
    fun cancelMission(mission: Mission): q_2<Any>
    fun cancelMission(url: String): q_2<Any>

    // 删除这个任务
    fun delete(mission: Mission, deleteFile: Boolean = false): q_2<Any>
    fun delete(url: String, deleteFile: Boolean = false): q_2<Any>
    /**
     * deleteFile defaults to false, so callers must pass true to also delete the file.
     */
    fun deleteAll(deleteFile: Boolean = false): q_2<Any>

    fun pauseAll(): q_2<Any>
    fun stopAll(): q_2<Any>
    fun stopMission(mission: Mission): q_2<Any>
    fun stop(url: String): q_2<Any>
    fun resumeAll(): q_2<Any>
    fun start(url: String):q_2<Any>
    fun startMission(mission: Mission): q_2<Any>

    // 任务创建
    fun create(mission: Mission, replace: Boolean = false): j_2<MissionProgress>
    /**
     * Only the single create overloads return MissionProgress; createAll and the rest return q_2.
     */
    fun create(url: String, replace: Boolean = false): j_2<MissionProgress>
    fun createAll(missions: List<Mission>, replace: Boolean = false): q_2<Any>

    // 更新Mission信息
    fun updateMission(newMission: Mission): q_2<Any>

    fun getMissions():q_2<MutableList<Mission>>
    fun isDownloaded(mission: Mission):q_2<Boolean>
    fun isDownloaded(url: String):q_2<Boolean>
    /**
     * type must be MissionHandler or a subclass; the result is typed only as Any.
     */
    fun getTask(mission: Mission, type: Class<out MissionHandler>): q_2<Any>
    fun getTask(url: String, type: Class<out MissionHandler>): q_2<Any>
}
