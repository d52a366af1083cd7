/*
 * Binds each OwnerUserInfo into an item_share_list row showing real name, phone and, when present,
 * company name.
 */
package com.dalrator.zhixingwuyou.business.device.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.visible

class DeviceShareAdapter : BaseQuickAdapter<OwnerUserInfo, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_share_list, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: OwnerUserInfo?) {
        if (item == null) return
        // Passes the str_line string to emptyTo as the fallback text for realName.
        holder.setText(R.id.tv_name, item.realName.emptyTo(StringUtils.getString(R.string.str_line)))
        holder.setText(R.id.tv_phone, item.phone)
        // The company view is hidden for a null or empty companyName and made visible again
        // otherwise. A recycled row may still be hidden from a previous item, so both branches are
        // needed.
        if (item.companyName.isNullOrEmpty()) holder.getView<View>(R.id.tv_company).gone() else {
            holder.getView<View>(R.id.tv_company).visible()
            holder.setText(R.id.tv_company, item.companyName)
        }
    }
}
