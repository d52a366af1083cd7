/*
 * Shows a paged list of the user's stations under four status counts, with a location filter. One
 * ActionGetDeviceList request holds the status, the location id and the page. Every filter change
 * sets page 1 and resends that request through DeviceVM. The list handler replaces the list on
 * page 1, appends on later pages, and advances the page only when more pages remain. The counts
 * come from a separate status request. A change broadcast from other screens reloads both, and
 * picking a station emits it as the current device, saves its id and opens the main screen.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.base.view.CustomLoadMoreAdapter
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.business.device.adapter.DeviceListAdapter
import com.dalrator.zhixingwuyou.business.device.bean.DeviceStatus
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.device.vm.DeviceVM
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.view.SpaceItemDecoration
import com.dalrator.zhixingwuyou.databinding.ActivityStationSelectBinding
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Lists the user's stations with counts per status; a count filters the list by that status and
 * the location picker filters it by place. Tapping a station makes it the current device and opens
 * the main screen.
 */
class StationSelectActivity : BaseActivity() {

    /**
     * This screen has no confirm button.
     */
    override val needConfirmBtn: Boolean = false

    override val defaultTitle: String = StringUtils.getString(R.string.str_station_select)

    /**
     * One request object holds the status, location and page; a new filter resets the page to 1,
     * which also makes the result handler replace the list instead of appending.
     */
    private val action: DeviceAction.ActionGetDeviceList by lazy {
        // Starts at page 1 with no status and no location, so the first load lists every station.
        DeviceAction.ActionGetDeviceList(1)
    }

    private val binding: ActivityStationSelectBinding by lazy {
        ActivityStationSelectBinding.inflate(LayoutInflater.from(this))
    }

    private val mDeviceVM: DeviceVM by lazy {
        ViewModelProvider(this)[DeviceVM::class.java]
    }

    private val mAdapter: DeviceListAdapter by lazy {
        DeviceListAdapter()
    }

    private val adapterHelper: QuickAdapterHelper by lazy {
        // false is passed as isLoadEndDisplay, so the end view is not displayed once the last page
        // has loaded.
        val adapter = CustomLoadMoreAdapter(false)
        adapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                // Load more resends the same request; its page was already advanced when the
                // previous page arrived.
                mDeviceVM.sendUiIntent(action)
            }

            // A failed page is retried with the same request; its page was not advanced.
            override fun onFailRetry() {
                mDeviceVM.sendUiIntent(action)
            }
        })
        // The helper wraps mAdapter together with the footer, and its combined adapter is the one
        // given to the RecyclerView.
        QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(adapter).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.rvStations.adapter = adapterHelper.adapter
        // A filter that matches no station shows the empty view.
        mAdapter.isStateViewEnable = true
        mAdapter.setStateViewLayout(this, R.layout.view_list_empty)
        // Puts a 16 dp gap between station items.
        binding.rvStations.addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(16f)))

        // 状态筛选：全部 / 正常 / 告警 / 离线
        binding.viewTotalCount.throttleClick { selectStatus(null, binding.lineTotalCount) }
        // Each count filters by its status and underlines its own line; the alarm count uses
        // lineWarningCount.
        binding.viewNormalCount.throttleClick { selectStatus(STATUS_NORMAL, binding.lineNormalCount) }
        binding.viewAlarmCount.throttleClick { selectStatus(STATUS_ALARM, binding.lineWarningCount) }
        binding.viewOfflineCount.throttleClick { selectStatus(STATUS_OFFLINE, binding.lineOfflineCount) }
        // The counts show 0 until the status request answers.
        showCounts(null)

        // 地区筛选：选择"不限"时 location 为空，列表不按地区过滤
        binding.tvCountry.text = StringUtils.getString(R.string.str_all_country)
        val locationLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.data == null || result.resultCode != Activity.RESULT_OK) {
                    return@registerForActivityResult
                }
                val name = result.data?.getStringExtra(
                    SelectDeviceLocationActivity.INTENT_KEY_SELECT_COUNTRY_LOCATION
                )
                val location = result.data?.getParcelableExtra<CountryLocation>(
                    SelectDeviceLocationActivity.INTENT_KEY_SELECT_COUNTRY_LOCATION_ID
                )
                // allId is the comma-joined chain of ids down to the chosen place.
                action.locationId = location?.allId?.takeIf { it.isNotEmpty() }
                // The label falls back to all-country when either the id or the name is missing.
                // Choosing no limit gives an empty allId, which becomes null and clears the
                // filter.
                binding.tvCountry.text = if (action.locationId == null || name.isNullOrEmpty()) {
                    StringUtils.getString(R.string.str_all_country)
                } else {
                    name
                }
                // A new location restarts at page 1, so the result replaces the list instead of
                // appending to it.
                action.page = 1
                mDeviceVM.sendUiIntent(action)
            }
        binding.viewSelectCountry.throttleClick {
            val intent = Intent(this, SelectDeviceLocationActivity::class.java)
            intent.putExtra(SelectDeviceLocationActivity.INTENT_KEY_NEED_NO_LIMIT, true)
            locationLauncher.launch(intent)
        }

        // 搜索：在当前地区内按关键字搜索
        binding.etSearch.throttleClick {
            val intent = Intent(this, StationSearchActivity::class.java)
            // The search screen gets the current location id, which is null when no location is
            // chosen.
            intent.putExtra(StationSearchActivity.INTENT_KEY_LOCATION_ID, action.locationId)
            startActivity(intent)
        }

        mAdapter.setOnDebouncedItemClick { _, _, position ->
            val device = mAdapter.getItem(position) ?: return@setOnDebouncedItemClick
            // The current device is emitted again only when it differs, so choosing the device
            // already shown sends no duplicate change.
            val currentDevice = DeviceManager.getLatestDevice()
            if (currentDevice == null || device.deviceId != currentDevice.deviceId) {
                lifecycleScope.launch {
                    DeviceManager.currentDevice.emit(device)
                }
            }
            // The id is saved whether or not the current device changed.
            DataStoreUtil.saveSelectedDeviceId(device)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun initData() {
        // The counts and page 1 are requested together, and their results arrive separately
        // through uiStateFlow.
        mDeviceVM.sendUiIntent(DeviceAction.ActionGetDeviceStatus())
        mDeviceVM.sendUiIntent(action)
    }

    /**
     * Underlines the chosen count and reloads the list from page 1 with that status; null lists
     * every status.
     */
    private fun selectStatus(status: String?, line: View) {
        // All four underlines are hidden first, so only the chosen one stays visible.
        listOf(
            binding.lineTotalCount,
            binding.lineNormalCount,
            binding.lineWarningCount,
            binding.lineOfflineCount
        ).forEach { it.invisible() }
        line.visible()
        action.status = status
        action.page = 1
        mDeviceVM.sendUiIntent(action)
    }

    /**
     * A count the server has not set (-1) or no answer at all shows as 0.
     */
    private fun showCounts(deviceStatus: DeviceStatus?) {
        // For example, null and -1 both give 0, and 5 gives the str_total text followed by "(5)".
        fun count(value: Int?) = (value ?: 0).coerceAtLeast(0)
        binding.tvTotalCount.text =
            "${StringUtils.getString(R.string.str_total)}(${count(deviceStatus?.total)})"
        binding.tvNormalCount.text =
            "${StringUtils.getString(R.string.str_normal)}(${count(deviceStatus?.online)})"
        binding.tvWarningCount.text =
            "${StringUtils.getString(R.string.str_alarm)}(${count(deviceStatus?.alarmNum)})"
        binding.tvOfflineCount.text =
            "${StringUtils.getString(R.string.str_offline)}(${count(deviceStatus?.offline)})"
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // The two collectors run as separate children, so the change listener runs alongside
            // the result handler.
            launch {
                mDeviceVM.uiStateFlow.flowWithLifecycle(lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect { uiState ->
                        when (uiState) {
                            is DeviceResultState.ResultGetDeviceStatus -> {
                                if (uiState.code.isSuccess()) {
                                    showCounts(uiState.deviceStatus)
                                }
                            }

                            is DeviceResultState.ResultGetDeviceList -> {
                                if (!uiState.code.isSuccess()) {
                                    toast(uiState.msg)
                                    // The error footer shows the fail view, and tapping it retries
                                    // with the unchanged page.
                                    adapterHelper.trailingLoadState = LoadState.Error(Throwable(uiState.msg))
                                    return@collect
                                }
                                val list = uiState.devices?.list
                                // Page 1 replaces the list; later pages append.
                                if (action.page == 1) {
                                    // On page 1 the list is submitted even when null or empty, so
                                    // a filter with no matches clears the old rows.
                                    mAdapter.submitList(list)
                                } else if (list?.isNotEmpty() == true) {
                                    mAdapter.addAll(list)
                                }
                                // Missing page info counts as the end, because null != false
                                // holds, and so does isEnd. Only a page known not to be the last
                                // keeps loading and advances the page, for example from 1 to 2.
                                if (uiState.devices?.isEnd() != false) {
                                    adapterHelper.trailingLoadState = LoadState.NotLoading(true)
                                } else {
                                    adapterHelper.trailingLoadState = LoadState.NotLoading(false)
                                    action.page = action.page + 1
                                }
                            }

                            else -> {}
                        }
                    }
            }
            launch {
                // A device added, edited or removed elsewhere reloads the counts and page 1.
                DeviceManager.deviceChangeStatus.collect {
                    // Only true triggers a reload; false changes nothing.
                    if (it) {
                        // This collector is not wrapped in flowWithLifecycle, so it runs until the
                        // scope ends and also reloads while the screen is in the background.
                        action.page = 1
                        mDeviceVM.sendUiIntent(DeviceAction.ActionGetDeviceStatus())
                        mDeviceVM.sendUiIntent(action)
                    }
                }
            }
        }
    }

    companion object {
        // udStatus values the list can be filtered by
        const val STATUS_NORMAL = "online"
        const val STATUS_ALARM = "alarm"
        const val STATUS_OFFLINE = "offline"
    }
}
