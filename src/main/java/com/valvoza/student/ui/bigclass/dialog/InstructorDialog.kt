/*
 * Fills a bottom popup with the instructor sections it was built with. onCreate finds the list
 * view in the bigclass instructor layout and gives it a vertical LinearLayoutManager. It then sets
 * a MultiTypeAdapter over the sections, with InstructorNewProvider registered to draw each
 * InstructorBean.
 */
package com.valvoza.student.ui.bigclass.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bigclass.adapter.InstructorNewProvider
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.student.ui.bigclass.R
import me.drakeet.multitype.MultiTypeAdapter

/** The class's teachers and assistants, one section per role, in a bottom sheet. */
class InstructorDialog(context: Context, private val instructors: List<InstructorBean>) : BottomPopupView(context) {
    override fun getImplLayoutId() = R.layout.bigclass_dialog_instructor

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv_instructor_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MultiTypeAdapter(instructors).apply { register(InstructorBean::class.java, InstructorNewProvider()) }
        }
    }
}
