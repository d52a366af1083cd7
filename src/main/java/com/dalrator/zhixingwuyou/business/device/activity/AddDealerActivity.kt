/*
 * Lets the user look up a dealer by phone number and returns the chosen one to the caller. A
 * single lazily built ActionSearchUserByPhone, with type 2 and the default country code, is edited
 * by the search box and the country picker. That action is sent to DeviceVM through sendUiIntent,
 * and initObserver feeds the resulting user list into the adapter. Tapping a row puts that item
 * under RESULT_KEY_OWNER_INFO, sets RESULT_OK and finishes the activity.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.device.adapter.DeviceShareAdapter
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.device.vm.DeviceVM
import com.dalrator.zhixingwuyou.business.user.activity.SelectCountryActivity
import com.dalrator.zhixingwuyou.databinding.ActivityAddSharerBinding
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AddDealerActivity : BaseActivity() {
    companion object {
        /**
         * Extra key under which the tapped list item is handed back to the caller.
         */
        const val RESULT_KEY_OWNER_INFO = "RESULT_KEY_OWNER_INFO"

    }

    override val needConfirmBtn = false

    override val defaultTitle: String = StringUtils.getString(R.string.str_select_dealer)

    /**
     * This one instance is reused for every search, so a country picked earlier stays in
     * countryCode for all later searches until another is picked.
     */
    private val action: DeviceAction.ActionSearchUserByPhone by lazy {
        DeviceAction.ActionSearchUserByPhone(countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE, type = 2)
    }
    internal val mDeviceVM by lazy { ViewModelProvider(this)[DeviceVM::class.java] }
    private val binding by lazy { ActivityAddSharerBinding.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    /**
     * With the state view enabled, the adapter shows view_list_empty whenever the submitted list
     * is empty.
     */
    internal val adapter: DeviceShareAdapter by lazy { DeviceShareAdapter() }

    override fun initView() {
        binding.rvPhone.adapter = adapter
        adapter.isStateViewEnable = true
        // The debounced listener ignores rapid repeat taps, so a quick burst of taps sets the
        // result and finishes only once.
        adapter.setOnDebouncedItemClick { _, view, position ->
            val item = adapter.getItem(position)

            val intent = Intent().apply {
                putExtra(RESULT_KEY_OWNER_INFO, item)
            }
            setResult(RESULT_OK, intent)
            this.finish()
        }
        adapter.setStateViewLayout(this, R.layout.view_list_empty)

        binding.etSearch.hint = StringUtils.getString(R.string.str_input_dealer_phone)
        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val keyword = binding.etSearch.text.toString()
                // Input that is empty or only whitespace, such as three spaces, returns true
                // without searching, so the action is consumed while the keyboard and focus stay
                // as they are.
                if (keyword.isEmpty() || keyword.isBlank()) {
                    return@setOnEditorActionListener true
                }
                action.phone = keyword
                mDeviceVM.sendUiIntent(action)
                KeyboardUtils.hideSoftInput(binding.etSearch)// 隐藏键盘
                binding.etSearch.clearFocus() // 清除焦点
                true
            } else {

                // Other IME actions are not consumed and fall through to the default handling.
                false
            }

        }
        // A picker result updates the shared action's countryCode and the label. A cancelled or
        // data-less result changes nothing, and runCatching discards any exception thrown while
        // reading the extra.
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                runCatching {
                    if (it.data == null) return@runCatching
                    if (it.resultCode == RESULT_OK) {
                        val selectedCountry = it.data?.getParcelableExtra<Country>("KEY_INTENT_SELECTED_COUNTRY")
                        selectedCountry?.let { country ->
                            action.countryCode = country.code
                            binding.tvSelectCountry.setSecondValue(country.region)
                        }

                    }

                }


            }


        // The label starts with the name of the default country code, matching the action's
        // initial countryCode.
        binding.tvSelectCountry.setSecondValue(
            CountryDataManager.getCountryNameByCode(
                this,
                CountryDataManager.DEFAULT_COUNTRY_CODE
            )
        )
        binding.tvSelectCountry.throttleClick {
            val intent = Intent(this, SelectCountryActivity::class.java)
            launcher.launch(intent)
        }

        // Unlike the keyboard path, this button sends the search even when the text is blank.
        binding.tvSure.throttleClick {
            action.phone = binding.etSearch.text.toString()
            mDeviceVM.sendUiIntent(action)
        }

        // The country picker only shows when CountryDataManager.isInner is false; otherwise the
        // default country code stays in use.
        if (CountryDataManager.isInner) {
            binding.tvSelectCountry.gone()
        } else {
            binding.tvSelectCountry.visible()
        }
        // The confirm button is hidden, so searches start only from the keyboard's done action
        // while the result list is shown.
        binding.tvSure.gone()
        binding.rvPhone.visible()


    }

    override fun initObserver() {
        // Collection runs in the view model's scope, but flowWithLifecycle delivers states only
        // while the activity is at least STARTED. Any state other than ResultSearchUserInfo is
        // ignored.
        mDeviceVM.viewModelScope.launch {
            launch {
                mDeviceVM.uiStateFlow.flowWithLifecycle(lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect { state ->
                        when (state) {
                            is DeviceResultState.ResultSearchUserInfo -> {
                                // submitList replaces the rows with the latest results, so an
                                // empty result brings up the empty state view.
                                adapter.submitList(state.userList)
                            }

                            else -> {}
                        }
                    }
            }
        }
    }
}
