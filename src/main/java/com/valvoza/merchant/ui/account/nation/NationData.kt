package com.valvoza.merchant.ui.account.nation

import android.content.Context
import app.context.AppContext
import com.valvoza.merchant.ui.account.R

/** A country or region and its dialing code ("+86"). */
data class Nation(val name: String, val code: String)

typealias NationBean = Nation

/** The nation list, read once from the app's resources (`acu_nations`: "name|+code"). */
object NationLoader {
    var nations: List<Nation> = emptyList()
        private set

    fun load(context: Context) {
        if (nations.isEmpty()) nations = context.resources.getStringArray(R.array.acu_nations)
            .map { it.split('|').let { (name, code) -> Nation(name, code) } }
    }
}

object NationData {
    fun loadNations(): List<Nation> = NationLoader.run { load(AppContext.context); nations }
}
