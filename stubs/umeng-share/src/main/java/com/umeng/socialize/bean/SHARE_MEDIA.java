// Stand-in for Umeng Share (com.umeng.umsdk:share-core, not on Maven Central): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE
}
