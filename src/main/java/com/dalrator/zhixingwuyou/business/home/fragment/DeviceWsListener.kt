/*
 * Receives live readings for one device over a WebSocket and applies them to the home screen. Each
 * text frame is parsed into DeviceRealData, and its status is copied onto the latest device when
 * the ids match. A false status resets the fragment; otherwise the view work is posted to the root
 * view. There, the daily statistics and electricity status requests are seeded once with the
 * reading's date and sent to the view model, the four flow curves start or stop by their power
 * values, and the labels are filled. A failure asks the fragment to reconnect with a higher retry
 * count.
 */
package com.dalrator.zhixingwuyou.business.home.fragment

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.bean.DeviceRealData
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.util.DateTimeUtil
import com.dalrator.zhixingwuyou.util.format0
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.load
import com.dalrator.zhixingwuyou.util.visible
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * retryCount is the attempt number this listener was built for; onFailure hands retryCount + 1 to
 * startDeviceWss, so each reconnect carries a count one higher than the last.
 */
class DeviceWsListener(
    private val homeFragment: HomeFragment,
    private val deviceId: String,
    private val retryCount: Int
) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        Log.d(homeFragment.TAG, "open")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        Log.d(homeFragment.TAG, "onClosed")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        Log.d(homeFragment.TAG, "onMessage: $text")
        // Parsing runs on the socket callback thread, outside the runCatching groups below.
        val data = GsonUtils.fromJson(text, DeviceRealData::class.java)
        val latestDevice = DeviceManager.getLatestDevice()
        // Status is written only when the latest device is the one this reading names; a null
        // latest device or a different id leaves it unchanged.
        if (latestDevice?.deviceId == data.deviceId) {
            latestDevice?.status = data.status
        }
        // A false status clears the screen through resetData and skips every update below; this
        // call is not posted to the view.
        if (!data.status) {
            homeFragment.resetData()
            return
        }
        // View changes are posted to the root view's thread, and each runCatching group swallows
        // its own exceptions so a failure in one group does not stop the later ones.
        homeFragment.binding.root.post {
            runCatching {
                // hadSet makes the date seeding happen once; later readings leave the request's
                // date alone until hadSet is cleared elsewhere.
                if (!homeFragment.actionGetStatisticsDaily.hadSet) {
                    val (year, month, day) = DateTimeUtil.convertToLocalDate(data.updateTime, data.zone)
                    homeFragment.actionGetStatisticsDaily.setYear(year)
                    homeFragment.actionGetStatisticsDaily.setMonth(month)
                    homeFragment.actionGetStatisticsDaily.setDay(day)
                    homeFragment.actionGetStatisticsDaily.hadSet = true
                    // The date label is built as day/month/year from the converted parts, without
                    // zero padding.
                    homeFragment.binding.viewSelectTimeChart.tvDate.text = "${day}/${month}/${year}"
                    homeFragment.mDeviceVM.sendUiIntent(homeFragment.actionGetStatisticsDaily)
                }
                if (!homeFragment.actionGetElectricityStatus.hadSet) {
                    val (year, month, day) = DateTimeUtil.convertToLocalDate(data.updateTime, data.zone)
                    homeFragment.actionGetElectricityStatus.setYear(year)
                    homeFragment.actionGetElectricityStatus.setMonth(month)
                    homeFragment.actionGetElectricityStatus.setDay(day)
                    homeFragment.actionGetElectricityStatus.hadSet = true
                    homeFragment.binding.viewSelectTime.tvDate.text = "${day}/${month}/${year}"
                    homeFragment.mDeviceVM.sendUiIntent(homeFragment.actionGetElectricityStatus)
                }
            }
            runCatching {
                val device = DeviceManager.getLatestDevice()
                // Curves change only for a known device that is not offline; a null or offline
                // device leaves their dot and animation as they were.
                if (device != null && !device.isOffline()) {
                    // Only an exact 0.0 hides the dot and stops the curve; any other value,
                    // negative ones included, shows it and animates.
                    if (data.extPower == 0.0) {
                        homeFragment.binding.curveViewEleNet.hideDot()
                        homeFragment.binding.curveViewEleNet.stopAnimation()
                    } else {
                        homeFragment.binding.curveViewEleNet.showDot()
                        homeFragment.binding.curveViewEleNet.startAnimation()
                    }
                    if (data.pvPower == 0.0) {
                        homeFragment.binding.curveViewPhotovoltaic.hideDot()
                        homeFragment.binding.curveViewPhotovoltaic.stopAnimation()
                    } else {
                        homeFragment.binding.curveViewPhotovoltaic.showDot()
                        homeFragment.binding.curveViewPhotovoltaic.startAnimation()
                    }
                    if (data.resCap == 0.0) {
                        homeFragment.binding.curveViewBattery.hideDot()
                        homeFragment.binding.curveViewBattery.stopAnimation()
                    } else {
                        homeFragment.binding.curveViewBattery.showDot()
                        homeFragment.binding.curveViewBattery.startAnimation()
                    }
                    if (data.loadPower == 0.0) {
                        homeFragment.binding.curveViewEle.hideDot()
                        homeFragment.binding.curveViewEle.stopAnimation()
                    } else {
                        homeFragment.binding.curveViewEle.showDot()
                        homeFragment.binding.curveViewEle.startAnimation()
                    }
                }
            }

            runCatching {
                // The sign of resCap picks the battery curve's direction: 0 or more runs normal,
                // negative such as -1.5 runs reversed; for an offline device the animation is then
                // stopped.
                if (data.resCap >= 0) {
                    homeFragment.binding.curveViewBattery.animationNormal()
                    val device = DeviceManager.getLatestDevice()
                    if (device != null && device.isOffline()) {
                        homeFragment.binding.curveViewBattery.stopAnimation()
                    }
                } else {
                    homeFragment.binding.curveViewBattery.animationRevert()
                    val device = DeviceManager.getLatestDevice()
                    if (device != null && device.isOffline()) {
                        homeFragment.binding.curveViewBattery.stopAnimation()
                    }
                }
            }
            runCatching {
                homeFragment.binding.tvUpdateTime.text =
                    StringUtils.getString(R.string.str_update_time, data.zone, data.updateTime)
                homeFragment.binding.viewEleDay.setValue("${data.electricityOut}kWh")
                homeFragment.binding.viewEleUseDay.setValue("${data.electricityUse}kWh")
                homeFragment.binding.viewAlert.setValue("${data.alertCount}")
                homeFragment.binding.viewDistance.setValue("${data.mileage}Km")

                // Values are shown as their default string form with a unit appended, so a pvPower
                // of 1.5 reads "1.5kW".
                homeFragment.binding.tvValuePvPower.text = "${data.pvPower}kW"
                homeFragment.binding.tvValueBatteryPower.text = "${data.resCap}kW"
                homeFragment.binding.tvValueBatterySoc.text = "${data.soc}%"
                homeFragment.binding.tvValueElePower.text = "${data.loadPower}kW"
                homeFragment.binding.tvValueEleNet.text = "${data.extPower}kW"

                homeFragment.binding.locationText.text = data.address
                homeFragment.binding.temperatureText.text = data.currentTemp.format0()
                // Only "fahrenheit", in any letter case, selects ℉; every other unit, an empty one
                // included, shows ℃.
                homeFragment.binding.tvTepUnit.text =
                    if (data.unit.lowercase() == "fahrenheit") "℉" else "℃"
                // The icon is made visible before loading; the trailing lambda passed to load
                // hides it again when load invokes it.
                homeFragment.binding.weatherIcon.visible()
                homeFragment.binding.weatherIcon.load(data.weatherImgUrl) {
                    homeFragment.binding.weatherIcon.gone()
                }
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        Log.d(homeFragment.TAG, "onFailure: ${t.message}")
        // Every failure starts a new connection at once with the count raised by one; no delay is
        // applied here.
        homeFragment.startDeviceWss(deviceId, retryCount + 1)
    }
}
