/*
 * Represents the outcomes of configuration-related requests as UI states, with one subclass per
 * request type. Each subclass carries a status code, a message and an optional payload, so a
 * consumer can check the code and then read the typed data.
 */
package com.dalrator.zhixingwuyou.base.vm

import com.dalrator.zhixingwuyou.base.IUiState
import com.dalrator.zhixingwuyou.base.bean.OssConfig
import com.dalrator.zhixingwuyou.business.commom.bean.BaseConfig
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import com.dalrator.zhixingwuyou.business.commom.bean.UnitWrapper
import com.dalrator.zhixingwuyou.business.device.bean.Device

/**
 * Because the class is sealed, a when over these six results can be exhaustive without an else
 * branch.
 */
sealed class ConfigResultState : IUiState {


    /**
     * With all defaults, a result means success without data: code 0, message "success" and a null
     * payload. Every subclass below uses these same defaults.
     */
    data class ResultGetBaseConfig(
            val code: Int = 0,
            val msg: String = "success",
            val ossConfig: BaseConfig? = null
    ) : ConfigResultState()

    data class ResultGetCountryLocation(
            val code: Int = 0,
            val msg: String = "success",
            val locationList: ArrayList<CountryLocation>? = null
    ) : ConfigResultState()

    /**
     * Zone data arrives as a list of SimpleText, and stays null unless the caller supplies it.
     */
    data class ResultGetZone(
            val code: Int = 0,
            val msg: String = "success",
            val zoneData: ArrayList<SimpleText>? = null
    ) : ConfigResultState()

    data class ResultGetUnit(
            val code: Int = 0,
            val msg: String = "success",
            val unitData: UnitWrapper? = null
    ) : ConfigResultState()


    data class ResultGetOssConfig(
            val code: Int = 0,
            val msg: String = "success",
            val ossConfig: OssConfig? = null
    ) : ConfigResultState()

    /**
     * Carries the Device for a save request, which is null by default.
     */
    data class ResultSaveDevice(
            val code: Int = 0,
            val msg: String = "success",
            val device: Device? = null
    ) : ConfigResultState()
}
