package com.misazo.ksbao.util

import android.content.Context
import com.misazo.ksbao.entity.DbVideoBean
import io.objectbox.Box
import java.io.File

/** The app's store (ObjectBox): the offline videos, kept in one file in the app's files dir. */
object ObjectBox {
    private lateinit var dbVideo: Box<DbVideoBean>

    @JvmStatic
    fun init(context: Context) {
        dbVideo = Box(DbVideoBean::class.java, File(context.filesDir, "objectbox-DbVideoBean.json"))
    }

    fun getDbVideo(): Box<DbVideoBean> = dbVideo
}
