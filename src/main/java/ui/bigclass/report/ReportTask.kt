/*
 * Timer task that reports a learning record for its ids on each run.
 */
package ui.bigclass.report

import com.valvoza.student.ui.bigclass.report.BigClassReportController
import java.util.TimerTask
import java.util.concurrent.Executors

class ReportTask(presenter: BigClassReportController) : TimerTask() {
    var presenter:BigClassReportController
    var appId: String = ""
    var classId: String = ""
    var courseId: String = ""

    init {
        this.presenter = presenter
    }

    override fun run() {
        try {
            // Offloads learnRecord so the timer thread is not blocked; the ids are read when the
            // pool runs it.
            executor.execute {
                presenter.learnRecord(appId, classId, courseId)
            }
        } catch (t: Throwable) {

        }
    }

    companion object{
        var executor = Executors.newFixedThreadPool(5)
    }
}
