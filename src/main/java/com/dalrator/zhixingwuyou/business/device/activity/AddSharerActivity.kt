/*
 * Lets the user pick a person to share with, in two modes switched by pageState. In search mode,
 * pressing Done sends a phone search through DeviceVM, lists the matches, and tapping a match
 * returns it. In manual mode, opened by the title's confirm button, a phone number with a country
 * code is checked and searched, and only an unmatched number is returned as a new OwnerUserInfo.
 * Both modes and the country picker share one mutable action object. Back in manual mode returns
 * to search mode instead of closing.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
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
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo
import com.dalrator.zhixingwuyou.databinding.ActivityAddSharerBinding
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.checkPhoneNum
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AddSharerActivity : BaseActivity() {

    companion object{
        /**
         * Extra key under which the chosen user is handed back to the caller through setResult.
         */
        const val RESULT_KEY_OWNER_INFO = "RESULT_KEY_OWNER_INFO"
    }
    /**
     * 界面状态
     * 输入手机号添加未注册用户 true
     */
    private val pageState by lazy { MutableStateFlow(false) }

    /**
     * One action instance is reused for every search: phone and countryCode are overwritten in
     * place before each sendUiIntent, so a country picked earlier stays until refreshAreaCode or
     * the picker replaces it.
     */
    private val action by lazy {
        DeviceAction.ActionSearchUserByPhone(countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE, type = 3)
    }

    /**
     * VM层对象
     */
    private val mDeviceVM by lazy { ViewModelProvider(this).get(DeviceVM::class.java) }

    private val binding by lazy { ActivityAddSharerBinding.inflate(LayoutInflater.from(this)) }

    private val adapter by lazy { DeviceShareAdapter() }

    /**
     * Kept as a var because the pageState collector turns it off in manual mode and back on in
     * search mode.
     */
    override var needConfirmBtn: Boolean = true

    override val rightConfirmBtnTxt: String = StringUtils.getString(R.string.str_user_not_register)

    /**
     * Only switches to manual mode; the pageState collector in initObserver then rebuilds the
     * title and views.
     */
    override val confirmClick: (View) -> Unit = {
        pageState.value = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.rvPhone.adapter = adapter
        adapter.isStateViewEnable = true
        // In search mode a tapped row is returned as is and the screen closes.
        adapter.setOnDebouncedItemClick { adapter, view, position ->
            val bean = adapter.getItem(position)
            val result = Intent()
            result.putExtra(RESULT_KEY_OWNER_INFO, bean)
            setResult(RESULT_OK,result)
            finish()
        }

        adapter.setStateViewLayout(this,R.layout.view_list_empty)
        binding.etSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // tvSure is enabled only while the field holds text. Clearing the text on every mode
            // switch therefore leaves it disabled until the user types.
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString().isNullOrEmpty()){
                    binding.tvSure.isEnabled = false
                    binding.tvSure.alpha = 0.3f
                }else{
                    binding.tvSure.isEnabled = true
                    binding.tvSure.alpha = 1.0f
                }
            }

        })

        // In manual mode Done is not handled here, so there the search runs only through tvSure
        // and its phone check. In search mode Done is consumed even when the text is blank, but a
        // search is sent only for non-blank text.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (pageState.value){
                return@setOnEditorActionListener false
            }
            if (actionId == EditorInfo.IME_ACTION_DONE){
                val content = binding.etSearch.text.toString()
                if (content.isNotBlank()) {
                    // 执行搜索逻辑
                    action.phone = content
                    mDeviceVM.sendUiIntent(action)
                    // 收起输入法
                    KeyboardUtils.hideSoftInput(binding.etSearch)
                    // 清除焦点
                    binding.etSearch.clearFocus()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Back first leaves manual mode; only from search mode does it close the screen.
        onBackPressedDispatcher.addCallback {
            if (!pageState.value){
                finish()
            }else{
                pageState.value = false
            }
        }

        val register =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                runCatching {
                    if (result.data != null && result.resultCode == RESULT_OK) {
                        val selectData: Country? = result.data?.getParcelableExtra("KEY_INTENT_SELECTED_COUNTRY")
                        // A returned country sets both the code used for searches and the shown
                        // region and code.
                        selectData?.apply {
                            action.countryCode = selectData.code
                            binding.tvSelectCountry.setSecondValue(selectData.region)
                            binding.tvCode.text = action.countryCode
                        }
                    }
                }
            }
        // Shows the default country's name before the user picks one, to match the default code in
        // action.
        binding.tvSelectCountry.setSecondValue(CountryDataManager.getCountryNameByCode(this, CountryDataManager.DEFAULT_COUNTRY_CODE))
        //选择国家
        binding.tvSelectCountry.throttleClick {
            val intent = Intent(this, SelectCountryActivity::class.java)
            register.launch(intent)
        }

        //点击确定
        binding.tvSure.throttleClick {
            val content = binding.etSearch.text.toString()
            val utilResult = content.checkPhoneNum()
            if (!utilResult.isValid){
                toast(utilResult.errors.first())
                return@throttleClick
            }

            action.phone = content
            mDeviceVM.sendUiIntent(action)
        }
    }

    override fun initObserver() {
        mDeviceVM.viewModelScope.launch {
            launch {
                // flowWithLifecycle collects only while the lifecycle is at least STARTED, so
                // results are not handled in the background.
                mDeviceVM.uiStateFlow.flowWithLifecycle(lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect {
                        when(it){
                            is DeviceResultState.ResultSearchUserInfo -> {
                                val list = it.userList
                                // The same search result is used differently depending on the mode
                                // active when it arrives.
                                if (!pageState.value){//搜索列表界面
                                    adapter.submitList(list)
                                }else{//输入手机号添加界面
                                    // In manual mode any match means the number is already
                                    // registered. A non-empty companyName gives the
                                    // bound-to-dealer message, and any other match gives the
                                    // go-back-and-search message. Only a null or empty list falls
                                    // through to run and returns a new user.
                                    list?.firstOrNull()?.let {
                                        if (it.companyName.isNotEmpty()) {
                                            toast(getString(R.string.str_had_bind_dealer))
                                        }else{
                                            toast(getString(R.string.str_had_register_back_search))
                                        }
                                    }?:run {
                                        val result = Intent()
                                        // A null phone or code is returned as an empty string.
                                        result.putExtra(RESULT_KEY_OWNER_INFO, OwnerUserInfo(phone = action.phone ?: "", countryCode = action.countryCode ?: ""))
                                        setResult(RESULT_OK,result)
                                        finish()
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    }
            }

        }

        // StateFlow delivers its current value on collect, so the initial false sets up search
        // mode on start. Each later toggle rebuilds the views and clears the input.
        lifecycleScope.launch {
            pageState.collect {
                if (!it){
                    needConfirmBtn = true
                    titleP = StringUtils.getString(R.string.str_search)
                    refreshTitleView()
                    binding.tvCode.invisible()
                    binding.tvSelectCountry.gone()
                    binding.tvSure.gone()
                    binding.rvPhone.visible()
                    binding.ivSearch.visible()
                    binding.etSearch.setText("")
                }else{
                    needConfirmBtn = false
                    titleP = ""
                    refreshTitleView()
                    binding.tvSelectCountry.visible()
                    binding.ivSearch.invisible()
                    binding.tvCode.visible()
                    binding.tvSure.visible()
                    binding.rvPhone.gone()
                    binding.etSearch.setText("")
                    // Re-entering manual mode resets the country code and drops any earlier pick.
                    refreshAreaCode()
                }
            }
        }
    }

    /**
     * 国内区号为+86，且不可变更
     * 国外默认区号为：+84，可进入下级界面（国家与区号选择界面）进行变更
     */
    private fun refreshAreaCode(){
        // For the domestic case the code is fixed at +86 and the picker is disabled. Otherwise it
        // starts at +84 and the picker stays enabled for changes.
        if (CountryDataManager.isInner){
            action.countryCode = "+86"
            binding.tvCode.text = action.countryCode
            binding.tvSelectCountry.setSecondValue(CountryDataManager.getCountryNameByCode(this, action.countryCode!!))
            binding.tvSelectCountry.isEnabled = false
        }else{
            action.countryCode = "+84"
            binding.tvSelectCountry.setSecondValue(CountryDataManager.getCountryNameByCode(this, action.countryCode!!))
            binding.tvSelectCountry.isEnabled = true
            binding.tvCode.text = action.countryCode
        }
    }

}
