/*
 * Only a grant acts: it clears isStart after recording starts and the button image changes. A
 * denial leaves the activity untouched.
 */
package com.misazo.ksbao.util

import com.misazo.ksbao.R
import com.misazo.ksbao.activity.OralDefenseActivity
import com.blankj.utilcode.util.PermissionUtils

/**
 * 录音权限申请结果: 授权后开始录音, 录音按钮处于录音中(再点结束)
 */
class RecordUtilCompanionStartRecordingClosure(val context: OralDefenseActivity) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        RecordUtil.startRecording(context)
        context.mockRecordIv.setImageResource(R.drawable.stoprecord)
        context.isStart = false
    }

    override fun onDenied() {
    }
}
