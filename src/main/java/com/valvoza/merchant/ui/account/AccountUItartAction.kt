/*
 * Start-up hook that loads nation data by launching NationLoader.load(app) on the main dispatcher.
 */
package com.valvoza.merchant.ui.account

import android.app.Application
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.merchant.ui.account.nation.NationLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class AccountUItartAction : StartAction {

    override fun onStartAction(app: Application, isMainProcess: Boolean, configs: JSONObject) {
        // GlobalScope ties the load to no screen's lifecycle, and it runs whatever isMainProcess
        // and configs hold.
        GlobalScope.launch(Dispatchers.Main) {
            NationLoader.load(app)
        }
    }
}
