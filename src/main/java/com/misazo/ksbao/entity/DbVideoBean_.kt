package com.misazo.ksbao.entity

import io.objectbox.Property

/** DbVideoBean's properties for queries; written by hand (ObjectBox's generator needs its native core). */
object DbVideoBean_ {
    @JvmField val vid = Property<DbVideoBean>("vid") { it.vid }
    @JvmField val functionType = Property<DbVideoBean>("functionType") { it.functionType }
    @JvmField val downloadState = Property<DbVideoBean>("downloadState") { it.downloadState }
}
