package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 按天统计的bean
 *
 * @param time 日期字符串
 * @param timestamp 时间戳
 * @param pvPower 光伏发电量
 * @param loadEnergy 负载用电量
 * @param batteryDischarge 电池放电量
 * @param batteryCharge 电池充电量
 * @param externalPower 外部供电量
 * @param soc 电池荷电状态
 */
@Parcelize
data class StatisticsDaily(
    var time: String = "",
    var zone: String = "",
    var timestamp: Long = 0,
    var pvPower: Double = 0.0,
    var loadEnergy: Double = 0.0,
    var batteryDischarge: Double = 0.0,
    var batteryCharge: Double = 0.0,
    var externalPower: Double = 0.0,
    var soc: Double = 0.0,
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var hour: Int = 0,
    var minute: Int = 0
) : Parcelable
