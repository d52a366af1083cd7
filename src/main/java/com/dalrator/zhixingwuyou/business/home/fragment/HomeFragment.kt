package com.dalrator.zhixingwuyou.business.home.fragment

import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.load
import com.dalrator.zhixingwuyou.util.visible

class HomeFragment {
    /**
     * 删除设备
     */
    private suspend fun delDevice() {
        // Emitting null first stops the observer from acting on the removed device before its
        // stored id is cleared.
        DeviceManager.currentDevice.emit(null)
        DataStoreUtil.clearSelectedDeviceId()
    }

    /**
     * 初始化数据
     */
    suspend fun initData(newDevice: Device) {
        DeviceManager.currentDevice.emit(newDevice)
    }

    /**
     * 加载缓存的设备信息
     */
    private suspend fun cacheDevice(): Device? = DataStoreUtil.getDevice()

    suspend fun initObserver() {

        //绑定设备变更
        DeviceManager.currentDevice.collect { device ->
            if (device == null) return@collect
            mDeviceVM.sendUiIntent(DeviceAction.ActionQueryDeviceInfo(device.deviceId, false))
            //根据设备是否在线切换数据区域和动画
            if (device.isOffline) {
                gone(binding.viewGroupData)
                gone(binding.viewWeather)
                binding.curveViewEleNet.stopAnimation()
                binding.curveViewEle.stopAnimation()
                binding.curveViewPhotovoltaic.stopAnimation()
                binding.curveViewBattery.stopAnimation()
                binding.curveViewEleNet.hideDot()
                binding.curveViewEle.hideDot()
                binding.curveViewPhotovoltaic.hideDot()
                binding.curveViewBattery.hideDot()
            } else {
                // Clearing hadSet on both reused actions each time an online device arrives lets
                // their next results apply to this device rather than be skipped as already set.
                actionGetStatisticsDaily.hadSet = false
                actionGetElectricityStatus.hadSet = false
                visible(binding.viewGroupData)
                visible(binding.viewWeather)
                binding.curveViewEleNet.startAnimation()
                binding.curveViewEle.startAnimation()
                binding.curveViewPhotovoltaic.startAnimation()
                binding.curveViewBattery.startAnimation()
                // Dots are hidden in both branches, so a device switch never keeps dots from the
                // previous device.
                binding.curveViewEleNet.hideDot()
                binding.curveViewEle.hideDot()
                binding.curveViewPhotovoltaic.hideDot()
                binding.curveViewBattery.hideDot()
            }

            invisible(binding.viewEmpty)
            visible(binding.viewTopContent)
            resetData()
            val deviceId = device.deviceId
            binding.titleText.text = device.name
            // Only the replay cache is read, so if no config has been emitted yet the host is null
            // and the string interpolation puts the literal "null" in front of the cover path.
            val baseUrl = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
            load(binding.ivTopBg, "${baseUrl?.ossHost}${device.cover}")
            //更新设备信息
            DataStoreUtil.saveSelectedDeviceId(device)
            // Both actions are shared instances, so their deviceId must be set before each send.
            actionGetElectricityStatus.deviceId = device.deviceId
            mDeviceVM.sendUiIntent(actionGetElectricityStatus)
            actionGetStatisticsDaily.deviceId = device.deviceId
            mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
            mDeviceVM.sendUiIntent(DeviceAction.ActionGetStatisticsEnergy(device.deviceId))

            //start 设备信息wss
            startDeviceWss(deviceId)
            //start 消息wss
            startMsgWss(deviceId, AccountManager.userInfo?.token ?: DataStoreUtil.getToken() ?: "")
            //查询设备是否存在
            mDeviceVM.sendUiIntent(DeviceAction.ActionQueryDeviceIsExist(device.deviceId))
        }
    }
}
