package com.dalrator.zhixingwuyou.business.home.fragment

import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.home.helper.HomeChartDataHelper
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.util.format2
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.load
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 *    desc  : 首页
 *
 */
class HomeFragment : BaseVmVbFragment<DeviceRequestVM, FragmentHomeBinding>() {

    override fun initObserver() {
        // flowWithLifecycle defaults to STARTED, so collection pauses while the view is stopped
        // and restarts with the latest state.
        lifecycleScope.launch {
            // Each state type is handled in its own branch so one stream drives every section of
            // the page.
            launch {
                mDeviceVM.uiStateFlow
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect { state ->
                        when (state) {
                            is DeviceResultState.ResultDeviceInfo -> {
                                // 设备图片
                                runCatching {
                                    // runCatching swallows any failure while building the URL or
                                    // loading the image, so a bad cover never stops the collector.
                                    val cover = state.device?.cover
                                    if (!cover.isNullOrEmpty()) {
                                        // If no base config has been replayed yet, the safe call
                                        // yields null and the string becomes "null" followed by
                                        // the cover path.
                                        val url = OssConstantManager.baseConfigFlow.replayCache
                                            .firstOrNull()?.ossHost + cover
                                        binding.ivTopBg.load(url)
                                    }
                                }
                            }

                            is DeviceResultState.ResultDeviceIsExist -> {
                                // Compared with false so a null isExist leaves the device alone;
                                // only an explicit "does not exist" deletes it.
                                if (state.isExist == false) {
                                    delDevice(true, false)
                                }
                            }

                            is DeviceResultState.ResultGetDeviceList -> {
                                val list = state.devices?.list
                                if (!list.isNullOrEmpty()) {
                                    binding.viewEmpty.invisible()
                                    binding.viewTopContent.visible()
                                    // 默认选中列表第一个设备，当前设备不同时才更新
                                    val device = list.first()
                                    // Reads the last replayed device without suspending; null
                                    // means nothing has been emitted yet, so the first list entry
                                    // is always pushed.
                                    val currentDevice = DeviceManager.currentDevice.replayCache.lastOrNull()
                                    // Emitting only on a changed deviceId keeps a list refresh
                                    // with the same first device from re-triggering everything
                                    // that collects currentDevice.
                                    if (currentDevice == null || device.deviceId != currentDevice.deviceId) {
                                        // emit suspends inside the collector until currentDevice's
                                        // collectors have room for the value.
                                        DeviceManager.currentDevice.emit(device)
                                    }
                                } else {
                                    binding.viewEmpty.visible()
                                    binding.viewTopContent.invisible()
                                    // This expression has no effect.
                                    AccountManager.userInfo
                                    binding.tvTopTip.text = StringUtils.getString(R.string.str_no_device_tip2)
                                    binding.tvBindDevice.visible()
                                }
                            }

                            is DeviceResultState.ResultGetElectricityStatus -> {
                                // A null status drops only this emission; the collector keeps
                                // running and the five tiles keep their previous values.
                                val electricityStatus = state.electricityStatus ?: return@collect
                                binding.tvValueHotovoltaicCreateEle.setValue("${electricityStatus.electricityOut}kWh")
                                binding.tvValueBatteryInEle.setValue("${electricityStatus.electricityCharge}kWh")
                                binding.tvValueBatteryOutEle.setValue("${electricityStatus.electricityDischarge}kWh")
                                binding.tvValueClientUseEle.setValue("${electricityStatus.electricityLoad}kWh")
                                binding.tvValueBuyEle.setValue("${electricityStatus.electricityIn}kWh")
                            }

                            is DeviceResultState.ResultGetSocData -> {
                                // Clearing on empty data keeps the previous device's SOC curve
                                // from staying visible.
                                if (state.socData.isNullOrEmpty()) {
                                    binding.viewLineChartSoc.clear()
                                    return@collect
                                }
                                // The chart type comes from actionGetStatisticsDaily, not from
                                // this state, so the SOC chart follows the currently selected
                                // period.
                                HomeChartDataHelper.handleSocChart(
                                    actionGetStatisticsDaily.type,
                                    binding.viewLineChartSoc,
                                    state
                                )
                            }

                            is DeviceResultState.ResultGetStatisticsDaily -> {
                                // An empty or null result clears only the chart matching its type,
                                // so stale data from an earlier query is not left on screen.
                                if (state.statisticsDaily.isNullOrEmpty()) {
                                    // Types other than 1, 2 and 5 are neither cleared nor drawn.
                                    when (state.type) {
                                        1 -> binding.viewChartYear.clear()
                                        2 -> binding.viewChartMonth.clear()
                                        5 -> binding.viewLineChartEle.clear()
                                    }
                                    return@collect
                                }
                                when (state.type) {
                                    1 -> HomeChartDataHelper.handleBarChart(binding.viewChartYear, state)
                                    2 -> HomeChartDataHelper.handleBarChart(binding.viewChartMonth, state)
                                    5 -> HomeChartDataHelper.handleLineChart(binding.viewLineChartEle, state)
                                }
                            }

                            is DeviceResultState.ResultGetStatisticsEnergy -> {
                                // 离线设备不刷新
                                val latestDevice = DeviceManager.latestDevice
                                // A null latestDevice is treated as online, so energy figures are
                                // still shown before any device is known.
                                if (latestDevice != null && latestDevice.isOffline) return@collect
                                val statisticsEnergy = state.statisticsEnergy ?: return@collect
                                binding.viewCo2Reduction.setValue(
                                    statisticsEnergy.co2Reduction.format2() + StringUtils.getString(R.string.str_ton)
                                )
                                binding.viewStandardCoalSaved.setValue(
                                    statisticsEnergy.savedStandardCoal.format2() + StringUtils.getString(R.string.str_ton)
                                )
                                binding.viewEquivalentTreesPlanted.setValue(
                                    statisticsEnergy.equivalentTreesPlanted.format2() + StringUtils.getString(R.string.str_tree_num)
                                )
                                binding.viewTotalIncome.setValue(
                                    statisticsEnergy.cumulativeIncome.format2() + statisticsEnergy.monetaryUnit
                                )
                            }

                            else -> {}
                        }
                    }
            }
        }
    }
}
