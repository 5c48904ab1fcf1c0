package com.misazo.ksbao.util

import android.content.Context
import java.io.File

/** A small string cache: one file a key in the app's cache dir. */
class ACache private constructor(private val dir: File) {

    companion object {
        @JvmStatic
        fun get(context: Context): ACache = ACache(File(context.cacheDir, "ACache").apply { mkdirs() })
    }

    fun put(key: String, value: String) = File(dir, key.hashCode().toString()).writeText(value)

    fun getAsString(key: String): String? = File(dir, key.hashCode().toString()).takeIf { it.exists() }?.readText()

    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }
}
