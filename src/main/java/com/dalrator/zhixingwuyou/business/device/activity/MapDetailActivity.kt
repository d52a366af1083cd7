/*
 * Base for map detail screens. It reads a device id from the launching intent, asks DeviceVM for
 * that device's info, and passes each ResultDeviceInfo state to the subclass's refreshView.
 * initData sends the query, initObserver collects the view model's state flow, and all other
 * states are ignored.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.device.vm.DeviceVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

abstract class MapDetailActivity : BaseActivity() {
    override val defaultTitle = StringUtils.getString(R.string.str_location_data)

    override val needConfirmBtn = false

    companion object {
        const val INTENT_KEY_DEVICE_ID = "INTENT_KEY_DEVICE_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Built on first use from the intent extra; if the extra is missing, the null id is passed
     * into the action unchanged.
     */
    private val action by lazy {
        val stationId = intent.getStringExtra(INTENT_KEY_DEVICE_ID)
        DeviceAction.ActionQueryDeviceInfo(stationId)
    }
    private val mDeviceVM by lazy { ViewModelProvider(this)[DeviceVM::class.java] }
    override fun initData() {
        super.initData()
        mDeviceVM.sendUiIntent(action)
    }

    override fun initObserver() {
        mDeviceVM.viewModelScope.launch {
            // flowWithLifecycle stops collecting when the lifecycle drops below STARTED and
            // restarts when it returns, so refreshView only runs while the screen is visible.
            mDeviceVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main).collect {
                when (it) {
                    is DeviceResultState.ResultDeviceInfo -> {
                        refreshView(it.device)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Receives the device from each ResultDeviceInfo state, possibly null, so implementations must
     * handle a missing device.
     */
    abstract fun refreshView(device: Device?)
}
