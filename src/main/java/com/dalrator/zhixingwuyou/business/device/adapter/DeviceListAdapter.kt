/*
 * Binds each Device into an item_device_list row. onBindViewHolder shows or hides the more button
 * using the cached dealer flag and the item's ownership flags. It picks a status dot from udStatus
 * and udAlarmStatus, and loads the cover from the host in the OSS config flow's replay cache. It
 * then fills in the capacity, power, last-update and name text.
 */
package com.dalrator.zhixingwuyou.business.device.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.commom.bean.BaseConfig
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.load
import com.dalrator.zhixingwuyou.util.visible

class DeviceListAdapter : BaseQuickAdapter<Device, QuickViewHolder>() {

    /**
     * Read from AccountManager only on first access and then reused for this adapter's lifetime,
     * so a later user-info change does not alter which rows show the more button.
     */
    private val userIsDealer by lazy {
        // 判断当前用户是否是集成商
        AccountManager.getUserInfo()?.isDealer() == true
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_device_list, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Device?) {
        if (item == null) return

        // Each bind sets the view one way or the other, because a recycled holder keeps the
        // visibility left by its previous item.
        if (userIsDealer || item.isOwner || item.isBindOwner) {
            holder.getView<View>(R.id.iv_more).visible()
        } else {
            holder.getView<View>(R.id.iv_more).gone()
        }

        // Matching is on the lowercased status, so "Offline" and "OFFLINE" both give grey. For any
        // other status, such as "online" with udAlarmStatus "ALARM", the else branch still shows
        // red, and green appears only when neither field is an alarm.
        when (item.udStatus.lowercase()) {
            "offline" -> {
                holder.getView<ImageView>(R.id.iv_dot).load(R.drawable.drawable_grey_dot)
            }

            "alarm" -> {
                holder.getView<ImageView>(R.id.iv_dot).load(R.drawable.drawable_red_dot)
            }

            else -> {
                if (item.udAlarmStatus.lowercase() == "alarm") {
                    holder.getView<ImageView>(R.id.iv_dot).load(R.drawable.drawable_red_dot)
                } else {
                    holder.getView<ImageView>(R.id.iv_dot).load(R.drawable.drawable_green_dot)
                }
            }
        }

        // Reads the first value held in the flow's replay cache without suspending; it is null
        // when nothing has been emitted yet.
        val config: BaseConfig? = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
        holder.getView<ImageView>(R.id.iv_cover).load((config?.ossHost) + item.cover, R.mipmap.ic_default)

        // Capacity is bold in color_222222 followed by a grey " kWh" unit, so a capacity of 12
        // renders as "12 kWh".
        SpanUtils.with(holder.getView(R.id.tv_value_ele_num))
            .append(item.capacity.toString())
            .setBold()
            .setForegroundColor(ColorUtils.getColor(R.color.color_222222))
            .append(" kWh")
            .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
            .create()

        // pvTotalPower is appended as-is, with no toString, and is followed by a grey " kW" unit.
        SpanUtils.with(holder.getView(R.id.tv_value_ele_power))
            .append(item.pvTotalPower)
            .setBold()
            .setForegroundColor(ColorUtils.getColor(R.color.color_222222))
            .append(" kW")
            .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
            .create()

        // A null or empty lastDate shows the no-update text. Otherwise the text is the label, one
        // space, lastDate, two spaces, then zone.
        if (item.lastDate.isNullOrEmpty()) {
            holder.setText(R.id.tv_data_last_update, StringUtils.getString(R.string.str_no_update_time))
        } else {
            holder.setText(
                R.id.tv_data_last_update,
                "${StringUtils.getString(R.string.str_data_last_update)} ${item.lastDate}  ${item.zone}"
            )
        }

        holder.setText(R.id.tv_name, item.name.toString())
    }
}
