/*
 * Tries to switch to the shop named in the deep link's channel, using the current character's id
 * and key, and stores the outcome on the same intent for AntiRecordDeepLink to read.
 */
package com.valvoza.app.ui.flow.deeplink

import android.content.Context
import android.content.Intent
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.DeepLinkHandler
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.getCharacterKey

class AntiRecordDeepLinkPreprocessor : DeepLinkHandler {
    override suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean {
        val channel = ChannelParser.parse(intent) ?: return false
        val isSuccess = CommonUIApi.instance.router?.changeShop(
            channel.shopId(),
            channel.resourceId(),
            CharacterManager.getId(),
            CharacterManager.getCharacterKey(),
        )
        // A null result from a missing router writes no extra, so the later handler reads -1 and
        // returns false.
        if(isSuccess != null) {
            // Read by AntiRecordDeepLink: 0 = shop switched, 1 = switch failed
            intent.putExtra(
                "autoChangeShopSuccess",
                if (isSuccess) 0 else 1
            )
        }
        // Returns false on every path, whatever the switch outcome.
        return false
    }
}
