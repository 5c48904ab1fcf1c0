/*
 * User info: guid, flag, content text and an isMoNi flag that is false by default.
 */
package com.misazo.ksbao.entity

data class UInfoBean(
    var guid: String = "",
    var flag: String = "",
    var content: String = "",
    var isMoNi: Boolean = false
)
