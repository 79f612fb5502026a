package com.valvoza.student.ui.smain

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.valvoza.student.ui.smain.course.index.StudentShopIndexFragment

/** The student role's landing: the shops the student has subscribed in, with their courses. */
class StudentMainActivity : FragmentActivity(R.layout.smain_activity_student_main) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.smain_main_container, StudentShopIndexFragment())
                .commit()
        }
    }
}
