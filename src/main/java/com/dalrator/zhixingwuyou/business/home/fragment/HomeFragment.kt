/*
 * Runs the home screen for one selected device. With no devices on the account it shows an empty
 * state. Otherwise it picks a device from the cache, from the device list or through the station
 * picker, and emits it into DeviceManager.currentDevice. A collector on that flow resets the page,
 * sends the info, electricity, statistics and energy requests to DeviceVM, and opens a statistics
 * WebSocket and a notification WebSocket. A second collector on DeviceVM's state flow draws each
 * result type into the cards and charts. Two shared action objects hold the period and date of the
 * two chart sections; the date controls change them and send them again.
 */
package com.dalrator.zhixingwuyou.business.home.fragment

import android.content.Intent
import android.graphics.Color
import android.icu.util.Calendar
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import cc.taylorzhang.fragmentvisibility.VisibilityFragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.components.XAxis
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.base.vm.ConfigAction
import com.dalrator.zhixingwuyou.base.vm.ConfigVM
import com.dalrator.zhixingwuyou.business.device.activity.AMapActivity
import com.dalrator.zhixingwuyou.business.device.activity.AddDeviceActivity
import com.dalrator.zhixingwuyou.business.device.activity.GoogleMapActivity
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.bean.DeviceMsg
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.device.vm.DeviceVM
import com.dalrator.zhixingwuyou.business.home.helper.HomeChartDataHelper
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.view.GradientCurvePathView
import com.dalrator.zhixingwuyou.business.view.SelectDateDialog
import com.dalrator.zhixingwuyou.databinding.FragmentHomeBinding
import com.dalrator.zhixingwuyou.net.HttpClientProvider
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.format2
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.launchWebActivity
import com.dalrator.zhixingwuyou.util.load
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import com.dalrator.zhixingwuyou.util.visible
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 *    desc  : 首页
 *
 */
class HomeFragment : VisibilityFragment() {
    /**
     * Log tag used by the notification socket callbacks; it is internal, so module code that holds
     * this fragment can reuse it.
     */
    internal val TAG = "HomeFragment"
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is not shared with the host
     * activity. Every request on the page goes through its sendUiIntent, and the results come back
     * on uiStateFlow in observeDeviceState.
     */
    internal val mDeviceVM: DeviceVM by lazy {
        ViewModelProvider(this).get(DeviceVM::class.java)
    }

    /**
     * Also fragment-scoped; here it only receives the two config requests sent at the start of
     * initData.
     */
    private val mConfigVM: ConfigVM by lazy {
        ViewModelProvider(this).get(ConfigVM::class.java)
    }

    companion object {
        /**
         * 统一入口，支持传递一个或两个可空字符串参数。
         */
        fun newInstance(
            key: String? = null,
            content: String? = null
            ): HomeFragment {
            // Only one argument is stored, under the key itself, and without a key no Bundle is
            // attached at all, so content is dropped. For example, newInstance("tab", "x") gives
            // arguments {tab: "x"}, while newInstance(null, "x") gives none.
            val fragment = HomeFragment()
            key?.let {
                val args = Bundle()
                args.putString(it, content)
                fragment.arguments = args
            }
            return fragment
        }
    }


    /**
     * Built lazily on first access with no parent, then held for as long as the fragment lives.
     * Every later call to onCreateView returns this same view tree rather than inflating a new
     * one.
     */
    internal val binding: FragmentHomeBinding by lazy {
        FragmentHomeBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * The live socket handles. Each start function closes the handle it finds here before opening
     * a new one, so switching devices never leaves two sockets of the same kind open.
     */
    private var deviceWss: WebSocket? = null
    private var deviceMsgWss: WebSocket? = null

    /**
     * Ignores inflater and container and hands back the lazily built root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * The order matters. initView registers the listeners and fills the date labels from the lazy
     * actions. initObserver starts both collectors. Only then can initData emit a device that
     * observeDeviceData reacts to.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initObserver()
        initData()
    }

    /**
     * Runs each time the page becomes visible. It hides the red-point badge and restarts the four
     * flow-curve animations that onInvisible stopped.
     */
    override fun onVisible() {
        super.onVisible()

        binding.viewRedPoint.gone()
        // 动画重新执行
        binding.curveViewEle.startAnimation()
        binding.curveViewPhotovoltaic.startAnimation()
        binding.curveViewBattery.startAnimation()
        binding.curveViewEleNet.startAnimation()
    }

    /**
     * Mirrors onVisible, so the curves do not keep animating while the page is hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        // 结束动画
        binding.curveViewEle.stopAnimation()
        binding.curveViewPhotovoltaic.stopAnimation()
        binding.curveViewBattery.stopAnimation()
        binding.curveViewEleNet.stopAnimation()
    }

    /**
     * Sends both config requests, then resolves which device to show. A missing user info counts
     * as zero devices and leads to the empty state. Otherwise the device cached in DataStore wins.
     * With nothing cached, more than one device opens the station picker, and exactly one device
     * fetches the list; observeDeviceState then emits its first entry.
     */
    private fun initData() {
        mConfigVM.sendUiIntent(ConfigAction.ActionGetOssConfig())
        mConfigVM.sendUiIntent(ConfigAction.ActionGetBaseConfig())
        val count = AccountManager.getUserInfo()?.deviceCount ?: 0
        if (count <= 0) {
            binding.viewEmpty.visible()
            binding.viewTopContent.invisible()
            binding.tvTopTip.text = StringUtils.getString(R.string.str_no_device_tip2)
            binding.tvBindDevice.visible()
            return
        }

        // runBlocking waits on the current thread for the DataStore read. That lets the branches
        // below use the cached device directly, without another suspension point.
        val cachedDevice = runBlocking {
            cacheDevice()
        } ?: run {
            // 请求设备列表
            // 大于一个设备：选择设备列表
            if (count > 1) {
                context?.startActivity(Intent(context, StationSelectActivity::class.java))
                return
            }
            // 小于等于一个设备：去获取设备列表
            mDeviceVM.sendUiIntent(DeviceAction.ActionGetDeviceList())
            return
        }
        // 当前设备是同一个ID
        val currentDevice = DeviceManager.currentDevice.replayCache.lastOrNull()
        if (currentDevice != null && cachedDevice.deviceId == currentDevice.deviceId) {
            return
        }

        // emit is a suspend call, so it runs in the view lifecycle scope and is cancelled if the
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            launchDeviceData(cachedDevice)
        }
    }

    /**
     * Runs once per view with binding as the receiver. It sets up the four curves, every click
     * handler, both date controls, the four charts and both period radio groups.
     */
    private fun initView() = with(binding) {
        // 初始化曲线图颜色，和btm对应
        curveViewEle.apply {

            setDotColor(Color.parseColor("#00DEB9"))
            setRadius(SizeUtils.dp2px(4f).toFloat())
            setCurveWidth(SizeUtils.dp2px(2f))
            // 设置渐变类型
            val (startColor, endColor, direction) = Triple(
                Color.parseColor("#00DEB9"),
                Color.parseColor("#95C8FF"),
                GradientCurvePathView.GradientDirection.START_TO_END
            )
            setGradientStartColor(startColor)
            setGradientEndColor(endColor)
            setGradientDirection(direction)
            setUseGradient(true)
            setControlPoints(0.9f, 0.1f, 0.1f, 0.9f)
            animationRevert()
            hideDot()
        }
        // Uses the same control points and animationRevert as the curve above, only with a
        // different colour pair.
        curveViewPhotovoltaic.apply {
            setControlPoints(0.9f, 0.1f, 0.1f, 0.9f)
            setDotColor(Color.parseColor("#FFB623"))
            setRadius(SizeUtils.dp2px(4f).toFloat())
            setCurveWidth(SizeUtils.dp2px(2f))
            // 设置渐变类型
            val (startColor, endColor, direction) = Triple(
                Color.parseColor("#95C8FF"),
                Color.parseColor("#FFB623"),
                GradientCurvePathView.GradientDirection.START_TO_END
            )
            setGradientStartColor(startColor)
            setGradientEndColor(endColor)
            setGradientDirection(direction)
            setUseGradient(true)
            hideDot()
            animationRevert()
        }
        // Unlike the first two curves, the battery and grid curves call setRevert(true), use the
        // mirrored control points (0.1, 0.1, 0.9, 0.9) and skip animationRevert.
        curveViewBattery.apply {
            setRevert(true)
            setControlPoints(0.1f, 0.1f, 0.9f, 0.9f)
            setDotColor(Color.parseColor("#00B04A"))
            setRadius(SizeUtils.dp2px(4f).toFloat())
            setCurveWidth(SizeUtils.dp2px(2f))
            // 设置渐变类型
            val (startColor, endColor, direction) = Triple(
                Color.parseColor("#95C8FF"),
                Color.parseColor("#00B04A"),
                GradientCurvePathView.GradientDirection.START_TO_END
            )
            setGradientStartColor(startColor)
            setGradientEndColor(endColor)
            setGradientDirection(direction)
            setUseGradient(true)
            hideDot()
        }
        curveViewEleNet.apply {
            setRevert(true)
            setControlPoints(0.1f, 0.1f, 0.9f, 0.9f)
            setDotColor(Color.parseColor("#136FD1"))
            setRadius(SizeUtils.dp2px(4f).toFloat())
            setCurveWidth(SizeUtils.dp2px(2f))
            // 设置渐变类型
            val (startColor, endColor, direction) = Triple(
                Color.parseColor("#136FD1"),
                Color.parseColor("#95C8FF"),
                GradientCurvePathView.GradientDirection.START_TO_END
            )
            setGradientStartColor(startColor)
            setGradientEndColor(endColor)
            setGradientDirection(direction)
            setUseGradient(true)
            hideDot()
        }

        initDateSet()

        // CountryDataManager.isInner chooses between the AMap and Google map screens. The device
        // ID comes from DeviceManager and is null when no device has been emitted yet, so the
        // extra can be null.
        locationText.throttleClick {
            val country = CountryDataManager.isInner

            val intent = if (country) {
                // 中国：去高德
                Intent(context, AMapActivity::class.java)
            }else{
                // 国外：去谷歌
                Intent(context, GoogleMapActivity::class.java)
            }
            val deviceId = DeviceManager.getLatestDevice()?.deviceId
            intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId)
            context?.startActivity(intent)
        }
        tvBindDevice.throttleClick {
            context?.startActivity(Intent(context, AddDeviceActivity::class.java))
        }
        // Reads the first replayed base config at click time. If that config has not arrived yet,
        // the URL passed on is empty.
        ivAlarm.throttleClick {
            context?.let {
                val baseConfig = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
                val url = baseConfig?.h5Notification.orEmpty()
                it.launchWebActivity(url, false)
            }
        }
        addButton.throttleClick {
            startActivity(
                Intent(
                    activity,
                    AddDeviceActivity::class.java
                )
            )
        }
        // Opens the station picker, the same screen initData and delDevice use when the account
        // has more than one device.
        titleText.throttleClick{
            context?.let {
                it.startActivity(Intent(context, StationSelectActivity::class.java))
            }
        }

        // The label starts from getDateDes of the shared electricity action. The dialog callback
        // writes the picked year, month and day back into that action, rewrites the label for its
        // type, and sends it again. For example, type 5 with day 7 and month 3 shows "7/3/"
        // followed by the year.
        binding.viewSelectTime.tvDate.text = actionGetElectricityStatus.getDateDes()
        binding.viewSelectTime.tvDate.throttleClick {
            context?.let {
                val dialog = SelectDateDialog(
                    it,
                    actionGetElectricityStatus.type,
                    actionGetElectricityStatus.getYear(),
                    actionGetElectricityStatus.getMonth(),
                    actionGetElectricityStatus.getDay()
                )
                dialog.callback = { year, month, day ->
                    actionGetElectricityStatus.setYear(year)
                    actionGetElectricityStatus.setMonth(month)
                    actionGetElectricityStatus.setDay(day)
                    when(actionGetElectricityStatus.type) {
                        1 -> binding.viewSelectTime.tvDate.text = year.toString()
                        2 -> binding.viewSelectTime.tvDate.text = "${month}/${year}"
                        5 -> binding.viewSelectTime.tvDate.text = "${day}/${month}/${year}"
                    }
                    mDeviceVM.sendUiIntent(actionGetElectricityStatus)
                }
                dialog.showDialog()
            }
        }


        // The same pattern for the statistics section, driven by actionGetStatisticsDaily. A type
        // other than 1, 2 or 5 updates the action and resends it but leaves the label as it was.
        binding.viewSelectTimeChart.tvDate.text = actionGetStatisticsDaily.getDateDes()
        binding.viewSelectTimeChart.tvDate.throttleClick {
            context?.let {
                val dialog = SelectDateDialog(
                    it,
                    actionGetStatisticsDaily.type,
                    actionGetStatisticsDaily.getYear(),
                    actionGetStatisticsDaily.getMonth(),
                    actionGetStatisticsDaily.getDay()
                )
                dialog.callback = { year, month, day ->
                    actionGetStatisticsDaily.setYear(year)
                    actionGetStatisticsDaily.setMonth(month)
                    actionGetStatisticsDaily.setDay(day)
                    when(actionGetStatisticsDaily.type) {
                        1 -> binding.viewSelectTimeChart.tvDate.text = year.toString()
                        2 -> binding.viewSelectTimeChart.tvDate.text = "${month}/${year}"
                        5 -> binding.viewSelectTimeChart.tvDate.text = "${day}/${month}/${year}"
                    }
                    mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
                }
                dialog.showDialog()
            }
        }

        // The chart hands its callback a flag. While the chart is visible, true shows the empty
        // overlay and false hides it; a hidden chart always hides its overlay. This chart alone
        // also switches the info block and the no-data tip, depending on whether both this chart
        // and the SOC chart hold null data.
        viewLineChartEle.apply {
            callback = {
                if (visibility == View.VISIBLE) {
                    if (it) {
                        binding.viewLineChartEleEmpty.visible()
                    } else {
                        binding.viewLineChartEleEmpty.invisible()
                    }
                } else {
                    binding.viewLineChartEleEmpty.invisible()
                }
                if (binding.viewLineChartSoc.data == null &&
                    binding.viewLineChartEle.data == null) {
                    binding.viewChartInfo.gone()
                    binding.tvNoDataTip.visible()
                }else {
                    binding.viewChartInfo.visible()
                    binding.tvNoDataTip.gone()
                }
            }
            // An empty no-data text suppresses the chart's own message, leaving the overlay views
            // to show the empty state. Granularity 1 keeps the x labels on whole steps.
            setNoDataText("")
            getDescription().setEnabled(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true
            axisRight.isEnabled = false // 禁用右侧Y轴
            getAxisRight().isEnabled = false // 禁用右侧 Y 轴
            legend.isEnabled = false // 隐藏图例
            isNestedScrollingEnabled = true
        }
        // Same setup as the energy line chart, but its callback only toggles its own overlay and
        // never touches the info block.
        viewLineChartSoc.apply {
            callback = {
                if (visibility == View.VISIBLE) {
                    if (it) {
                        binding.viewLineChartSocEmpty.visible()
                    } else {
                        binding.viewLineChartSocEmpty.invisible()
                    }
                } else {
                    binding.viewLineChartSocEmpty.invisible()
                }
            }
            setNoDataText("")
            getDescription().setEnabled(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            axisRight.isEnabled = false // 禁用右侧Y轴
            getAxisRight().isEnabled = false // 禁用右侧 Y 轴
            legend.isEnabled = false // 隐藏图例
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true
            isNestedScrollingEnabled = true
        }

        // Month bar chart for statistics type 2. At most about six x labels are drawn, since the
        // count is not forced, and the legend keeps its default.
        viewChartMonth.apply {
            callback = {
                if (visibility == View.VISIBLE) {
                    if (it) {
                        binding.viewChartMonthEmpty.visible()
                    } else {
                        binding.viewChartMonthEmpty.invisible()
                    }
                } else {
                    binding.viewChartMonthEmpty.invisible()
                }
            }
            setNoDataText("")
            getDescription().setEnabled(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            axisRight.isEnabled = false // 禁用右侧Y轴
            getAxisRight().isEnabled = false // 禁用右侧 Y 轴
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true
            xAxis.setLabelCount(6, false);
            isNestedScrollingEnabled = true
        }
        // Year bar chart for statistics type 1, set up like the month chart.
        viewChartYear.apply {
            callback = {
                if (visibility == View.VISIBLE) {
                    if (it) {
                        binding.viewChartYearEmpty.visible()
                    } else {
                        binding.viewChartYearEmpty.invisible()
                    }
                } else {
                    binding.viewChartYearEmpty.invisible()
                }
            }
            setNoDataText("")
            getDescription().setEnabled(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            axisRight.isEnabled = false // 禁用右侧Y轴
            getAxisRight().isEnabled = false // 禁用右侧 Y 轴
            isNestedScrollingEnabled = true
            xAxis.granularity = 1f
            xAxis.setLabelCount(6, false);
            xAxis.isGranularityEnabled = true
        }

        // Maps the radio buttons to electricity types: day to 5, month to 2, year to 1. Only the
        // type changes and the stored date is kept, so the label comes from getDateDes before the
        // action is sent again.
        binding.viewSelectTime.rgSelectDate.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.rb_day -> {
                    actionGetElectricityStatus.type = 5
                    binding.viewSelectTime.tvDate.text = actionGetElectricityStatus.getDateDes()
                    mDeviceVM.sendUiIntent(actionGetElectricityStatus)
                }
                R.id.rb_month -> {
                    actionGetElectricityStatus.type = 2
                    binding.viewSelectTime.tvDate.text = actionGetElectricityStatus.getDateDes()
                    mDeviceVM.sendUiIntent(actionGetElectricityStatus)
                }
                R.id.rb_year -> {
                    actionGetElectricityStatus.type = 1
                    binding.viewSelectTime.tvDate.text = actionGetElectricityStatus.getDateDes()
                    mDeviceVM.sendUiIntent(actionGetElectricityStatus)
                }
            }
        }

        // Uses the same type mapping for the statistics section and also swaps which chart shows.
        // The day chart is gone when not selected, while the month and year charts are only
        // invisible, so they keep their layout space. Results are routed by type in
        // observeDeviceState.
        binding.viewSelectTimeChart.rgSelectDate.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.rb_day -> {
                    actionGetStatisticsDaily.type = 5
                    binding.viewChartDay.visible()
                    binding.viewChartMonth.invisible()
                    binding.viewChartYear.invisible()
                    binding.viewSelectTimeChart.tvDate.text = actionGetStatisticsDaily.getDateDes()
                    mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
                }
                R.id.rb_month -> {
                    actionGetStatisticsDaily.type = 2
                    binding.viewChartDay.gone()
                    binding.viewChartMonth.visible()
                    binding.viewChartYear.invisible()
                    binding.viewSelectTimeChart.tvDate.text = actionGetStatisticsDaily.getDateDes()
                    mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
                }
                R.id.rb_year -> {
                    actionGetStatisticsDaily.type = 1
                    binding.viewChartDay.gone()
                    binding.viewChartMonth.invisible()
                    binding.viewChartYear.visible()
                    binding.viewSelectTimeChart.tvDate.text = actionGetStatisticsDaily.getDateDes()
                    mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
                }
            }
        }
    }

    /**
     * Starts two child coroutines so that both endless collectors run side by side; both stop when
     * the view lifecycle scope is cancelled.
     */
    private fun initObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                observeDeviceState()
            }
            launch {
                observeDeviceData()
            }
        }

    }

    /**
     * A call with retryCount 0 or 1 opens a socket, and 2 or more returns at once. The listener is
     * given the fragment, the device ID and the current count. Closing the old socket inside
     * runCatching keeps a failing close from stopping the new connection.
     */
    internal fun startDeviceWss(deviceId: String, retryCount: Int = 0) {
        if (retryCount >= 2) {
            return
        }
        deviceWss?.let {
            // 关闭之前的ws
            runCatching {
                it.close(1000, "normal close.")
            }
        }
        val request = Request.Builder()
            .url("wss://${NetManager.base_Url}telemetry/device/statistics?deviceId=$deviceId")
            .build()
        deviceWss = HttpClientProvider.instance.client.newWebSocket(
            request, DeviceWsListener(this, deviceId, retryCount))
        deviceWss?.request()
    }

    /**
     * Opens the notification socket for one device, with the token in the query. The retry guard
     * works as in startDeviceWss: starting from 0, one failure reconnects with 1, and a second
     * failure calls with 2, which returns, so there is at most one reconnect.
     */
    private fun startMsgWss(deviceId: String, token: String, retryCount: Int = 0) {
        if (retryCount >= 2) {
            return
        }
        deviceMsgWss?.let {
            // 关闭之前的ws
            runCatching {
                it.close(1000, "normal close.")
            }
        }
        val request = Request.Builder()
            .url("wss://${NetManager.base_Url}telemetry/device/notify?deviceId=$deviceId&token=$token")
            .build()
        deviceMsgWss = HttpClientProvider.instance.client.newWebSocket(
            request, object : WebSocketListener() {
                // Open and close are only logged; neither changes any page state.
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    Log.d(TAG, "open")
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    Log.d(TAG, "onClosed")
                }

                // Each text frame is parsed as a DeviceMsg. When the message flags the device as
                // deleted, the screen is reset and a toast is shown. OkHttp calls this on its own
                // thread, so delDevice is posted to the main thread through the root view.
                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    val msg = GsonUtils.fromJson(text, DeviceMsg::class.java)
                    Log.d(TAG, "onMessage2: $text")
                    binding.root.post {
                        // Runs for every frame; delDevice does nothing when isDelete is false, and
                        // this path always asks for the toast.
                        delDevice(msg.isDelete, true)
                    }
                }

                // Runs on OkHttp's thread and calls startMsgWss from there, which replaces
                // deviceMsgWss with the new socket.
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    super.onFailure(webSocket, t, response)
                    Log.d(TAG, "onMessage2 onFailure: ${t.message}")
                    // 重连
                    startMsgWss(deviceId, token, retryCount + 1)
                }
            })
        deviceMsgWss?.request()

    }

    /**
     * Only acts when isDelete is true. It clears the screen and the current device, then chooses
     * the next step from the device count stored in AccountManager's user info, which is not
     * refreshed here: zero or less shows the empty state, more than one opens the station picker,
     * and exactly one reloads the list. It is called from the notification socket with a toast,
     * and from a false existence result without one.
     */
    private fun delDevice(isDelete: Boolean, isShowToast: Boolean) {
        if (isDelete) {
            resetData()
            // Clears the cached device without blocking the main thread: the device's collectors
            // run there, and a second removal notice (a second home screen) would wait for them
            // forever. It starts at once, before the requests below are answered.
            viewLifecycleOwner.lifecycleScope.launch {
                clearDeviceData()
            }
            if (isShowToast) {
                toast(getString(R.string.str_device_had_deleted))
            }
            val count = AccountManager.getUserInfo()?.deviceCount ?: 0
            if (count <= 0) {
                binding.viewEmpty.visible()
                binding.viewTopContent.invisible()
                binding.tvTopTip.text = StringUtils.getString(R.string.str_no_device_tip2)
                binding.tvBindDevice.visible()
            } else if (count > 1) {
                context?.let {
                    it.startActivity(Intent(context, StationSelectActivity::class.java))
                }
            }else {
                mDeviceVM.sendUiIntent(DeviceAction.ActionGetDeviceList())
            }

            // Sent after the count branch whatever the count is, including when the empty state
            // was just shown.
            mDeviceVM.sendUiIntent(DeviceAction.ActionGetDeviceStatus())
        }

    }

    /**
     * Posting to the root lets this run from any thread and places the clearing after work already
     * queued on the main thread. runCatching keeps one failing view update from breaking out of
     * the posted block. The stat cards go to empty text, the power readings to the str_line
     * string, the location and temperature to "--", the four charts are cleared, and the
     * environment cards are set to "--".
     */
    internal fun resetData() {
        binding.root.post {
            runCatching {
                binding.tvUpdateTime.text = ""
                // 今日发电量
                binding.viewEleDay.setValue("")
                // 电能使用时长
                binding.viewEleUseDay.setValue("")
                // 告警数量
                binding.viewAlert.setValue("")
                // 行驶里程
                binding.viewDistance.setValue("")
                binding.tvValuePvPower.text = StringUtils.getString(R.string.str_line)
                binding.tvValueEleNet.text = StringUtils.getString(R.string.str_line)
                binding.tvValueBatteryPower.text = StringUtils.getString(R.string.str_line)
                binding.tvValueBatterySoc.text = ""
                binding.tvValueElePower.text = StringUtils.getString(R.string.str_line)

                binding.locationText.text = "--"
                binding.temperatureText.text = "--"
                binding.weatherIcon.load("")

                binding.viewChartYear.clear()
                binding.viewChartMonth.clear()
                binding.viewLineChartEle.clear()
                binding.viewLineChartSoc.clear()

                binding.viewCo2Reduction.setValue("--")
                binding.viewStandardCoalSaved.setValue("--")
                binding.viewEquivalentTreesPlanted.setValue("--")
                binding.viewTotalIncome.setValue("--")
            }
        }

    }


    /**
     * Built on first access, which is the label setup in initView, from the date at that moment.
     * Calendar.MONTH counts from 0, so for example MONTH 2 becomes month 3. deviceId starts null
     * and is set in observeDeviceData before each send from there; the date controls then change
     * year, month, day and type in place.
     */
    internal val actionGetElectricityStatus by lazy {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1 // 月份是从0开始的
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        DeviceAction.ActionGetElectricityStatus(
            null, year, month, year, year, month, day
        )
    }

    /**
     * The statistics section's own action, built the same way from today's date but with a
     * different order of constructor arguments. Its type also chooses how the SOC chart is drawn.
     */
    internal val actionGetStatisticsDaily by lazy {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1 // 月份是从0开始的
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        DeviceAction.ActionGetStatisticsDaily(
            null, year, month, day, year, year, month
        )
    }


    /**
     * Wires the previous and next arrows for both sections. Each step is one year, one month or
     * one day, chosen by the action's type, and LocalDate handles the rollovers. For example, type
     * 5 from day 1 of month 3 goes back to the last day of month 2, and type 2 from month 1 goes
     * to month 12 of the year before.
     */
    private fun initDateSet() {
        binding.viewSelectTime.ivLeft.throttleClick {
            // Missing fields fall back to 1970, 1 and 1; with type 1 a missing year becomes 1970
            // and the guard below returns at once.
            val year = actionGetElectricityStatus.getYear() ?: 1970
            val month = actionGetElectricityStatus.getMonth() ?: 1
            val day = actionGetElectricityStatus.getDay() ?: 1

            // 使用 LocalDate 进行日期调整
            var localDate = LocalDate.of(year, month, day)
            // Lower bounds: type 1 stops at 1970, type 2 stops at month 1 of 1970 or any earlier
            // year, and type 5 stops at day 1 of month 1 of 1970 or any earlier year. A type
            // outside 1, 2 and 5 passes this guard and also changes nothing below, so the same
            // date is sent again.
            when (actionGetElectricityStatus.type) {
                1 -> {
                    if (year <= 1970) return@throttleClick
                }

                2 -> {
                    if (year < 1970 || (year <= 1970 && month <= 1)) return@throttleClick
                }
                5 -> {
                    if (year < 1970 || (year <= 1970 && month <= 1 && day <= 1)) return@throttleClick
                }
            }
            when (actionGetElectricityStatus.type) {
                1 -> {
                    // For type 2, minusMonths clamps the day to the length of the target month.
                    // Day 31 of month 3 becomes day 28 or 29 of month 2, and that clamped day is
                    // stored in the action.
                    localDate = localDate.minusYears(1)
                    val newYear = localDate.year
                    binding.viewSelectTime.tvDate.text = newYear.toString()
                }

                2 -> {
                    localDate = localDate.minusMonths(1)
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTime.tvDate.text = "$newMonth/$newYear"
                }

                5 -> {
                    localDate = localDate.minusDays(1)
                    val newDay = localDate.dayOfMonth
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTime.tvDate.text = "$newDay/$newMonth/$newYear"
                }
            }

            // All three fields are written back whatever the type, so the action always holds a
            // full date. For example, a year step keeps the month and day, except that day 29 of
            // month 2 becomes 28 in a non-leap year.
            val newDay = localDate.dayOfMonth
            val newMonth = localDate.monthValue
            val newYear = localDate.year

            actionGetElectricityStatus.setYear(newYear)
            actionGetElectricityStatus.setMonth(newMonth)
            actionGetElectricityStatus.setDay(newDay)
            mDeviceVM.sendUiIntent(actionGetElectricityStatus)
        }

        // Moving forward, a missing year falls back to the current year and a missing month or day
        // to 1.
        binding.viewSelectTime.ivRight.throttleClick {
            val year = actionGetElectricityStatus.getYear() ?: LocalDate.now().year
            val month = actionGetElectricityStatus.getMonth() ?: 1
            val day = actionGetElectricityStatus.getDay() ?: 1

            // 使用 LocalDate 进行日期调整
            var localDate = LocalDate.of(year, month, day)

            val currentYear = LocalDate.now().year
            val currentMonth = LocalDate.now().monthValue
            val currentDay = LocalDate.now().dayOfMonth
            // Upper bounds against today: type 1 returns once the year reaches the current year.
            // Type 2 returns for a later year, or for the current year with the month at or past
            // the current month. Type 5 returns for a later year, or for the current year when
            // both the month and the day are at or past today's.
            when (actionGetElectricityStatus.type) {
                1 -> {
                    if (year >= currentYear) return@throttleClick
                }

                2 -> {
                    if (year > currentYear || (year >= currentYear && month >= currentMonth)) return@throttleClick
                }
                5 -> {
                    if (year > currentYear || (year >= currentYear && month >= currentMonth && day >= currentDay)) return@throttleClick
                }
            }

            when (actionGetElectricityStatus.type) {
                1 -> {
                    localDate = localDate.plusYears(1)
                    val newYear = localDate.year
                    binding.viewSelectTime.tvDate.text = newYear.toString()
                }

                2 -> {
                    localDate = localDate.plusMonths(1)
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTime.tvDate.text = "$newMonth/$newYear"
                }

                5 -> {
                    localDate = localDate.plusDays(1)
                    val newDay = localDate.dayOfMonth
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTime.tvDate.text = "$newDay/$newMonth/$newYear"
                }
            }

            val newDay = localDate.dayOfMonth
            val newMonth = localDate.monthValue
            val newYear = localDate.year

            actionGetElectricityStatus.setYear(newYear)
            actionGetElectricityStatus.setMonth(newMonth)
            actionGetElectricityStatus.setDay(newDay)
            mDeviceVM.sendUiIntent(actionGetElectricityStatus)
        }

        // The previous arrow for the statistics section. It steps and bounds the date exactly like
        // the electricity arrow, but updates actionGetStatisticsDaily and the chart section's
        // label.
        binding.viewSelectTimeChart.ivLeft.throttleClick {
            val year = actionGetStatisticsDaily.getYear() ?: 1970
            val month = actionGetStatisticsDaily.getMonth() ?: 1
            val day = actionGetStatisticsDaily.getDay() ?: 1

            // 使用 LocalDate 进行日期调整
            var localDate = LocalDate.of(year, month, day)

            when (actionGetStatisticsDaily.type) {
                1 -> {
                    if (year <= 1970) return@throttleClick
                }
                2 -> {
                    if (year < 1970 || (year <= 1970 && month <= 1)) return@throttleClick
                }
                5 -> {
                    if (year < 1970 || (year <= 1970 && month <= 1 && day <= 1)) return@throttleClick
                }
            }

            when (actionGetStatisticsDaily.type) {
                1 -> {
                    localDate = localDate.minusYears(1)
                    val newYear = localDate.year
                    binding.viewSelectTimeChart.tvDate.text = newYear.toString()
                }

                2 -> {
                    localDate = localDate.minusMonths(1)
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTimeChart.tvDate.text = "$newMonth/$newYear"
                }

                5 -> {
                    localDate = localDate.minusDays(1)
                    val newDay = localDate.dayOfMonth
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTimeChart.tvDate.text = "$newDay/$newMonth/$newYear"
                }
            }

            val newDay = localDate.dayOfMonth
            val newMonth = localDate.monthValue
            val newYear = localDate.year

            actionGetStatisticsDaily.setYear(newYear)
            actionGetStatisticsDaily.setMonth(newMonth)
            actionGetStatisticsDaily.setDay(newDay)
            mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
        }

        // The next arrow for the statistics section, with the same upper bounds against today as
        // the electricity section.
        binding.viewSelectTimeChart.ivRight.throttleClick {
            val year = actionGetStatisticsDaily.getYear() ?: LocalDate.now().year
            val month = actionGetStatisticsDaily.getMonth() ?: 1
            val day = actionGetStatisticsDaily.getDay() ?: 1

            // 使用 LocalDate 进行日期调整
            var localDate = LocalDate.of(year, month, day)
            val currentYear = LocalDate.now().year
            val currentMonth = LocalDate.now().monthValue
            val currentDay = LocalDate.now().dayOfMonth

            when (actionGetStatisticsDaily.type) {
                1 -> {
                    if (year >= currentYear) return@throttleClick
                }

                2 -> {
                    if (year > currentYear || (year >= currentYear && month >= currentMonth)) return@throttleClick
                }

                5 -> {
                    if (year > currentYear || (year >= currentYear && month >= currentMonth && day >= currentDay)) return@throttleClick
                }
            }

            when (actionGetStatisticsDaily.type) {
                1 -> {
                    localDate = localDate.plusYears(1)
                    val newYear = localDate.year
                    binding.viewSelectTimeChart.tvDate.text = newYear.toString()
                }

                2 -> {
                    localDate = localDate.plusMonths(1)
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTimeChart.tvDate.text = "$newMonth/$newYear"
                }

                5 -> {
                    localDate = localDate.plusDays(1)
                    val newDay = localDate.dayOfMonth
                    val newMonth = localDate.monthValue
                    val newYear = localDate.year
                    binding.viewSelectTimeChart.tvDate.text = "$newDay/$newMonth/$newYear"
                }
            }

            val newDay = localDate.dayOfMonth
            val newMonth = localDate.monthValue
            val newYear = localDate.year

            actionGetStatisticsDaily.setYear(newYear)
            actionGetStatisticsDaily.setMonth(newMonth)
            actionGetStatisticsDaily.setDay(newDay)
            mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
        }
    }



    /**
     * Handles each result type from DeviceVM on the main thread while the view is at least
     * started. An early return@collect skips only the current emission and leaves collection
     * running.
     */
    private suspend fun observeDeviceState() {
        // flowWithLifecycle defaults to STARTED, so collection pauses while the view is stopped
        // and restarts with the latest state.
            // Each state type is handled in its own branch so one stream drives every section of
            // the page.
                mDeviceVM.uiStateFlow
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect { state ->
                        when (state) {
                            is DeviceResultState.ResultDeviceInfo -> {
                                // 设备图片
                                runCatching {
                                    // The cover is appended to ossHost from the first replayed
                                    // base config and loaded only when it is not empty.
                                    // runCatching keeps a failure here from ending the collector.
                                    val cover = state.device?.cover
                                    if (!cover.isNullOrEmpty()) {
                                        val url = OssConstantManager.baseConfigFlow.replayCache
                                            .firstOrNull()?.ossHost + cover
                                        binding.ivTopBg.load(url)
                                    }
                                }
                            }

                            is DeviceResultState.ResultDeviceIsExist -> {
                                // Comparing with false means a null result, where existence is
                                // unknown, removes nothing; only an explicit false resets the
                                // page, without a toast.
                                if (state.isExist == false) {
                                    delDevice(true, false)
                                }
                            }

                            is DeviceResultState.ResultGetDeviceList -> {
                                // A null or empty list brings back the empty state. Otherwise the
                                // first device is emitted only when it differs from the current
                                // one, and observeDeviceData then does the full reload.
                                val list = state.devices?.list
                                if (!list.isNullOrEmpty()) {
                                    binding.viewEmpty.invisible()
                                    binding.viewTopContent.visible()
                                    // 默认选中列表第一个设备，当前设备不同时才更新
                                    val device = list.first()
                                    val currentDevice = DeviceManager.currentDevice.replayCache.lastOrNull()
                                    if (currentDevice == null || device.deviceId != currentDevice.deviceId) {
                                        DeviceManager.currentDevice.emit(device)
                                    }
                                } else {
                                    binding.viewEmpty.visible()
                                    binding.viewTopContent.invisible()
                                    AccountManager.getUserInfo()
                                    binding.tvTopTip.text = StringUtils.getString(R.string.str_no_device_tip2)
                                    binding.tvBindDevice.visible()
                                }
                            }

                            is DeviceResultState.ResultGetElectricityStatus -> {
                                // A null status leaves the previous values in place. Each value is
                                // shown as received, followed by kWh.
                                val electricityStatus = state.electricityStatus ?: return@collect
                                binding.tvValueHotovoltaicCreateEle.setValue("${electricityStatus.electricityOut}kWh")
                                binding.tvValueBatteryInEle.setValue("${electricityStatus.electricityCharge}kWh")
                                binding.tvValueBatteryOutEle.setValue("${electricityStatus.electricityDischarge}kWh")
                                binding.tvValueClientUseEle.setValue("${electricityStatus.electricityLoad}kWh")
                                binding.tvValueBuyEle.setValue("${electricityStatus.electricityIn}kWh")
                            }

                            is DeviceResultState.ResultGetSocData -> {
                                // The SOC result carries no period of its own, so the statistics
                                // action's current type decides how HomeChartDataHelper lays the
                                // chart out.
                                if (state.socData.isNullOrEmpty()) {
                                    binding.viewLineChartSoc.clear()
                                    return@collect
                                }
                                HomeChartDataHelper.handleSocChart(
                                    actionGetStatisticsDaily.type,
                                    binding.viewLineChartSoc,
                                    state
                                )
                            }

                            is DeviceResultState.ResultGetStatisticsDaily -> {
                                // Routes by the type on the result: 1 goes to the year bar chart,
                                // 2 to the month bar chart and 5 to the day line chart. An empty
                                // result clears only that chart, and any other type is ignored.
                                if (state.statisticsDaily.isNullOrEmpty()) {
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
                                val latestDevice = DeviceManager.getLatestDevice()
                                // When the latest device is offline, the environment cards stay at
                                // the "--" that resetData set.
                                if (latestDevice != null && latestDevice.isOffline()) return@collect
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

    /**
     * 删除设备
     */
    private suspend fun clearDeviceData() {
        // Emitting null clears the current device, and observeDeviceData skips null values, so
        // nothing is reloaded.
        DeviceManager.currentDevice.emit(null)
        DataStoreUtil.clearSelectedDeviceId()
    }

    /**
     * 初始化数据
     */
    suspend fun launchDeviceData(newDevice: Device) {
        // Any device emitted here goes through the full reload in observeDeviceData; initData
        // checks the ID before calling this.
        DeviceManager.currentDevice.emit(newDevice)
    }

    /**
     * 加载缓存的设备信息
     */
    private suspend fun cacheDevice(): Device? = DataStoreUtil.getDevice()

    /**
     * Reloads the whole page each time a non-null device is emitted. It queries the device info,
     * shows or hides the data area for online or offline devices, and resets the views. Then it
     * fills in the title and cover, saves the selection, and sends both date actions with the new
     * device ID plus the energy request. Finally it restarts both sockets with retryCount 0 and
     * checks that the device still exists. Only online devices clear hadSet on both actions.
     */
    suspend fun observeDeviceData() {

        //绑定设备变更
        DeviceManager.currentDevice.collect { device ->
            if (device == null) return@collect
            mDeviceVM.sendUiIntent(DeviceAction.ActionQueryDeviceInfo(device.deviceId, false))
            //根据设备是否在线切换数据区域和动画
            if (device.isOffline()) {
                binding.viewGroupData.gone()
                binding.viewWeather.gone()
                binding.curveViewEleNet.stopAnimation()
                binding.curveViewEle.stopAnimation()
                binding.curveViewPhotovoltaic.stopAnimation()
                binding.curveViewBattery.stopAnimation()
                binding.curveViewEleNet.hideDot()
                binding.curveViewEle.hideDot()
                binding.curveViewPhotovoltaic.hideDot()
                binding.curveViewBattery.hideDot()
            } else {
                actionGetStatisticsDaily.hadSet = false
                actionGetElectricityStatus.hadSet = false
                binding.viewGroupData.visible()
                binding.viewWeather.visible()
                binding.curveViewEleNet.startAnimation()
                binding.curveViewEle.startAnimation()
                binding.curveViewPhotovoltaic.startAnimation()
                binding.curveViewBattery.startAnimation()
                binding.curveViewEleNet.hideDot()
                binding.curveViewEle.hideDot()
                binding.curveViewPhotovoltaic.hideDot()
                binding.curveViewBattery.hideDot()
            }

            binding.viewEmpty.invisible()
            binding.viewTopContent.visible()
            resetData()
            // Read before the socket calls below; the same ID is also written into both shared
            // actions, so later changes to the date controls target this device.
            val deviceId = device.deviceId
            binding.titleText.text = device.name
            val baseUrl = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
            // Loaded here with no check for an empty cover; the ResultDeviceInfo branch can then
            // replace it once the info request returns.
            binding.ivTopBg.load("${baseUrl?.ossHost}${device.cover}")
            //更新设备信息
            DataStoreUtil.saveSelectedDeviceId(device)
            // The deviceId is set on each action right before it is sent, so the date controls
            // later send these same objects for this device.
            actionGetElectricityStatus.deviceId = device.deviceId
            mDeviceVM.sendUiIntent(actionGetElectricityStatus)
            actionGetStatisticsDaily.deviceId = device.deviceId
            mDeviceVM.sendUiIntent(actionGetStatisticsDaily)
            mDeviceVM.sendUiIntent(DeviceAction.ActionGetStatisticsEnergy(device.deviceId))

            //start 设备信息wss
            startDeviceWss(deviceId)
            //start 消息wss
            startMsgWss(deviceId, AccountManager.getUserInfo()?.token ?: DataStoreUtil.getToken() ?: "")
            //查询设备是否存在
            mDeviceVM.sendUiIntent(DeviceAction.ActionQueryDeviceIsExist(device.deviceId))
        }
    }
}
