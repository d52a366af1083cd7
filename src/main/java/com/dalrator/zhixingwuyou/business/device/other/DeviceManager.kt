/*
 * Holds the app-wide current device in a shared flow with a replay of 1, so late collectors and
 * getLatestDevice read the newest value, which may be null.
 */
package com.dalrator.zhixingwuyou.business.device.other

import com.dalrator.zhixingwuyou.business.device.bean.Device
import kotlinx.coroutines.flow.MutableSharedFlow

object DeviceManager{
    val currentDevice = MutableSharedFlow<Device?>(
        replay = 1,
    )

    /**
     * Has no replay, so values emitted with no active collector are dropped.
     */
    val deviceChangeStatus = MutableSharedFlow<Boolean>()

    /**
     * Returns null both before any emission and after null is emitted.
     */
    fun getLatestDevice(): Device? = currentDevice.replayCache.lastOrNull()
}
