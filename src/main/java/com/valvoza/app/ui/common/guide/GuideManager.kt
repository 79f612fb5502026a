/*
 * Tracks whether each onboarding guide or first-time hint should still be shown, backing each
 * answer with a delegated property that stores a Boolean under its own string key. The two guide
 * checks combine a one-time test for whether the user counts as old with a stored "finished" flag.
 * The first-show flags are plain pass-throughs: a getter returns the stored value and a setter
 * overwrites it. The old-user flag lives only in memory and is seeded once from the same one-time
 * test.
 */
package com.valvoza.app.ui.common.guide

import com.tencent.mmkv.MMKV
import com.valvoza.app.ui.common.api.service.GuidanceService
import app.ext2.MmkvPropertyDelegate as PersistentValue

object GuideManager : GuidanceService {

    /**
     * The two old-user "finished" flags default to false, while every first-show flag below
     * defaults to true until a setter clears it.
     */
    private var oldCenterGuideFinishedPref by PersistentValue("oldIsFinishCenterGuide", false, Boolean::class.javaObjectType)

    private var oldStudyGuideFinishedPref by PersistentValue("oldIsFinishStudyGuide", false, Boolean::class.javaObjectType)

    private var firstGotoMessageTabPref by PersistentValue("isFirstGotoMessageTab", true, Boolean::class.javaObjectType)

    private var firstTeacherIconGuidePref by PersistentValue("isFirstShowTeacherIconGuide", true, Boolean::class.javaObjectType)

    private var firstTCircleIconGuidePref by PersistentValue("isFirstShowTCircleIconGuide", true, Boolean::class.javaObjectType)

    private var firstShowAIPref by PersistentValue("isFirstShowAI", true, Boolean::class.javaObjectType)

    // 本地已存有旧版账号角色信息即视为老用户
    private val isOldUserLazy by lazy {
        // Computed on first access and then cached for the rest of the process. It is declared
        // above oldUserFlag because that field's initializer reads it; with the order reversed,
        // the delegate would still be null when read.
        MMKV.defaultMMKV().containsKey("app-account-ui-characterInfo-v1.1")
    }

    // 初始化时检测一次，之后可通过 setOldUserFlag 修改
    private var oldUserFlag: Boolean = isOldUser()

    private fun isOldUser(): Boolean {
        return isOldUserLazy
    }

    override fun canShowStudyGuide(): Boolean {
        // Reduces to "not old, or old and finished": a new user always gets true, and an old user
        // gets true only after setOldStudyGuideFinished(true). This reads the cached lazy check,
        // not oldUserFlag, so setOldUserFlag does not change the result.
        return !isOldUser() || isOldUser() && readOldStudyGuideFinished()
    }

    override fun canShowCenterGuide(): Boolean {
        return !isOldUser() || isOldUser() && readOldCenterGuideFinished()
    }

    override fun isFirstGotoMessageTab2(): Boolean {
        return firstGotoMessageTabPref
    }

    override fun isFirstShowTeacherIconGuide2(): Boolean {
        return firstTeacherIconGuidePref
    }

    override fun isFirstShowAI2(): Boolean {
        return firstShowAIPref
    }

    override fun isFirstShowTCircleIconGuide2(): Boolean {
        return firstTCircleIconGuidePref
    }

    override fun setOldStudyGuideFinished(value: Boolean) {
        writeOldStudyGuideFinished(value)
    }

    override fun setOldCenterGuideFinished(value: Boolean) {
        writeOldCenterGuideFinished(value)
    }

    override fun setFirstGotoMessageTab(value: Boolean) {
        firstGotoMessageTabPref = value
    }

    override fun setFirstShowTeacherIconGuide(value: Boolean) {
        firstTeacherIconGuidePref = value
    }

    override fun setFirstShowTCircleIconGuide(value: Boolean) {
        firstTCircleIconGuidePref = value
    }

    override fun setFirstShowAI(value: Boolean) {
        firstShowAIPref = value
    }

    override fun getOldUserFlag(): Boolean {
        // Returns the in-memory value, which is lost on restart and then re-seeded from the
        // stored-key check.
        return oldUserFlag
    }

    override fun setOldUserFlag(value: Boolean) {
        oldUserFlag = value
    }

    private fun readOldCenterGuideFinished() = oldCenterGuideFinishedPref
    private fun readOldStudyGuideFinished() = oldStudyGuideFinishedPref
    private fun writeOldCenterGuideFinished(value: Boolean) {
        oldCenterGuideFinishedPref = value
    }

    private fun writeOldStudyGuideFinished(value: Boolean) {
        oldStudyGuideFinishedPref = value
    }
}
