/*
 * Shows every instructor of the class in one list inside a bottom sheet.
 */
package com.valvoza.teacher.ui.torvotra.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.torvotra.util.SingleInstructorItem
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.teacher.ui.torvotra.R
import live.board.state.RoomState
import me.drakeet.multitype.MultiTypeAdapter

/** All of the class's instructors, in a bottom sheet. */
class InstructorDialog(context: Context, private val instructors: List<InstructorBean>) : BottomPopupView(context) {
    override fun getImplLayoutId() = R.layout.torvotra_dialog_instructor

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv_instructor_list).apply {
            layoutManager = LinearLayoutManager(context)
            // The roles' lists are joined in order into one flat list, so no role headings appear;
            // empty input gives an empty sheet.
            adapter = MultiTypeAdapter(instructors.flatMap { it.dataList }).apply { register(RoomState::class.java, SingleInstructorItem()) }
        }
    }
}
