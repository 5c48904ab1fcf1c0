package com.misazo.ksbao.activity

import android.view.View
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.yingteng.baodian.utils.KtFileUtil
import org.greenrobot.eventbus.EventBus

//视频列表的删除按钮点击事件
 class VideoInfoListDeleteListener(val activity: VideoInfoListActivity):View.OnClickListener { private val owner = this
    override fun onClick(v: View) {
        val viewModel1 =owner.activity.viewModel
        val list =viewModel1.uiData.value
        if (list != null) {
            for (m in list) {
                if (m.isSelect.get()) {
                    if(m.courseType==2){
                        val msg1 = EventOneBean()
                        msg1.tag = "VideoInfoListActivity"
                        msg1.time = "3"
                        msg1.id=m.longTime
                        EventBus.getDefault().post(msg1)
                    }
                    VideoDownloadUtil.removeDataForId(m.longTime)
                    val  functionPoint=m.functionPoint
                    val  label=m.label
                    val  url=m.url
                    val fileName= KtStringUtil.getNameForPath(url)
                    KtFileUtil.deleteVideoAndPicture(functionPoint,label,fileName)

                }
            }
            val viewModel =owner.activity.viewModel
            val list1 =viewModel.uiData.value
            if (list1 != null) {
                for (m in list1) {
                    m.isDisplay.set(false)
                }
            }
            //返回编辑，取消编辑操作
            owner.activity.binding.toolbar.toolbarRight.text =owner.activity.resources.getString(R.string.video_info_list_edit)
            if (owner.activity.videoBaseBean.tag ==owner.activity.getResources().getString(R.string.video_management_tag_already)) {
                //删除场景编辑
                owner.activity.binding.videoInfoListLl.visibility = View.GONE
                owner.activity.binding.videoInfoListBtn.visibility = View.GONE
                owner.activity.binding.videoInfoIvLine.visibility = View.GONE
            } else {
                //下载
                owner.activity.binding.videoInfoListLl.visibility = View.GONE
                owner.activity.binding.videoInfoListBtn.visibility = View.VISIBLE
                owner.activity.binding.videoInfoIvLine.visibility = View.VISIBLE
            }
        }


    }

}
