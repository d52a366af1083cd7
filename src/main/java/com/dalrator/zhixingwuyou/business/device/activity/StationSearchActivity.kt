/*
 * Device search screen for one location, whose id comes from the intent. It shows paged results
 * with a load-more footer, and a search history panel. A keyword can come from the IME Done key or
 * a history tap; either way it is written into one shared ActionGetDeviceList, the page is reset
 * to 1, and the action is sent to DeviceVM. initObserver collects the results: it replaces the
 * list on page 1 or appends on later pages, then advances the page. Tapping a device checks on the
 * server that it still exists, makes it the current device and opens MainActivity. The more button
 * opens an edit screen, whose result updates DeviceManager's current device.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.view.CustomLoadMoreAdapter
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.business.commom.adapter.SearchHistoryAdapter
import com.dalrator.zhixingwuyou.business.device.adapter.DeviceListAdapter
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.device.vm.DeviceVM
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.dialog.DealerMsgDialog
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.view.SpaceItemDecoration
import com.dalrator.zhixingwuyou.databinding.ActivityStationSearchBinding
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn

class StationSearchActivity : BaseActivity() {

    companion object {
        /**
         * Callers put the location id as a String extra under this key; it is read once, lazily,
         * by locationId.
         */
        const val INTENT_KEY_LOCATION_ID = "INTENT_KEY_LOCATION_ID"
    }

    override var needConfirmBtn: Boolean = false

    override val defaultTitle: String = StringUtils.getString(R.string.str_station_search)


    /**
     * Null when the extra is absent, in which case the request carries a null locationId.
     */
    private val locationId: String? by lazy {
        intent.getStringExtra(INTENT_KEY_LOCATION_ID)
    }

    /**
     * Single mutable request shared by typed search, history taps, load-more, retry and
     * device-change refreshes. Each path mutates keywords and page in place and then sends this
     * same object, so every send reflects the latest state. It starts at page 1 with the intent's
     * locationId.
     */
    private val action: DeviceAction.ActionGetDeviceList by lazy {
        DeviceAction.ActionGetDeviceList(1, locationId = locationId)
    }
    /**
     * First accessed by setContentView in onCreate, which inflates the layout at that point.
     */
    private val binding: ActivityStationSearchBinding by lazy {
        ActivityStationSearchBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * Scoped to this activity through ViewModelProvider, so the same DeviceVM instance is returned
     * for this screen.
     */
    private val mDeviceVM: DeviceVM by lazy {
        ViewModelProvider(this)[DeviceVM::class.java]
    }

    private val mAdapter: DeviceListAdapter by lazy {
        DeviceListAdapter()
    }

    /**
     * Load-more footer wiring. Both onLoad and onFailRetry resend the shared action unchanged, and
     * the observer has already advanced its page after the last result. A footer load therefore
     * fetches the next page, and a retry repeats the page that failed.
     */
    private val adapterHelper: QuickAdapterHelper by lazy {
        val adapter = CustomLoadMoreAdapter(false)
        adapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                mDeviceVM.sendUiIntent(action)
            }

            // Delegates to the interface default and adds no extra condition.
            override fun isAllowLoading(): Boolean {
                return super.isAllowLoading()
            }

            override fun onFailRetry() {
                mDeviceVM.sendUiIntent(action)
            }

        })
        // The helper combines mAdapter with the footer; the combined adapter is what initView
        // attaches to rvDevice.
        QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(adapter).build()
    }

    private val searchAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView touches binding views, because this is where the layout becomes
        // the content view.
        setContentView(binding.root)
    }

    override fun initView() {

        // Empties the visible history list at once and clears the stored history in a coroutine,
        // so the UI does not wait for the store.
        binding.tvClearAll.throttleClick {
            searchAdapter.submitList(null)
            lifecycleScope.launch {
                DataStoreUtil.clearSearchHistory()
            }
        }

        binding.rvDevice.adapter = adapterHelper.adapter

        // Registered during initView; registerForActivityResult must be called before the activity
        // reaches STARTED, so this registration cannot be moved into a click handler.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // runCatching means any exception while reading the result or updating the current
            // device is dropped silently.
            runCatching {
                if (it.data != null && it.resultCode == Activity.RESULT_OK) {
                    // Only the name and cover of the returned device are applied; all other fields
                    // of the current device stay as they were.
                    val device = it.data?.getParcelableExtra<Device>("RESULT_KEY_EDIT_DEVICE")
                    device?.let { it ->
                        val currentDevice = DeviceManager.getLatestDevice()
                        // The update applies only when the edited device is the one currently
                        // selected in DeviceManager.
                        if (currentDevice?.deviceId == it.deviceId) {
                            // The latest device is mutated in place and the same object is
                            // re-emitted, so collectors of currentDevice receive the new name and
                            // cover.
                            val oldDevice = DeviceManager.getLatestDevice()
                            oldDevice?.name = it.name
                            oldDevice?.cover = it.cover
                            lifecycleScope.launch {
                                DeviceManager.currentDevice.emit(oldDevice)
                            }
                        }
                    }
                }
            }
        }


        // The more button first asks the server whether the device still exists. If it does, super
        // managers go to AddDeviceActivity and every other user goes to EditDeviceActivity. Both
        // are launched through the launcher above, so a saved edit flows back into the current
        // device.
        mAdapter.addOnItemChildClickListener(R.id.iv_more) { _, _, position ->
            val device = mAdapter.getItem(position) ?: return@addOnItemChildClickListener
            lifecycleScope.launch {
                ProgressManager.showProgress()
                val res = NetManager.apiService.queryDeviceIsExist(deviceId = device.deviceId)
                ProgressManager.dismiss()
                // Three outcomes: a failed request toasts the server message. A device that exists
                // proceeds to edit. A device that no longer exists gives a toast for super
                // managers, and a dialog for everyone else.
                if (res.isSuccess) {
                    if (res.data == true) {
                        if (AccountManager.getUserInfo()?.isSuperManager() == true) {
                            val intent =
                                Intent(this@StationSearchActivity, AddDeviceActivity::class.java)
                            intent.putExtra("INTENT_KEY_DEVICE", device)
                            launcher.launch(intent)
                        } else {
                            val intent =
                                Intent(this@StationSearchActivity, EditDeviceActivity::class.java)
                            intent.putExtra("INTENT_KEY_DEVICE", device)
                            launcher.launch(intent)
                        }
                    } else {
                        if (AccountManager.getUserInfo()?.isSuperManager() == true) {
                            toast(getString(R.string.str_device_had_deleted))
                        } else {
                            // Dealers get the dealer wording; any other non-super-manager user
                            // falls to the owner wording. Both dialogs share the same title,
                            // contact line and confirm text.
                            if (AccountManager.getUserInfo()?.isDealer() == true) {
                                //如果是经销商
                                val dialog = DealerMsgDialog(this@StationSearchActivity)
                                val title = StringUtils.getString(R.string.str_alert3)
                                val content =
                                    StringUtils.getString(R.string.str_device_del_tip_of_dealer)
                                val contact =
                                    "${StringUtils.getString(R.string.str_contact)}:${
                                        StringUtils.getString(
                                            R.string.str_contact_email_value
                                        )
                                    }"
                                val confirm = StringUtils.getString(R.string.str_know)
                                dialog.setMsg(title, content, contact, confirm)
                                dialog.showDialog()
                            } else {
                                //如果是设备拥有者
                                val dialog = DealerMsgDialog(this@StationSearchActivity)
                                val title = StringUtils.getString(R.string.str_alert3)
                                val content =
                                    StringUtils.getString(R.string.str_device_del_tip_of_owner)
                                val contact =
                                    "${StringUtils.getString(R.string.str_contact)}:${
                                        StringUtils.getString(
                                            R.string.str_contact_email_value
                                        )
                                    }"
                                val confirm = StringUtils.getString(R.string.str_know)
                                dialog.setMsg(title, content, contact, confirm)
                                dialog.showDialog()
                            }
                        }
                    }
                } else {
                    toast(res.msg)
                }
            }

        }

        // The debounced item click runs the same existence check as the more button. If the device
        // still exists, it becomes the selected device and the screen hands over to MainActivity.
        // If it is gone, the same role-based toast or dialog appears.
        mAdapter.setOnDebouncedItemClick { _, _, position ->

            val device = mAdapter.getItem(position) ?: return@setOnDebouncedItemClick
            lifecycleScope.launch {
                ProgressManager.showProgress()
                val res = NetManager.apiService.queryDeviceIsExist(deviceId = device.deviceId)
                ProgressManager.dismiss()
                if (res.isSuccess) {
                    if (res.data == true) {
                        // replayCache reads the last emitted device without suspending; it is null
                        // when nothing has been emitted yet. The device is emitted only if it
                        // differs from that value.
                        val currentDevice = DeviceManager.currentDevice.replayCache.lastOrNull()
                        if (currentDevice == null || device.deviceId != currentDevice.deviceId) {
                            lifecycleScope.launch {
                                DeviceManager.currentDevice.emit(device)
                            }
                        }
                        DataStoreUtil.saveSelectedDeviceId(device)
                        // After selecting, MainActivity is started and finish removes this search
                        // screen from the back stack.
                        startActivity(Intent(this@StationSearchActivity, MainActivity::class.java))
                        finish()
                    } else {
                        if (AccountManager.getUserInfo()?.isSuperManager() == true) {
                            toast(getString(R.string.str_device_had_deleted))
                        } else {
                            if (AccountManager.getUserInfo()?.isDealer() == true) {
                                //如果是经销商
                                val dialog = DealerMsgDialog(this@StationSearchActivity)
                                val title = StringUtils.getString(R.string.str_alert3)
                                val content =
                                    StringUtils.getString(R.string.str_device_del_tip_of_dealer)
                                val contact =
                                    "${StringUtils.getString(R.string.str_contact)}:${
                                        StringUtils.getString(
                                            R.string.str_contact_email_value
                                        )
                                    }"
                                val confirm = StringUtils.getString(R.string.str_know)
                                dialog.setMsg(title, content, contact, confirm)
                                dialog.showDialog()
                            } else {
                                //如果是设备拥有者
                                val dialog = DealerMsgDialog(this@StationSearchActivity)
                                val title = StringUtils.getString(R.string.str_alert3)
                                val content =
                                    StringUtils.getString(R.string.str_device_del_tip_of_owner)
                                val contact =
                                    "${StringUtils.getString(R.string.str_contact)}:${
                                        StringUtils.getString(
                                            R.string.str_contact_email_value
                                        )
                                    }"
                                val confirm = StringUtils.getString(R.string.str_know)
                                dialog.setMsg(title, content, contact, confirm)
                                dialog.showDialog()
                            }
                        }
                    }
                } else {
                    toast(res.msg)
                }
            }
        }

        // Only IME_ACTION_DONE is handled. Returning true consumes the key and false lets other
        // actions pass through. A blank or whitespace-only keyword consumes the key without
        // searching.
        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val keyword = binding.etSearch.text.toString()
                if (keyword.isBlank()) {
                    return@setOnEditorActionListener true
                }
                // The history write runs in the ViewModel's scope rather than this activity's
                // lifecycleScope.
                mDeviceVM.viewModelScope.launch {
                    DataStoreUtil.saveSearchHistory(keyword)
                }
                binding.viewSearch.gone()
                // Keywords and page 1 are set before sending, so the observer's page-1 branch
                // replaces the old result list instead of appending to it.
                action.keywords = keyword
                action.page = 1
                mDeviceVM.sendUiIntent(action)
                KeyboardUtils.hideSoftInput(binding.etSearch)
                binding.etSearch.clearFocus()
                true
            } else {
                false
            }

        }

        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // History is read without blocking the main thread; the list is filled before
                // the history panel is shown.
                lifecycleScope.launch {
                    val historySet = DataStoreUtil.getHistory()
                    // The stored order is reversed before display. A null history leaves the panel
                    // unchanged. An empty history is submitted but the panel stays hidden.
                    historySet?.toList()?.reversed()?.let { list ->
                        searchAdapter.submitList(ArrayList<String>().apply {
                            addAll(list)
                        })
                        if (list.isNotEmpty())
                            binding.viewSearch.visible()
                    }
                }
            } else {
                // Losing focus always hides the history panel, whether or not it has entries.
                binding.viewSearch.gone()
            }
        }


        //点击填充文字到etSearch
        searchAdapter.addOnItemChildClickListener(R.id.tv_value) { _, _, position ->
            val item = searchAdapter.getItem(position) ?: return@addOnItemChildClickListener
            // Runs the same search as the Done key, but with the tapped history text. The text is
            // also written into the field, and the entry is saved again to the history.
            KeyboardUtils.hideSoftInput(binding.etSearch)
            binding.viewSearch.gone()
            action.keywords = item
            action.page = 1
            binding.etSearch.setText(item)
            binding.etSearch.clearFocus()
            mDeviceVM.viewModelScope.launch {
                DataStoreUtil.saveSearchHistory(item)
            }
            mDeviceVM.sendUiIntent(action)
        }

        //条目删除
        searchAdapter.addOnItemChildClickListener(R.id.iv_clear) { _, _, position ->
            val data = searchAdapter.getItem(position) ?: return@addOnItemChildClickListener
            // removeAt announces the removal itself; a failure in removal is only logged, and the
            // stored entry is deleted either way.
            runCatching {
                searchAdapter.removeAt(position)
            }.onFailure {
                Log.d("clear_history", "msg: ${it.message}")
            }
            mDeviceVM.viewModelScope.launch {
                DataStoreUtil.delSearchHistory(data)
            }
            // Hides the panel once the last entry has been removed, so an empty panel is never
            // left open.
            if (searchAdapter.itemCount <= 0) {
                binding.viewSearch.gone()
            }
        }


        binding.rvSearchHistory.adapter = searchAdapter

        // Clears only the input text; the current keywords and results stay until a new search is
        // sent.
        binding.ivClear.throttleClick {
            binding.etSearch.setText("")
        }

        // 16dp is converted to pixels for the spacing between device items.
        binding.rvDevice.addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(16f)))
    }

    /**
     * Collection runs in this screen's scope, through flowWithLifecycle, so results are only
     * applied while this screen's lifecycle is active and both collectors end when it is destroyed.
     */
    override fun initObserver() {
        lifecycleScope.launch {
            launch {
                mDeviceVM.uiStateFlow.flowWithLifecycle(lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect { uiState ->
                        when (uiState) {
                            is DeviceResultState.ResultGetDeviceList -> {
                                // A null devices or list passes null to submitList on page 1,
                                // which empties the list. On later pages, null or empty results
                                // are skipped.
                                val list = uiState.devices?.list
                                // The page was reset to 1 by a search or refresh before sending,
                                // so page 1 always means the result replaces the list.
                                if (action.page == 1) {
                                    //刷新数据
                                    mAdapter.submitList(list)
                                } else {
                                    //加载更多
                                    if (list?.isNotEmpty() == true) {
                                        mAdapter.addAll(list)
                                    }
                                }
                                //已加载完成
                                if (uiState.devices?.isEnd() == true) {
                                    adapterHelper.trailingLoadState =
                                        LoadState.NotLoading(
                                            true
                                        )
                                } else {
                                    adapterHelper.trailingLoadState =
                                        LoadState.NotLoading(
                                            false
                                        )
                                    //页码+1
                                    action.page = action.page + 1
                                }
                            }

                            else -> {}
                        }
                    }
            }
            launch {
                // A true value resets the page to 1 and reloads with the current keywords and
                // locationId; a false value is ignored.
                DeviceManager.deviceChangeStatus.collect {
                    if (it) {
                        action.page = 1
                        mDeviceVM.sendUiIntent(action)
                    }
                }
            }
        }

    }
}
