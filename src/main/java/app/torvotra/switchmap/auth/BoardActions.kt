/*
 * Declares the whiteboard operations the app calls: board and page navigation, page listing and
 * progress, file import and switching, board add and delete, and control of audio and video
 * elements with sync toggles. BoardControllerImpl implements it by delegating to
 * TEduBoardController.
 */
package app.torvotra.switchmap.auth

import com.tencent.teduboard.TEduBoardController

/** 业务层抽象接口 */
interface BoardActions {
    /** 切换到上一页 */
    fun previousBoard()

    /** 获取上各个页码 */
    fun getBoardPages(fileId: String?): List<BoardPageItem>

    /** 获取当前页码 */
    fun getPageProgress(fileId: String?): String

    /** 切换到下一页 */
    fun nextBoard()
    fun prevStep()
    fun addVideoFile(videoUrl: String)
    fun showVideoControl(b: Boolean)
    fun replaceWithElement(type: Int, url: String)
    fun gotoBoard(boardId: String?)
    fun isLastBoard(): Boolean
    fun nextStep()
    fun setAudioSyncEnabled(b: Boolean)
    fun setVideoSyncEnabled(b: Boolean)
    fun clearAudio()
    fun startVideoSync(interval: Int)
    fun addElement(type: Int, url: String)
    fun getAudioElementId():String
    fun switchFile(fileId: String)
    fun clearBoard()
    /**
     * needTransform defaults to true when omitted; the implementation passes it unchanged to
     * addTranscodeFile.
     */
    fun addTranscodedFile(fileResult: TEduBoardController.TEduBoardTranscodeFileResult, needTransform:Boolean = true)
    fun isFirstBoard(): Boolean
    fun pauseAudio()
    fun playAudio()
    fun stopVideoSync()
    fun findFileIdByUrl(url: String): String?
    fun addBoard(currentBoardId: String?)
    fun getPageIndex(fileId: String): Int
    fun deleteAudio(audioElementId: String)
    fun deleteBoard(toDelBoardId: String?)
    fun seekAudio(senTime: Float)
}
