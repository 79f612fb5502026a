/*
 * The share targets ShareHelper accepts: WeChat chats, moments and favourites.
 */
package com.valvoza.base.share

enum class XESharePlatform {
    WECHAT_CHATS,
    WECHAT_MOMENTS,
    WECHAT_FAVORITES
}
