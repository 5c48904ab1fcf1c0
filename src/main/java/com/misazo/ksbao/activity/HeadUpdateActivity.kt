/*
 * A plain helper, not an Activity, that shows the avatar dialog on the activity it wraps. The only
 * item opens PictureSelector's image gallery, limited to one compressed picture, and the result
 * returns to that activity under request code PictureConfig.CHOOSE_REQUEST. Cancel just closes the
 * dialog.
 */
package com.misazo.ksbao.activity

import android.app.Activity
import android.app.AlertDialog
import android.webkit.WebView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * 修改头像: offers the picture picker; the picked, compressed picture comes back in the activity's onActivityResult
 */
class HeadUpdateActivity(private val activity: Activity) {

    fun setShowDialog(id: String, guid: String, webView: WebView) {
        AlertDialog.Builder(activity)
            .setTitle("修改头像")
            .setItems(arrayOf("从相册选择")) { _, _ ->
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isCompress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
