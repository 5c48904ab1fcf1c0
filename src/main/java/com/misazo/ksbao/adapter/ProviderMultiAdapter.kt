/*
 * Multi-type list of the oral defense page: each AbaseBean's id is its view type, and the two item
 * providers registered in init draw questions (type 1) and recorded answers (type 2).
 */
package com.misazo.ksbao.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.AbaseBean

/**
 * 模拟答辩列表: id 1 = 问题, id 2 = 录音回答(name 秒数, title 音频地址, isVip 正在播放)
 */
class ProviderMultiAdapter : BaseProviderMultiAdapter<AbaseBean>() {

    init {
        addItemProvider(QuestionProvider())
        addItemProvider(AnswerProvider())
    }

    /**
     * Items must carry id 1 or 2, the only types with a provider.
     */
    override fun getItemType(data: List<AbaseBean>, position: Int): Int = data[position].id

    class QuestionProvider : BaseItemProvider<AbaseBean>() {
        override val itemViewType = 1
        override val layoutId = R.layout.item_oral_question

        override fun convert(helper: BaseViewHolder, item: AbaseBean) {
            helper.setText(R.id.tv_question, item.name)
        }
    }

    class AnswerProvider : BaseItemProvider<AbaseBean>() {
        override val itemViewType = 2
        override val layoutId = R.layout.item_oral_answer

        override fun convert(helper: BaseViewHolder, item: AbaseBean) {
            // Shows the seconds followed by a double-quote mark, e.g. name "12" shows 12".
            helper.setText(R.id.tv_voice_length, "${item.name}\"")
            helper.setVisible(R.id.iv_voice_playing, item.isVip)
        }
    }
}
