/*
 * Live room data: room, user and title strings, all empty by default.
 */
package com.misazo.ksbao.entity

data class DbLiveBen(
    var roomId: String = "",
    var guid: String = "",
    var nickname: String = "",
    var uid: String = "",
    var title: String = "",
    var key: String = ""
)
