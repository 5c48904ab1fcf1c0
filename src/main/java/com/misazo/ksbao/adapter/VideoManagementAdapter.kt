/*
 * Binds each directory entry: its icon from resourceId, its name, and its count label, such as the
 * "已下载N个视频" text that CurrencyListActivity builds.
 */
package com.misazo.ksbao.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.VideoBaseBean

/**
 * 视频管理的目录列表
 */
class VideoManagementAdapter : DataBindingAdapterB<VideoBaseBean>(R.layout.item_video_management, null) {
    override fun convert(holder: BaseViewHolder, item: VideoBaseBean) {
        holder.setImageResource(R.id.item_video_management_iv, item.resourceId)
            .setText(R.id.item_video_management_tv_name, item.currentName)
            .setText(R.id.item_video_management_tv_label, item.label)
    }
}
