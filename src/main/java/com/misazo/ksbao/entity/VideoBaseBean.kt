/*
 * Serializable so CurrencyListActivity can pass it through intents; data class equality compares
 * all seven fields.
 */
package com.misazo.ksbao.entity

import java.io.Serializable

/**
 * 视频管理的一个目录：tag 已下载/下载中，layerNumber 第几级，videoPath "一级|二级|…|"，
 * overQuery 是否最后一级，label 视频个数，resourceId 图标
 */
data class VideoBaseBean(
    var tag: String = "",
    var layerNumber: Int = 0,
    var currentName: String = "",
    var videoPath: String = "",
    var overQuery: Boolean = false,
    var label: String = "",
    var resourceId: Int = 0
) : Serializable {
    /**
     * CurrencyListActivity reads this to choose the next screen.
     */
    fun isOverQuery(): Boolean = overQuery
}
