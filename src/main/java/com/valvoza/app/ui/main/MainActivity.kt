/*
 * Main screen activity that supplies its layout and creates its ExitHelper and MainLiveData view
 * model lazily. It also declares the SwipeBackable and HighlightViewProvider interfaces.
 */
package com.valvoza.app.ui.main

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.ui.main.api.MainLiveData
import com.valvoza.app.ui.study.api.HighlightViewProvider
import com.valvoza.base.tools.ExitHelper
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable

class MainActivity :
    BaseActivity(),
    SwipeBackable,
    HighlightViewProvider {

    /**
     * Built on first access with a 2000 ms argument.
     */
    private val exitHelper: ExitHelper by lazy { ExitHelper(2000L) }

    override fun getLayoutId() = R.layout.activity_main

    override fun getHighlightView(): View {
        TODO("Not yet implemented")
    }

    /**
     * Scoped to this activity through ViewModelProvider, so it should be read only after the
     * activity is attached to its application.
     */
    private val mPresenter: MainLiveData by lazy {
        ViewModelProvider(this).get(MainLiveData::class.java)
    }
}
