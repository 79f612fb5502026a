package com.valvoza.merchant.ui.user.center

import androidx.fragment.app.Fragment

object UserCenterUIApi {
    val userCenterFragment: Fragment
        get() = UserCenterFragment2()
}
