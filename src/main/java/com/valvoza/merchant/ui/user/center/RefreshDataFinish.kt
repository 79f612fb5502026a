/*
 * Returns the result of the fragment's refreshLayout.Q() call unchanged.
 */
package com.valvoza.merchant.ui.user.center

import com.scwang.smartrefresh.layout.api.j

private fun UserCenterFragment2.refreshDataFinish(): j {
    return refreshLayout.Q()
}
