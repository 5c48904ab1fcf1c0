/*
 * Two listeners for the video management page: a confirm click that does nothing, and an observer
 * that toasts each string it receives, using the ViewModel's context.
 */
package com.misazo.ksbao.activity

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.misazo.ksbao.viewmodel.VideoManagementViewModel

//过期弹窗的确定按钮
object VideoManagementActivitySetListenerClosure2x1x1 : View.OnClickListener {
    override fun onClick(v: View) {
    }
}

//请求失败的提示
class VideoManagementActivityStartObserveClosure1x1(val viewModel: VideoManagementViewModel) : Observer<String> {
    override fun onChanged(value: String) {
        Toast.makeText(viewModel.context, value, Toast.LENGTH_SHORT).show()
    }
}
