package live.bigclass.report

import com.valvoza.teacher.ui.torvotra.report.BigClassReportController
import java.util.TimerTask

/** The teacher room's learning report, each time the timer runs: the lesson's app, the user and the lesson. */
class ReportTask(private val presenter: BigClassReportController) : TimerTask() {
    var roomId: String = ""
    var userId: String = ""
    var sessionId: String = ""

    override fun run() = presenter.learnRecord(roomId, userId, sessionId)
}
