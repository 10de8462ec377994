/*
 * Carries user account fields; every property is nullable with a default (numbers 0, strings
 * null), so a no-argument constructor exists.
 */
package com.torvofen.app.bean

data class FlutterUserEntity(
    var userId: Int? = 0,
    var vipType: Int? = 0,
    var token: String? = null,
    var mobile: String? = null,
    var nickname: String? = null,
    var userHeader: String? = null,
    var duiaUserToken: String? = null,
    var vipDueTime: String? = null,
    var duiaUserId: Int? = 0
)
