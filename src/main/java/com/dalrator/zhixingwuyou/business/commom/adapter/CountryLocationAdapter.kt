/*
 * Shows each CountryLocation as a single title row, using the same item_country_list layout as
 * CountryListAdapter but leaving its value unset.
 */
package com.dalrator.zhixingwuyou.business.commom.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView

class CountryLocationAdapter : BaseQuickAdapter<CountryLocation, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_country_list, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CountryLocation?) {
        holder.getView<SimpleTxtItemView>(R.id.view_country)
            .setTitle(
                if (item?.name.isNullOrEmpty()) item?.countryName ?: "" else item?.name ?: ""
            )
    }

}
