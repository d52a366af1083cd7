/*
 * Binds OwnerUserInfo rows with the same name, phone and company logic as DeviceShareAdapter. The
 * only difference is that it inflates item_share_list_with_del instead of item_share_list.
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

class DeviceShareWithDelAdapter : BaseQuickAdapter<OwnerUserInfo, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_share_list_with_del, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: OwnerUserInfo?) {
        if (item == null) return
        // Uses str_line as the emptyTo fallback when realName has no usable value.
        holder.setText(R.id.tv_name, item.realName.emptyTo(StringUtils.getString(R.string.str_line)))
        holder.setText(R.id.tv_phone, item.phone)
        // Each bind explicitly hides or re-shows the company view, because holders are recycled
        // between people with and without a company.
        if (item.companyName.isNullOrEmpty()) holder.getView<View>(R.id.tv_company).gone() else {
            holder.getView<View>(R.id.tv_company).visible()
            holder.setText(R.id.tv_company, item.companyName)
        }
    }
}
