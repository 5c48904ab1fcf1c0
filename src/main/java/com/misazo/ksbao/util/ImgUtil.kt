/*
 * Re-encodes a picked image as a quality-60 JPEG in a new cache-dir file named by the current
 * milliseconds, and returns that file's Uri. A null Uri, a stream that cannot be opened or data
 * that cannot be decoded each throw IOException.
 */
package com.misazo.ksbao.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImgUtil {

    /** 压缩选中的图片, 返回压缩后文件的 Uri */
    @Throws(IOException::class)
    fun getCompressUri(context: Context, uri: Uri?): Uri {
        val input = context.contentResolver.openInputStream(uri ?: throw IOException("no image"))
            ?: throw IOException("cannot open $uri")
        val bitmap = input.use { BitmapFactory.decodeStream(it) } ?: throw IOException("not an image: $uri")
        val file = File(context.cacheDir, "compress_" + System.currentTimeMillis() + ".jpg")
        // Only the JPEG quality drops; the bitmap keeps its decoded pixel size.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return Uri.fromFile(file)
    }
}
