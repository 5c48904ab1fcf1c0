/*
 * One row for the oral defence and video lists; the plain fields carry the data, and the
 * observable ones hold state that a data-bound layout can watch and redraw.
 */
package com.misazo.ksbao.entity

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import java.io.Serializable

/**
 * 列表条目：口语答辩的题目/录音，视频管理的视频
 */
class AbaseBean : Serializable {
    var id: Int = 0
    var name: String = ""
    var title: String = ""
    var isVip: Boolean = false

    // 视频：数据库 id、下载状态、功能点、目录、地址
    var longTime: Long = 0
    var courseType: Int = 0
    var functionPoint: String = ""
    var label: String = ""
    var url: String = ""

    // 编辑模式、选中、下载进度
    val isDisplay = ObservableBoolean(false)
    val isSelect = ObservableBoolean(false)
    val progressNum = ObservableInt(0)
}
