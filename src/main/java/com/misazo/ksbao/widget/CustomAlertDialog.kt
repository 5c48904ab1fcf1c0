/*
 * Builds an AlertDialog through a chain that must begin with builder(), since the setters use the
 * lateinit builder and throw before it is set. The dialog cannot be cancelled by back or an
 * outside touch, so the user closes it with its buttons.
 */
package com.misazo.ksbao.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * 提示弹窗：标题、内容、确定/取消按钮
 */
class CustomAlertDialog(private val context: Context) {

    private lateinit var builder: AlertDialog.Builder

    fun builder(): CustomAlertDialog {
        builder = AlertDialog.Builder(context).setCancelable(false)
        return this
    }

    fun setTitle(title: String): CustomAlertDialog {
        builder.setTitle(title)
        return this
    }

    fun setMsg(msg: String): CustomAlertDialog {
        builder.setMessage(msg)
        return this
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener): CustomAlertDialog {
        builder.setPositiveButton(text) { dialog, _ ->
            listener.onClick((dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        }
        return this
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener): CustomAlertDialog {
        builder.setNegativeButton(text) { dialog, _ ->
            listener.onClick((dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        }
        return this
    }

    fun show() {
        builder.show()
    }
}
