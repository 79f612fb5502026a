/*
 * Wraps calls to the `XSUI:last-learn-ui` component. recordFendeVik sends the current course and
 * optional parent infos, under fixed keys, to its fendeVikDataSave action, and saveCurrentInfo is
 * a shortcut for the current info plus big-class options. getFendeVikInfoCache and
 * createFendeVikView read results back from other actions of the same component.
 */
package com.valvoza.student.ui.fendevik.api

import android.content.Context

import com.valvoza.app.ui.common.api.service.BigClassOptions
import com.valvoza.app.ui.common.api.service.DownloadedLiveOptions
import com.valvoza.student.ui.fendevik.api.data.AudioParentInfo
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo
import component.bridge.callComponent
import component.bridge.getResult

/** 最近学习（`XSUI:last-learn-ui`）：记下当前学习的课程，读回最近一条。 */
object FendeVikApi {
    private const val MODULE = "XSUI:last-learn-ui"

    /**
     * Null options still go into the map under their keys. The keys differ from the parameter
     * names: bigClassOption goes as bigClassInfo and downloadedLiveOptions as
     * downloadLiveReviewInfo.
     */
    fun recordFendeVik(
        mCurrentInfo: CurrentInfo, audioParentInfo: AudioParentInfo? = null,
        bigClassOption: BigClassOptions? = null, downloadedLiveOptions: DownloadedLiveOptions? = null
    ) {
        callComponent(
            MODULE, "fendeVikDataSave", mapOf(
                "currentInfo" to mCurrentInfo, "audioParentInfo" to audioParentInfo,
                "bigClassInfo" to bigClassOption, "downloadLiveReviewInfo" to downloadedLiveOptions
            )
        )
    }

    /** Whether the audio now plays by its course's directory (the training camp pro list). */
    fun notifyLearnState(isProList: Boolean) = callComponent(MODULE, "fendeVikIsProList", mapOf("IsProList" to isProList))

    /**
     * Audio and downloaded-live options stay null here.
     */
    fun saveCurrentInfo(currentInfo: CurrentInfo, bigClassOptions: BigClassOptions?) =
        recordFendeVik(currentInfo, bigClassOption = bigClassOptions)

    /**
     * Reads the record through the component rather than from FendeVikStore directly.
     */
    fun getFendeVikInfoCache(): FendeVikInfo? = getResult(MODULE, "fendeVikData")

    /** The continue-learning card, for a host to add to its page. */
    fun createFendeVikView(context: Context): FendeVikView? = getResult(MODULE, "fendeVik", mapOf("context" to context))
}
