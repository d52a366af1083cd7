package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 能量统计
 *
 * @param savedStandardCoal 节约标准煤量
 * @param co2Reduction 减排CO2量
 * @param equivalentTreesPlanted 等效种树数量
 * @param cumulativeIncome 累计收益
 * @param monetaryUnit 货币单位
 */
@Parcelize
data class StatisticsEnergy(
    var savedStandardCoal: Double = 0.0,
    var co2Reduction: Double = 0.0,
    var equivalentTreesPlanted: Double = 0.0,
    var cumulativeIncome: Double = 0.0,
    var monetaryUnit: String = ""
) : Parcelable
