/*
 * Base for the BaseQuickAdapter lists. Subclasses hook refresh onto item fields in convert, and
 * setNewData accepts a read-only List by passing it to setList.
 */
package com.misazo.ksbao.adapter

import androidx.databinding.Observable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 列表 Adapter 基类：条目的可观察字段（编辑、选中、进度）变化时刷新列表
 */
abstract class DataBindingAdapterB<T>(layoutResId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    protected val refresh = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Redraws every row, whichever field or item changed.
            notifyDataSetChanged()
        }
    }

    // 页面的数据是只读的 List
    @JvmName("setNewList")
    fun setNewData(data: List<T>) = setList(data)
}
