/*
 * Models a login reply in which an outer code and msg wrap one nested Data record; every property
 * is a var, so holders can change it after construction.
 */
package com.meituan.ssologin.entity.response

import com.meituan.ssologin.entity.AuthFactor

data class LoginResponse(
        var code: Int,
        var data: Data,
        var msg: String
) {
    /**
     * Only the last five fields accept null, and all other fields need non-null values when a Data
     * is built.
     */
    data class Data(
            var type: String,
            var authWay: List<String>,
            var factorList: List<AuthFactor>,
            var ssoid: String,
            var account: String,
            var tgc: String,
            var tgcCookieExpireTime: Int,
            var tgcCookieName: String,
            var loginUrl: String,
            var secondLoginUrl: String,
            var switch: Int,
            var message: String,
            var applyUrl: String?,
            var todoCheckUrl: String?,
            var mobile: String?,
            var interCode: String?,
            var firstLoginType: String?
    )
}
