// Stand-in for the carrier number-verify SDK (XEVerifySdk, one-click sign-in; no registry serves it): the number the
// carrier reports. The SDK itself never answers here (see VerifyManager).
package com.valvoza.base.verify

import java.io.Serializable

object XEVerifySdk {
    class PhoneInfo(val phoneNumberWithMask: String?, val carrier: String?) : Serializable
}
