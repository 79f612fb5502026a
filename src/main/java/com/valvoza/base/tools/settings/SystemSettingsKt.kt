package com.valvoza.base.tools.settings

import android.provider.Settings
import app.storage.AppContextHolder

/** The int system setting of this name (Settings.System), 0 when unset. */
fun String.getSystemSettingInt(): Int =
    Settings.System.getInt(AppContextHolder.getContext().contentResolver, this, 0)
