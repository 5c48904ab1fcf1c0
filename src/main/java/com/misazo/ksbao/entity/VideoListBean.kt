/*
 * Pairs two UrlSource entries with a VIP flag and a current id.
 */
package com.misazo.ksbao.entity

import com.aliyun.player.source.UrlSource

data class VideoListBean(
    var videoOne: UrlSource = UrlSource(),
    var videoTwo: UrlSource = UrlSource(),
    var isVip: Boolean = false,
    var currentId: Int = 0
)
