/*
 * Lists SimpleText entries as language rows, each with its value as the title and a right-hand
 * icon that follows the entry's checked flag.
 */
package com.dalrator.zhixingwuyou.business.commom.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView

class LanguageAdapter : BaseQuickAdapter<SimpleText, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_language, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: SimpleText?
    ) {
        // A null item leaves the row's views untouched.
        item ?: return
        holder.getView<SimpleTxtItemView>(R.id.view_str).apply {
            setTitle(item.value)
            // The isChecked flag decides whether the right-hand icon shows, so the list marks
            // whichever entries are flagged as checked.
            showRightIcon(item.isChecked)
        }
    }

}
