package com.misazo.ksbao.util

import com.misazo.ksbao.activity.OralDefenseActivity
import com.blankj.utilcode.util.PermissionUtils

/**
 * 录音权限申请结果: 授权后开始录音
 */
class RecordUtilCompanionStartRecordingClosure(val context: OralDefenseActivity) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        RecordUtil.startRecording(context)
    }

    override fun onDenied() {
    }
}
