package com.valvoza.student.ui.learning.center.ui.activity;

/** The calendar activity's injector, as Hilt's generated base casts its component to it. */
public interface StudentLearningCenterCalendarComponent {
    void inject(StudentLearningCenterCalendarActivity activity);
}
