/*
 * Binds SimpleText items to a plain-title row; when an item's type equals the TEM entry's ordinal,
 * a bracketed unit label taken from string resources is appended after its value.
 */
package com.dalrator.zhixingwuyou.business.commom.adapter

import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import com.dalrator.zhixingwuyou.business.commom.bean.UnitType
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView

class CommonTextAdapter : BaseQuickAdapter<SimpleText, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_simple_text, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: SimpleText?) {
        val viewStr = holder.getView<SimpleTxtItemView>(R.id.view_str)
        // The type field holds an enum ordinal, so it is compared with UnitType.TEM.ordinal rather
        // than with the enum itself.
        if (item?.type == UnitType.TEM.ordinal) {
            // The key is lowercased first, so "Celsius" and "CELSIUS" both match; value "25" with
            // key "celsius" becomes "25(" plus the str_celsius text plus ")", and any other key
            // adds nothing.
            val unit = when (item.key?.lowercase()) {
                "celsius" -> "(${StringUtils.getString(R.string.str_celsius)})"
                "fahrenheit" -> "(${StringUtils.getString(R.string.str_fahrenheit)})"
                else -> ""
            }
            viewStr.setTitle((item?.value) + unit)
            // Returning here keeps the plain-title line below from overwriting the title with the
            // unit.
            return
        }
        viewStr.setTitle(item?.value.toString())
    }
}
