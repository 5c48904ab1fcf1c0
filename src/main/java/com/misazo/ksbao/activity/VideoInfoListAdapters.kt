/*
 * Two list adapters for video rows of AbaseBean items; both show a row's checkbox only while the
 * item's isDisplay flag is set. Each bind registers the shared refresh callback on the item's
 * observable fields, so toggling edit mode, selection or progress on any bound item redraws the
 * list.
 */
package com.misazo.ksbao.activity

import android.widget.CheckBox
import android.widget.ProgressBar
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.DataBindingAdapterB
import com.misazo.ksbao.entity.AbaseBean

/**
 * 已下载视频的列表
 */
class VideoInfoListAdapterOne(layoutResId: Int, data: MutableList<AbaseBean>?) :
    DataBindingAdapterB<AbaseBean>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: AbaseBean) {
        holder.setText(R.id.video_info_list_tv_name, item.name)
            .setGone(R.id.video_info_list_cb, !item.isDisplay.get())
        holder.getView<CheckBox>(R.id.video_info_list_cb).isChecked = item.isSelect.get()
        item.isDisplay.addOnPropertyChangedCallback(refresh)
        item.isSelect.addOnPropertyChangedCallback(refresh)
    }
}

/**
 * 未下载完视频的列表：childIds 是编辑时隐藏的子 View，clickIds 是可点击的子 View
 */
class VideoInfoListAdapterTwo(private val childIds: IntArray, layoutResId: Int, clickIds: IntArray) :
    DataBindingAdapterB<AbaseBean>(layoutResId, null) {
    init {
        // Taps on these child views go to the adapter's child-click listener rather than to the
        // item click.
        addChildClickViewIds(*clickIds)
    }

    override fun convert(holder: BaseViewHolder, item: AbaseBean) {
        // courseType is 1-based: 1 picks the first entry of video_info_list_states, while 0 or a
        // value past the array's size throws.
        holder.setText(R.id.video_info_list_tv_name, item.name)
            .setText(R.id.video_info_list_tv_state, context.resources.getStringArray(R.array.video_info_list_states)[item.courseType - 1])
            .setGone(R.id.video_info_list_cb, !item.isDisplay.get())
        holder.getView<CheckBox>(R.id.video_info_list_cb).isChecked = item.isSelect.get()
        holder.getView<ProgressBar>(R.id.video_info_list_pb).progress = item.progressNum.get()
        // These views are the opposite of the checkbox: hidden while editing, shown otherwise.
        childIds.forEach { holder.setGone(it, item.isDisplay.get()) }
        item.isDisplay.addOnPropertyChangedCallback(refresh)
        item.isSelect.addOnPropertyChangedCallback(refresh)
        item.progressNum.addOnPropertyChangedCallback(refresh)
    }
}
