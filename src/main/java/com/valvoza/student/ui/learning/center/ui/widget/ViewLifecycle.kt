package com.valvoza.student.ui.learning.center.ui.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

/** The scope of the activity the view lives in (the learning-centre views are built on a FragmentActivity). */
internal val View.lifecycleScope: LifecycleCoroutineScope
    get() = (context as FragmentActivity).lifecycleScope
