/*
 * Exposes MissionApi as a process-wide singleton that forwards every call to one private
 * MissionStore. Each url overload wraps the url in a new Mission and calls the matching Mission
 * overload, so both forms reach the store by the same route. Default argument values come from the
 * interface declarations, which is why none appear here.
 */
package download.mission

import download.mission.core.Mission
import download.mission.core.MissionStore
import download.mission.handler.MissionHandler

object MissionManager : MissionApi {
    /**
     * The only state held here, created once when the object is first used and shared by all
     * callers.
     */
    private val store = MissionStore()

    override fun pauseAll() = store.pauseAll()
    override fun stopAll() = store.stopAll()
    override fun stopMission(mission: Mission) = store.stopMission(mission)
    /**
     * A fresh Mission is built from the url on every call, so the store receives a new object
     * rather than one it already holds.
     */
    override fun stop(url: String) = stopMission(Mission(url))

    override fun resumeAll() = store.resumeAll()
    override fun startMission(mission: Mission) = store.startMission(mission)
    override fun start(url: String) = startMission(Mission(url))

    // 任务创建
    override fun create(mission: Mission, replace: Boolean) = store.createMission(mission, replace)

    /**
     * Routes through create(Mission, replace), so the store returns the same progress Flowable as
     * for a Mission built by the caller.
     */
    override fun create(url: String, replace: Boolean) = create(Mission(url), replace)

    override fun createAll(missions: List<Mission>, replace: Boolean) = store.createAll(missions, replace)

    override fun updateMission(newMission: Mission) = store.updateMission(newMission)

    override fun getMissions() = store.getMissions()

    override fun isDownloaded(mission: Mission) = store.isDownloaded(mission)
    override fun isDownloaded(url: String) = isDownloaded(Mission(url))


    override fun getTask(mission: Mission, type: Class<out MissionHandler>) = store.getTask(mission, type)
    override fun getTask(url: String, type: Class<out MissionHandler>) = getTask(Mission(url), type)

    override fun getMissionFile(mission: Mission) = store.getMissionFile(mission)
    override fun getMissionFile(url: String) = getMissionFile(Mission(url))

    // 取消这个任务
    override fun cancelMission(mission: Mission) = store.cancelMission(mission)
    override fun cancelMission(url: String) = cancelMission(Mission(url))

    // 删除这个任务
    override fun delete(mission: Mission, deleteFile: Boolean) = store.deleteMission(mission, deleteFile)

    override fun delete(url: String, deleteFile: Boolean) = delete(Mission(url), deleteFile)

    /**
     * Unlike the other calls, deleteAll and the pause, stop and resume-all calls act on the store
     * as a whole and have no per-url form.
     */
    override fun deleteAll(deleteFile: Boolean) = store.deleteAll(deleteFile)
}
