/*
 * A data class of a user's login fields, each with a default.
 */
package com.misazo.ksbao.entity

data class UserInfoBean(
    var userName: String = "",
    var password: String = "",
    var guid: String = "",
    var plant: String = "",
    var appID: Int = 0
)
