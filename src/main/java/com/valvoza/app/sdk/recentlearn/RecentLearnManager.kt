package com.valvoza.app.sdk.recentlearn

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 最近学习: the signed-in user's recent courses in RecentLearnDatabase, latest learn time first.
 */
object RecentLearnManager {

    private val dao: RecentLearnDao get() = DaoInitializer()

    private val userId: String get() = ConsumerAccountManager.instance.userId

    suspend fun getRecentLearnList(): List<Course> = withContext(Dispatchers.IO) { dao.queryAll(userId) }

    /** A course opened now: stored (or moved to the top) with the current time. */
    suspend fun addRecentLearn(course: Course) {
        course.setLearnTime(System.currentTimeMillis())
        saveRecentLearn(listOf(course))
    }

    /**
     * A page of the home page's courses: those in the recent-learn list get learnStatus 1 and, on the first page,
     * come first, latest learnt first.
     */
    suspend fun buildRecentLearnList(appId: String, cUserId: String, tabType: Int, page: Int, courses: List<Course>): List<Course> {
        val recent = getRecentLearnList()
        courses.forEach { it.learnStatus = if (it in recent) 1 else 0 }
        if (page != 1) return courses
        return courses.sortedBy { recent.indexOf(it).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    }

    suspend fun buildFirstLoadRecentLearnList(appId: String, cUserId: String, tabType: Int, page: Int, courses: List<Course>) =
        buildRecentLearnList(appId, cUserId, tabType, page, courses)

    suspend fun saveRecentLearn(course: Course) = addRecentLearn(course)

    suspend fun saveRecentLearn(courses: List<Course>) = withContext(Dispatchers.IO) {
        courses.forEach {
            it.bUserId = userId
            if (it.getLearnTime() == null) it.setLearnTime(System.currentTimeMillis())
        }
        dao.insert(courses)
    }

    /** Stores the courses the server check marked for an update. */
    suspend fun updateRecentLearnList(courses: List<Course>) = saveRecentLearn(courses.filter { it.needUpdate })

    suspend fun deleteRecentLearn(courses: List<Course>) = withContext(Dispatchers.IO) {
        courses.forEach { it.bUserId = userId }
        dao.delete(courses)
    }

    suspend fun deleteRecentLearnList(courses: List<Course>) = deleteRecentLearn(courses)

    /** A shop the user left (its app id): its courses leave the recent list. */
    suspend fun updateShop(appId: String) = withContext(Dispatchers.IO) { dao.deleteByShop(userId, appId) }

    /** 清除缓存: every user's recent courses go. */
    suspend fun clearRecentLearn() = withContext(Dispatchers.IO) { RecentLearnDatabase.getDatabase().clearAllTables() }
}
