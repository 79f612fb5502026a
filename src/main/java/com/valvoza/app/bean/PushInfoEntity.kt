/*
 * A room configuration reduced to a single field, the user id.
 */
package com.valvoza.app.bean

/** 推流直播间信息：统计读其中配置的用户 id。 */
class PushInfoEntity(val config: Config) {
    class Config(val userId: String)
}
