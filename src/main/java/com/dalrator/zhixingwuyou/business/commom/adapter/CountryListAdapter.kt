/*
 * Shows each Country as one row, with the region as the title and the code as the value on the
 * same SimpleTxtItemView.
 */
package com.dalrator.zhixingwuyou.business.commom.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView

class CountryListAdapter : BaseQuickAdapter<Country, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_country_list, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Country?) {
        holder.getView<SimpleTxtItemView>(R.id.view_country).apply {
            // A null item or null field falls back to an empty string, so both title and value are
            // set on every bind.
            setTitle(item?.region ?: "")
            setValue(item?.code ?: "")
        }
    }
}
