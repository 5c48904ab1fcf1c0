/*
 * Handles the delete button on the video list screen. For each selected entry it first posts an
 * EventOneBean when courseType is 2, then drops the download record keyed by longTime and deletes
 * the stored video and picture. It then leaves edit mode. It reads and writes the host activity's
 * viewModel.uiData, toolbar and bindings directly, so the activity must have set these up before a
 * click can arrive.
 */
package com.misazo.ksbao.activity

import android.view.View
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.yingteng.baodian.utils.KtFileUtil
import org.greenrobot.eventbus.EventBus

//视频列表的删除按钮点击事件
 class VideoInfoListDeleteListener(val activity: VideoInfoListActivity):View.OnClickListener {
    override fun onClick(v: View) {
        val list =activity.viewModel.uiData.value
        // If uiData holds no list, the click does nothing at all, and the toolbar and layout stay
        // in edit mode.
        if (list != null) {
            for (m in list) {
                if (m.isSelect.get()) {
                    // Only entries with courseType 2 get the event, and it is posted before their
                    // record and files are removed. Its id is the same longTime key that is passed
                    // to removeDataForId.
                    if(m.courseType==2){
                        val pauseEvent = EventOneBean()
                        pauseEvent.tag = "VideoInfoListActivity"
                        pauseEvent.time = "3"
                        pauseEvent.id=m.longTime
                        EventBus.getDefault().post(pauseEvent)
                    }
                    VideoDownloadUtil.removeDataForId(m.longTime)
                    val  functionPoint=m.functionPoint
                    val  label=m.label
                    val  url=m.url
                    // The stored file name is derived from the entry's URL path, so the delete
                    // call depends on the URL matching the name used when the file was saved.
                    val fileName= KtStringUtil.getNameForPath(url)
                    KtFileUtil.deleteVideoAndPicture(functionPoint,label,fileName)

                }
            }
            // The selected entries stay in uiData. This loop clears isDisplay on every entry,
            // selected or not, to end edit mode.
            val list1 =activity.viewModel.uiData.value
            if (list1 != null) {
                for (m in list1) {
                    m.isDisplay.set(false)
                }
            }
            //返回编辑，取消编辑操作
            activity.binding.toolbar.toolbarRight.text =activity.resources.getString(R.string.video_info_list_edit)
            // Which controls reappear depends on the screen's tag. When it equals the
            // already-downloaded tag string, the bottom button and line are hidden. For any other
            // tag they are shown again.
            if (activity.videoBaseBean.tag ==activity.getResources().getString(R.string.video_management_tag_already)) {
                //删除场景编辑
                activity.binding.videoInfoListLl.visibility = View.GONE
                activity.binding.videoInfoListBtn.visibility = View.GONE
                activity.binding.videoInfoIvLine.visibility = View.GONE
            } else {
                //下载
                activity.binding.videoInfoListLl.visibility = View.GONE
                activity.binding.videoInfoListBtn.visibility = View.VISIBLE
                activity.binding.videoInfoIvLine.visibility = View.VISIBLE
            }
        }


    }

}
