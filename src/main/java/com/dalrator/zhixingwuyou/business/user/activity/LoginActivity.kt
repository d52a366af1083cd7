/*
 * Runs the login screen. Phone number, password and country code are gathered into one reusable
 * login action, the login button is enabled only while all three are non-empty, and on click the
 * fields are checked before the action goes to the account view model. A collector on the view
 * model's state handles only login results: it shows an inactive-account tip, or opens station
 * selection or the main screen and then finishes. A region switch saves the chosen service region,
 * points the shared network base URL at the matching server and resets the country code. onResume
 * reapplies that region whenever the stored value differs from the one this screen last applied.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.gms.common.GoogleApiAvailability
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.base.vm.ConfigAction
import com.dalrator.zhixingwuyou.base.vm.ConfigVM
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.home.view.LanguagePopupWindow
import com.dalrator.zhixingwuyou.business.user.dialog.BottomPrivaryDialog
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityLoginBinding
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.checkPhoneNum
import com.dalrator.zhixingwuyou.util.checkPwd
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.launchWebActivity
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import com.dalrator.zhixingwuyou.util.visible

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.flowOn

class LoginActivity : BaseActivity() {
    //是否显示titleView
    override val showTitleView: Boolean
        get() = false

    /**
     * One action object is created and then changed in place by the text watchers, the country
     * picker and refreshAreaCode. Its account and password start empty, so checkStatus keeps the
     * button disabled until both are typed.
     */
    private val loginAction: AccountAction.ActionLogin by lazy {
        val account = ""
        val countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE
        val psw = ""
        AccountAction.ActionLogin(account, countryCode, 1, psw)
    }

    private val mConfigVM by lazy {
        ViewModelProvider(this).get(ConfigVM::class.java)
    }

    private val mViewModel by lazy {
        ViewModelProvider(this).get(AccountVM::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading loginBinding here is what first runs its lazy inflation, so this screen's view
        // tree is built at this point.
        setContentView(loginBinding.root)
        // Logs only the Play services availability result code for this device; nothing in the
        // flow depends on it.
        Log.d(
            "LoginActivity",
            "google result: ${
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
            }"
        )

    }

    val loginBinding by lazy {
        ActivityLoginBinding.inflate(LayoutInflater.from(this))
    }

    override fun onResume() {
        super.onResume()
        // runBlocking stops the main thread until the stored region is read, so the check below
        // uses the saved value.
        val earth = runBlocking {
            DataStoreUtil.getEarth()
        }
        // currentEarthType starts at -1, so the first onResume reapplies the stored region unless
        // getEarth itself returns -1.
        if (earth != currentEarthType) {
            refreshAreaCode(earth)
        }
    }

    override fun initView() {
        val isInner = CountryDataManager.isInner
        // The country picker can be used only on the international side, matching what
        // refreshAreaCode sets later.
        loginBinding.tvSelectCountry.isEnabled = !isInner
        val switchText: String
        if (isInner) {
            switchText = StringUtils.getString(R.string.str_switch_internet)
        } else {
            switchText = StringUtils.getString(R.string.str_switch_inner)
        }
        loginBinding.tvChangeLanguage.setText(switchText)
        loginBinding.tvChangeLanguage.throttleClick {
            // This branches on CountryDataManager.isInner at click time: inner switches to 1 and
            // anything else switches to 0.
            if (CountryDataManager.isInner) {
                refreshAreaCode(earth = 1)
            } else {
                refreshAreaCode(earth = 0)
            }
        }
        loginBinding.ivEarth.throttleClick {
            //show language popup
            LanguagePopupWindow(this).showAsDropDown(
                loginBinding.ivEarth, -SizeUtils.dp2px(16f), 0
            )

        }

        // Each password change updates the shared action and then re-evaluates the login button.
        loginBinding.viewPwd.textCallback = {
            loginAction.password = it
            checkStatus()
        }

        loginBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The account is stored as typed. Format checks wait for the login click.
                loginAction.account = s.toString()
                checkStatus()

            }
        })
        loginBinding.tvGoRegister.throttleClick {
            startActivity(Intent(this, PreRegisterActivity::class.java))
        }
        loginBinding.tvForgetPwd.throttleClick {
            startActivity(Intent(this, ForgetPwdActivity::class.java))
        }
        loginBinding.tvServiceAndPrivacy.movementMethod = LinkMovementMethod.getInstance()
        loginBinding.tvServiceAndPrivacy.highlightColor = Color.TRANSPARENT // 设置点击后的颜色为透明，否则会一直出现高亮
        SpanUtils.with(loginBinding.tvServiceAndPrivacy)
            .append(StringUtils.getString(R.string.str_read_and_agree))
            .append(StringUtils.getString(R.string.str_service_info)).setClickSpan(
                getColor(R.color.color_136FD1), false
            ) { view ->
                val ossConfig = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
                // replayCache is empty until the base config has been emitted, so ossConfig and
                // the link passed on can be null.
                val userAgreement = ossConfig?.userAgreement
                launchWebActivity(userAgreement)

            }.append(StringUtils.getString(R.string.str_and))
            .append(StringUtils.getString(R.string.str_privary)).setClickSpan(
                getColor(R.color.color_136FD1), false
            ) { view ->
                val ossConfig = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
                val privacy = ossConfig?.privacy
                launchWebActivity(privacy)

            }.create()

        // Checks run in order: privacy consent, then phone, then password. Only the first error of
        // a failing check is shown.
        loginBinding.tvLogin.throttleClick {
            if (!loginBinding.checkboxInfo.isChecked) {
                // Confirming the dialog only ticks the checkbox. The user must tap login again to
                // send the request.
                BottomPrivaryDialog(this).apply {
                    sureCallback = {
                        loginBinding.checkboxInfo.isChecked = true
                    }
                }.showDialog()
                return@throttleClick
            }
            var checkPhoneNum = loginAction.account.checkPhoneNum()
            if (!checkPhoneNum.isValid) {
                toast(checkPhoneNum.errors.first())
                return@throttleClick
            }
            val checkPwdResult = loginAction.password.checkPwd()
            if (!checkPwdResult.isValid) {
                toast(checkPwdResult.errors.first())
                return@throttleClick
            }
            //隐藏topTip
            loginBinding.tvTopTip.gone()
            // The same mutable action instance is sent, carrying whatever values the fields hold
            // at this moment.
            mViewModel.sendUiIntent(loginAction)
        }
        // The first display uses DEFAULT_COUNTRY_CODE, the same code the login action starts with.
        loginBinding.tvSelectCountry.setSecondValue(
            CountryDataManager.getCountryNameByCode(this, CountryDataManager.DEFAULT_COUNTRY_CODE)
        )
        loginBinding.tvCountryCode.setText(CountryDataManager.DEFAULT_COUNTRY_CODE)
        // The Activity Result API requires this registration before the activity reaches STARTED,
        // so initView must run before then.
        val launcherSelectCountry =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // runCatching catches any exception thrown while reading the returned country,
                // leaving the current selection unchanged.
                kotlin.runCatching {
                    //未选择国家/地区回调null
                    if (it?.data == null || it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
                    val parcelableExtra = it.data?.getParcelableExtra<Country>(
                        "KEY_INTENT_SELECTED_COUNTRY"
                    )
                    parcelableExtra?.apply {
                        // The chosen code goes into the login action and both text views, then the
                        // button state is checked again.
                        loginAction.countryCode = code
                        loginBinding.tvCountryCode.setText(code)
                        loginBinding.tvSelectCountry.setSecondValue(region)
                        checkStatus()
                    }
                }
            }
        loginBinding.tvSelectCountry.throttleClick {
            launcherSelectCountry.launch(Intent(this, SelectCountryActivity::class.java))
        }
    }

    override fun initData() {
        // Asks ConfigVM for the base config when the screen starts.
        mConfigVM.sendUiIntent(ConfigAction.ActionGetBaseConfig())
    }

    override fun initObserver() {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED and restarts
        // collection when it comes back.
        mViewModel.viewModelScope.launch {
            mViewModel.uiStateFlow
                .flowWithLifecycle(lifecycle)
                .flowOn(Dispatchers.Main).collect {
                    if (it !is AccountResultState.ResultLogin) {
                        return@collect
                    }
                    val userInfo = it.userInfo
                    // The inactive check runs before the result code, so the tip appears whenever
                    // userInfo reports inactive, whatever the code is.
                    if (userInfo?.isNotActive() == true) {
                        loginBinding.tvTopTip.visible()
                        loginBinding.tvTopTip.setText(getString(R.string.str_no_active_tip))
                        return@collect
                    } else {
                        loginBinding.tvTopTip.gone()
                    }
                    // A failed login just stops here. Nothing on this screen changes except the
                    // tip handling above.
                    if (!it.code.isSuccess()) {
                        return@collect
                    }
                    loginBinding.tvTopTip.gone()
                    //判断设备
                    val device = DataStoreUtil.getDevice()

                    // Routing uses the stored device and the device count. With no stored device
                    // and deviceCount 3, station selection opens. With a count of 1, or a null
                    // userInfo or count (taken as 0), the main screen opens. A stored device
                    // always leads to the main screen.
                    if (device == null) {
                        if ((userInfo?.deviceCount ?: 0) > 1) {
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    StationSelectActivity::class.java
                                )
                            )
                        } else {
                            startActivity(
                                Intent(
                                    this@LoginActivity,
                                    MainActivity::class.java
                                )
                            )
                        }
                    } else {
                        //直接跳转首页
                        startActivity(
                            Intent(
                                this@LoginActivity,
                                MainActivity::class.java
                            )
                        )
                    }
                    // Finishing removes login from the back stack once a destination has been
                    // started.
                    finish()
                }
        }
    }

    /**
     * -1 means no region has been applied by this screen yet.
     */
    private var currentEarthType = -1

    // 0 switches to the domestic service, any other value to the international one
    private fun refreshAreaCode(earth: Int) {
        // This is recorded first so the next onResume sees the region as already applied.
        currentEarthType = earth
        if (earth == 0) {
            // The domestic side fixes the code at +86 and disables the picker, so the user cannot
            // change it.
            loginAction.countryCode = "+86"
            loginBinding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(
                    this, loginAction.countryCode
                )
            )
            loginBinding.tvCountryCode.setText(loginAction.countryCode)
            loginBinding.tvSelectCountry.isEnabled = false
            // Saving the region keeps DataStoreUtil in step, so a later onResume comparison finds
            // no difference.
            DataStoreUtil.saveEarth(0)
            // base_Url is shared NetManager state, so later requests go to the server chosen here.
            NetManager.base_Url = NetManager.CONST_Base_Url_INNER
            loginBinding.tvChangeLanguage.setText(StringUtils.getString(R.string.str_switch_internet))
        } else {
            // The international side starts from +84 and enables the picker so another country can
            // be chosen.
            loginAction.countryCode = "+84"
            loginBinding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(
                    this, loginAction.countryCode
                )
            )
            loginBinding.tvCountryCode.setText(loginAction.countryCode)
            loginBinding.tvSelectCountry.isEnabled = true
            DataStoreUtil.saveEarth(1)
            NetManager.base_Url = NetManager.CONST_Base_Url_INTERNET
            loginBinding.tvChangeLanguage.setText(StringUtils.getString(R.string.str_switch_inner))
        }
    }


    /**
     * Only emptiness is checked here. Phone and password format are checked on click. A disabled
     * button is dimmed to 30% opacity.
     */
    private fun checkStatus() {
        if (loginAction.account.isEmpty() || loginAction.countryCode.isEmpty() || loginAction.password.isEmpty()) {
            loginBinding.tvLogin.isEnabled = false
            loginBinding.tvLogin.setAlpha(0.3f)
        } else {
            loginBinding.tvLogin.isEnabled = true
            loginBinding.tvLogin.setAlpha(1f)
        }
    }

}
