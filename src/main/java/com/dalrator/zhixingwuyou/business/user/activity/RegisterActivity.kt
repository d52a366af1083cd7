/*
 * Registration screen that gathers a user name, phone number, verification code, password twice,
 * real name and country code into a register action and a get-code action, which are sent to the
 * account view model. Every input listener writes into these actions and calls checkStatus, so the
 * register button stays enabled only while all seven values are non-empty. Switching between the
 * domestic and international region rewrites both actions' country codes, saves the region choice
 * and changes the network base URL. initObserver handles the view model's results: a successful
 * code request starts a 60-second resend countdown, and a successful registration moves to the
 * login screen. getVerifyStatus is shared by the get-code click handler and the observer, and
 * blocks new code requests while a countdown is running.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.home.view.InternationalPopupWindow
import com.dalrator.zhixingwuyou.business.user.bean.USER_TYPE_NORMAL
import com.dalrator.zhixingwuyou.business.user.dialog.BottomPrivaryDialog
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityRegisterBinding
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.checkName
import com.dalrator.zhixingwuyou.util.checkPhoneNum
import com.dalrator.zhixingwuyou.util.checkPwd
import com.dalrator.zhixingwuyou.util.checkUserName
import com.dalrator.zhixingwuyou.util.launchWebActivity
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class RegisterActivity : BaseActivity() {

    override val defaultTitle: String
        get() = title

    override val rightIcon: Int
        get() = R.drawable.svg_earth

    /**
     * Anchors the region popup below the tapped icon, shifted 16dp to the left, and passes the
     * chosen row to refreshAreaCode.
     */
    override val confirmClick: (View) -> Unit = {
        val popupWindow = InternationalPopupWindow(this).apply {
            callback = { position ->
                refreshAreaCode(position)
            }
        }
        popupWindow.showAsDropDown(it, -SizeUtils.dp2px(16f), 0)
    }

    /**
     * Position 0 selects +86, locks the country picker, saves region 0 and uses the inner base
     * URL. Any other position selects +84, unlocks the picker, saves 1 and uses the internet base
     * URL. Both actions get the same code, so the code request and the registration always agree
     * on the country. The switch label is set to offer the opposite region.
     */
    private fun refreshAreaCode(position: Int) {
        //获取国家码  0代表中国 1代表国外
        if (position == 0) {
            registerAction.countryCode = "+86"
            getCodeAction.countryCode = "+86"
            binding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(
                    this,
                    registerAction.countryCode
                )
            )
            binding.tvAreaCode.text = registerAction.countryCode
            binding.tvSelectCountry.isEnabled = false //只能选择中国
            DataStoreUtil.saveEarth(0)
            NetManager.base_Url = NetManager.CONST_Base_Url_INNER
            binding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_internet)
        } else {
            registerAction.countryCode = "+84"
            getCodeAction.countryCode = "+84"
            binding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(
                    this,
                    registerAction.countryCode
                )
            )
            binding.tvAreaCode.text = registerAction.countryCode
            binding.tvSelectCountry.isEnabled = true //任意选择国家
            DataStoreUtil.saveEarth(1)
            NetManager.base_Url = NetManager.CONST_Base_Url_INTERNET
            binding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_inner)
        }
    }

    private val title: String = StringUtils.getString(R.string.str_register)

    override val needConfirmBtn: Boolean = false
    override val needConfirmIcon: Boolean = true

    /**
     * Set to true when a code request succeeds and back to false when the countdown finishes.
     * While it is true, get-code taps are ignored and no second timer is started.
     */
    val getVerifyStatus by lazy {
        AtomicBoolean(false)
    }

    /** The running resend countdown, cancelled when the screen is destroyed. */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Cancelling the timer stops onTick and onFinish from posting updates to the views of a
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }


    /**
     * Starts with the default country code; role 3 is sent with every register request from this
     * screen.
     */
    private val registerAction by lazy {
        AccountAction.ActionRegister(
            countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE, roleId = USER_TYPE_NORMAL
        )
    }
    /**
     * Its account and country code are kept equal to registerAction's by the phone watcher,
     * refreshAreaCode and the country-picker result.
     */
    private val getCodeAction by lazy {
        AccountAction.ActionGetCode(
            "1", "1", countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE
        )
    }

    private val accountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }

    private val binding by lazy {
        ActivityRegisterBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        val isInner = CountryDataManager.isInner
        binding.tvSelectCountry.isEnabled = !isInner
        if (isInner) {
            binding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_internet)
        } else {
            binding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_inner)
        }
        // The click reads the current region: if it is inner, the screen switches to international
        // (1), otherwise to inner (0).
        binding.tvChangeLanguage.throttleClick {
            if (CountryDataManager.isInner) {
                refreshAreaCode(1)
            } else {
                refreshAreaCode(0)
            }
        }
        binding.etUserName.textCallback = {
            registerAction.username = it
            checkStatus()
        }
        // The phone number goes into both actions, because the code request and the registration
        // use the same account.
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                registerAction.account = s.toString()
                getCodeAction.account = s.toString()
                checkStatus()
            }
        })
        binding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Clearing this field after a failed registration also passes through here and sets
            // the code to empty.
            override fun afterTextChanged(s: Editable) {
                registerAction.code = s.toString()
                checkStatus()
            }
        })
        binding.viewPwd.textCallback = {
            registerAction.password = it
            checkStatus()
        }
        binding.viewSurePwd.textCallback = {
            registerAction.confirmPassword = it
            checkStatus()
        }
        binding.viewName.textCallback = {
            registerAction.realName = it
            checkStatus()
        }
        binding.checkboxInfo.setOnCheckedChangeListener { _, isChecked ->
            checkStatus()
        }
        binding.tvSelectCountry.isEnabled = !CountryDataManager.isInner
        binding.tvSelectCountry.setSecondValue(
            CountryDataManager.getCountryNameByCode(
                this,
                CountryDataManager.DEFAULT_COUNTRY_CODE
            )
        )
        binding.tvAreaCode.text = CountryDataManager.DEFAULT_COUNTRY_CODE

        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // launcher has to be created during screen setup.
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // If the picker is cancelled or returns no data, nothing changes. Any exception thrown
            // while reading the country extra is swallowed by runCatching.
            runCatching {
                if (it.data == null || it.resultCode != Activity.RESULT_OK) {
                    return@runCatching
                }
                it.data?.let { intent ->
                    intent.getParcelableExtra<Country>("KEY_INTENT_SELECTED_COUNTRY")?.let { country ->
                        registerAction.countryCode = country.code
                        getCodeAction.countryCode = country.code
                        binding.tvAreaCode.text = country.code
                        binding.tvSelectCountry.setSecondValue(country.region)
                        checkStatus()
                    }
                }
            }
        }
        binding.tvSelectCountry.throttleClick {
            val intent = Intent(this, SelectCountryActivity::class.java)
            launcher.launch(intent)
        }

        // Ignored while a countdown is running. Otherwise the phone number is validated and only
        // the first error is shown before the request is sent.
        binding.tvGetVerifyCode.throttleClick {
            if (getVerifyStatus.get()){
                return@throttleClick
            }
            val checkValid = registerAction.account.checkPhoneNum()
            if (!checkValid.isValid) {
                toast(checkValid.errors.first())
                return@throttleClick
            }
            accountVM.sendUiIntent(getCodeAction)
        }
        // If the agreement box is unchecked, the dialog's confirm button only ticks the box, and
        // the user has to tap register again. After that the checks run in order: user name, real
        // name, password format, password match, phone. The first failure shows a toast and stops
        // the submit.
        binding.tvRegister.throttleClick {
            if (!binding.checkboxInfo.isChecked) {
                val dialog = BottomPrivaryDialog(this)
                dialog.sureCallback = {
                    binding.checkboxInfo.isChecked = true
                }
                dialog.showDialog()
                return@throttleClick
            }
            val checkValid = registerAction.username.checkUserName()
            if (!checkValid.isValid) {
                toast(checkValid.errors.first())
                return@throttleClick
            }
            val validName = registerAction.realName.checkName()
            if (!validName.isValid) {
                toast(validName.errors.first())
                return@throttleClick
            }
            val validPwd = registerAction.password.checkPwd()
            if (!validPwd.isValid) {
                toast(validPwd.errors.first())
                return@throttleClick
            }
            if (registerAction.password != registerAction.confirmPassword) {
                toast(getString(R.string.str_tip_pwd_not_equal))
                return@throttleClick
            }
            val valid = registerAction.account.checkPhoneNum()
            if (!valid.isValid) {
                toast(valid.errors.first())
                return@throttleClick
            }

            accountVM.sendUiIntent(registerAction)
        }
        // 在需要启用链接的TextView上设置
        binding.tvServiceAndPrivacy.movementMethod = LinkMovementMethod.getInstance()

        // 可选：去除点击后的背景高亮
        binding.tvServiceAndPrivacy.highlightColor = Color.TRANSPARENT
        // Builds the agreement text with two clickable links. Each URL is read from the latest
        // cached config, so it is null if no config has been emitted yet, and it is passed on as
        // it is.
        SpanUtils.with(binding.tvServiceAndPrivacy)
            .append(StringUtils.getString(R.string.str_read_and_agree))
            .append(StringUtils.getString(R.string.str_service_info))
            .setClickSpan(this.getColor(R.color.color_136FD1), false) {
                val serviceAgent =
                    OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.userAgreement
                Log.d("Register", "服务协议 url: $serviceAgent")
                launchWebActivity(serviceAgent)
            }
            .append(StringUtils.getString(R.string.str_and))
            .append(StringUtils.getString(R.string.str_privary))
            .setClickSpan(this.getColor(R.color.color_136FD1), false) {
                val privacy =
                    OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.privacy
                launchWebActivity(privacy)

            }.create()

    }

    override fun initObserver() {
        accountVM.viewModelScope.launch {
            // flowWithLifecycle collects only while the screen is at least STARTED and stops when
            // it is destroyed, even though the coroutine runs in the view model's scope.
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main).collect {
                if (it is AccountResultState.ResultGetCode) {
                    if (it.code.isSuccess()) {
                        // Guards against starting a second timer when a success arrives while a
                        // countdown is already running.
                        if (getVerifyStatus.get()) {
                            return@collect
                        }
                        getVerifyStatus.set(true)
                        // Runs for 60 s and ticks once per second. The label uses integer seconds,
                        // so for example 59,400 ms left shows "59s".
                        countDownTimer = object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                binding.tvGetVerifyCode.post {
                                    binding.tvGetVerifyCode.text =
                                        "${millisUntilFinished / 1000}s"
                                }
                            }

                            // Resets the flag so a new code can be requested, and restores the
                            // original label.
                            override fun onFinish() {
                                getVerifyStatus.set(false)
                                binding.tvGetVerifyCode.post {
                                    binding.tvGetVerifyCode.text =
                                        StringUtils.getString(R.string.str_get_verify_code)
                                }
                            }
                        }.start()
                    } else {
                        toast(it.msg)
                    }
                } else if (it is AccountResultState.ResultRegister) {
                    if (it.code.isSuccess()) {
                        toast(getString(R.string.str_register_success))
                        // NEW_TASK with CLEAR_TASK removes this screen and everything below it
                        // from the back stack, so the back button cannot return here after
                        // registering.
                        val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        // The cleared field fires the code watcher, which empties the code and
                        // disables the register button until a new code is entered.
                        binding.etVerifyCode.setText("")
                        registerAction.code = ""
                        toast(it.msg)
                    }
                }
            }
        }

    }


    /**
     * Checks only that each value is non-empty; format and match checks happen when register is
     * tapped. The agreement checkbox is not part of this check, and a disabled button is dimmed to
     * 30% opacity.
     */
    private fun checkStatus() {
        if (registerAction.account.isEmpty() || registerAction.username.isEmpty() ||
            registerAction.countryCode.isEmpty() || registerAction.code.isEmpty() ||
            registerAction.password.isEmpty() || registerAction.confirmPassword.isEmpty() ||
            registerAction.realName.isEmpty()
        ) {
            binding.tvRegister.isEnabled = false
            binding.tvRegister.alpha = 0.3f
        } else {
            binding.tvRegister.isEnabled = true
            binding.tvRegister.alpha = 1f
        }
    }

}
