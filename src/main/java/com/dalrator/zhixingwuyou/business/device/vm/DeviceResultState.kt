/*
 * Describes every outcome of the device operations as a sealed set of UI states. Each state is an
 * immutable data class holding a numeric `code`, a `msg` and, in all but one case, a nullable
 * payload. Without arguments, each defaults to code 0 and msg "success". A consumer can switch on
 * the subtype to tell which operation a result belongs to.
 */
package com.dalrator.zhixingwuyou.business.device.vm

import com.dalrator.zhixingwuyou.base.IUiState
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.bean.DeviceList
import com.dalrator.zhixingwuyou.business.device.bean.DeviceStatus
import com.dalrator.zhixingwuyou.business.device.bean.ElectricityStatus
import com.dalrator.zhixingwuyou.business.device.bean.ScanDecryptResult
import com.dalrator.zhixingwuyou.business.device.bean.SocData
import com.dalrator.zhixingwuyou.business.device.bean.StatisticsDaily
import com.dalrator.zhixingwuyou.business.device.bean.StatisticsEnergy
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo

/**
 * Because the class is sealed, all subtypes are declared here, so a Kotlin `when` over it needs no
 * else branch.
 */
sealed class DeviceResultState : IUiState {
    /**
     * A default-built instance reports success but has a null payload, so callers must null-check
     * `device` even when `code` is 0.
     */
    data class ResultDeviceInfo(
        val code: Int = 0,
        val msg: String = "success",
        val device: Device? = null
    ) : DeviceResultState()

    data class ResultDeviceIsExist(
        val code: Int = 0,
        val msg: String = "success",
        val isExist: Boolean? = null
    ) : DeviceResultState()

    data class ResultGetDeviceStatus(
        val code: Int = 0,
        val msg: String = "success",
        val deviceStatus: DeviceStatus? = null
    ) : DeviceResultState()

    data class ResultGetSocData(
        val code: Int = 0,
        val msg: String = "success",
        val socData: ArrayList<SocData>? = null
    ) : DeviceResultState()

    /**
     * `type` defaults to 5, as in ResultGetElectricityStatus. Data-class equality includes it, so
     * two results with equal lists but different `type` are not equal.
     */
    data class ResultGetStatisticsDaily(
        val code: Int = 0,
        val msg: String = "success",
        val type: Int = 5,
        val statisticsDaily: ArrayList<StatisticsDaily>? = null
    ) : DeviceResultState()

    /**
     * Carries no payload, so success or failure is known only from `code` and `msg`.
     */
    data class ResultUpdateDevice(
        val code: Int = 0,
        val msg: String = "success"
    ) : DeviceResultState()

    data class ResultGetDeviceList(
        val code: Int = 0,
        val msg: String = "success",
        val devices: DeviceList? = null
    ) : DeviceResultState()

    data class ResultGetStatisticsEnergy(
        val code: Int = 0,
        val msg: String = "success",
        val statisticsEnergy: StatisticsEnergy? = null
    ) : DeviceResultState()

    data class ResultGetElectricityStatus(
        val code: Int = 0,
        val msg: String = "success",
        val type: Int = 5,
        val electricityStatus: ElectricityStatus? = null
    ) : DeviceResultState()

    data class ResultScanDecrypt(
        val code: Int = 0,
        val msg: String = "success",
        val result: ScanDecryptResult? = null
    ) : DeviceResultState()

    /**
     * A null `userList` and an empty list are different values here, and callers must handle both.
     */
    data class ResultSearchUserInfo(
        val code: Int = 0,
        val msg: String = "success",
        val userList: ArrayList<OwnerUserInfo>? = null
    ) : DeviceResultState()
}
