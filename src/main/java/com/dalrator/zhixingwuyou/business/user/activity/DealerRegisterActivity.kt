/*
 * Drives a dealer sign-up form. Each input's text callback or watcher copies its value into a
 * shared register action, and the phone number also into a separate get-code action, then re-runs
 * checkStatus to enable or dim the register button. The toolbar globe and the switch link both
 * call refreshAreaCode, which rewrites both actions' country code, persists the mode and repoints
 * NetManager's base URL. Tapping register validates the fields in a fixed order and sends the
 * action to AccountVM. initObserver reacts to get-code results with a 60-second countdown, guarded
 * by an AtomicBoolean that the get-code click also reads, and to register results with dialogs.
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
import android.view.View
import android.os.CountDownTimer
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.home.view.InternationalPopupWindow
import com.dalrator.zhixingwuyou.business.user.bean.USER_TYPE_DEALER
import com.dalrator.zhixingwuyou.business.user.dialog.BottomPrivaryDialog
import com.dalrator.zhixingwuyou.business.user.dialog.DealerMsgDialog
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityDealerRegisterBinding
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.checkCompanyName
import com.dalrator.zhixingwuyou.util.checkEmail
import com.dalrator.zhixingwuyou.util.checkName
import com.dalrator.zhixingwuyou.util.checkOrganizationCode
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

/**
 * 经销商注册
 */
class DealerRegisterActivity: BaseActivity() {

    /**
     * Returns the private title field, which is filled from a string resource when the activity
     * object is constructed.
     */
    override val defaultTitle: String
        get() = title

    /**
     * An earth value of 0 selects the inner mode, and any other value selects the internet mode.
     * Both branches set the same fields, so registerAction and getCodeAction always leave here
     * with the same country code. The inner branch fixes the code at "+86" and disables the
     * country picker. The other branch starts at "+84" and enables the picker, so the user can
     * still choose another country.
     */
    private fun refreshAreaCode(earth: Int) {
        if(earth == 0){
            registerAction.countryCode = "+86"
            getCodeAction.countryCode = "+86"
            // The displayed country name is looked up from the code just assigned, so the label
            // and the area code text stay consistent.
            registerBinding.tvSelectCountry.setSecondValue(CountryDataManager.getCountryNameByCode(this, registerAction.countryCode))
            registerBinding.tvAreaCode.text = registerAction.countryCode
            registerBinding.tvSelectCountry.isEnabled = false
            DataStoreUtil.saveEarth(0)

            // The shared NetManager base URL is switched together with the area code, so the
            // chosen mode and server host change as a pair.
            NetManager.base_Url = NetManager.CONST_Base_Url_INNER
            // The link shows the mode the user would switch to, not the current one. For example,
            // after choosing inner it offers the internet switch.
            registerBinding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_internet)
        }else{
            registerAction.countryCode = "+84"
            getCodeAction.countryCode = "+84"
            registerBinding.tvSelectCountry.setSecondValue(CountryDataManager.getCountryNameByCode(this, registerAction.countryCode))
            registerBinding.tvAreaCode.text = registerAction.countryCode
            registerBinding.tvSelectCountry.isEnabled = true
            DataStoreUtil.saveEarth(1)
            NetManager.base_Url = NetManager.CONST_Base_Url_INTERNET
            registerBinding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_inner)
        }
    }

    // 右边按钮点击：弹出国内/国际切换
    override val confirmClick: (View) -> Unit = {
        val popupWindow = InternationalPopupWindow(this)
        popupWindow.callback = {
            refreshAreaCode(it)
        }
        popupWindow.showAsDropDown(it, -SizeUtils.dp2px(16f), 0)
    }


    /**
     * The first access to registerBinding here inflates the layout lazily, and the same binding
     * instance is used by every other method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(registerBinding.root)
    }

    /**
     * The initial state is read from CountryDataManager.isInner without calling refreshAreaCode.
     * Opening the screen therefore neither persists a mode nor changes the base URL.
     */
    override fun initView() {
        val isInner = CountryDataManager.isInner
        registerBinding.tvSelectCountry.isEnabled = !isInner
        if(isInner){
            registerBinding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_internet)
        }else{
            registerBinding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_inner)
        }

        registerBinding.tvChangeLanguage.throttleClick {
            // Flips the current mode. refreshAreaCode persists the new value, so the next
            // isInner read reports the switched state.
            if(CountryDataManager.isInner){
                refreshAreaCode(1)
            }else{
                refreshAreaCode(0)
            }
        }

        // Each field callback writes exactly one registerAction property and then re-evaluates the
        // register button, so the button state follows every keystroke.
        registerBinding.etEmail.textCallback = {
            registerAction.email = it
            checkStatus()
        }
        registerBinding.etCompany.textCallback = {
            registerAction.companyName = it
            checkStatus()
        }
        registerBinding.etOrganizeCode.textCallback = {
            registerAction.orgId = it
            checkStatus()
        }
        // The organization-code field's tip icon opens an explanatory dialog that has only a
        // confirm button and changes no form state.
        registerBinding.etOrganizeCode.tipCallback = {
            val dialog = DealerMsgDialog(this)
            dialog.setMsg(StringUtils.getString(R.string.str_alert3), StringUtils.getString(R.string.str_dealer_register_org_id_tip), sureBtnMsg = StringUtils.getString(R.string.str_sure))
            dialog.showDialog()
        }

        registerBinding.etUserName.textCallback = {
            registerAction.username = it
            checkStatus()
        }
        // The phone text goes to both actions, so a requested verification code is always sent for
        // the same number that will be registered.
        registerBinding.etPhone.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                registerAction.account = s.toString()
                getCodeAction.account = s.toString()
                checkStatus()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
        registerBinding.etVerifyCode.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                registerAction.code = s.toString()
                checkStatus()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        registerBinding.viewPwd.textCallback = {
            registerAction.password = it
            checkStatus()
        }
        registerBinding.viewSurePwd.textCallback = {
            registerAction.confirmPassword = it
            checkStatus()
        }
        registerBinding.viewName.textCallback = {
            registerAction.realName = it
            checkStatus()
        }
        // checkStatus does not read the checkbox. The agreement is enforced only when register is
        // tapped; this listener just refreshes the button state.
        registerBinding.checkboxInfo.setOnCheckedChangeListener { buttonView, isChecked ->
            checkStatus()
        }

        // This repeats what was already set at the top of initView, using the same isInner
        // value.
        registerBinding.tvSelectCountry.isEnabled = !CountryDataManager.isInner
        // Until a country is picked or the mode is switched, the form shows the default code. This
        // matches the default both actions were created with.
        registerBinding.tvSelectCountry.setSecondValue(CountryDataManager.getCountryNameByCode(this, CountryDataManager.DEFAULT_COUNTRY_CODE))
        registerBinding.tvAreaCode.text = CountryDataManager.DEFAULT_COUNTRY_CODE

        // The Activity Result API requires a launcher to be registered before the activity reaches
        // STARTED, so this registration must stay on the setup path and not move into a click
        // handler.
        val selectCountry =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                runCatching {
                    // Only an OK result that carries data is applied. A cancelled picker keeps the
                    // previous country code.
                    if (result?.data != null && result.resultCode == Activity.RESULT_OK) {
                        val selectedCountry =
                            result.data?.getParcelableExtra<Country>("KEY_INTENT_SELECTED_COUNTRY")
                        // A missing extra yields null and nothing changes. Otherwise both actions,
                        // the area code text and the region label are updated together.
                        selectedCountry?.let {
                            registerAction.countryCode = it.code
                            getCodeAction.countryCode = it.code
                            registerBinding.tvAreaCode.text = selectedCountry.code
                            registerBinding.tvSelectCountry.setSecondValue(selectedCountry.region)
                            checkStatus()
                        }
                    }
                }
            }
        registerBinding.tvSelectCountry.throttleClick {
            val intent = Intent(this, SelectCountryActivity::class.java)
            selectCountry.launch(intent)
        }

        // While the countdown runs, getVerifyStatus is true and taps are ignored. Otherwise the
        // phone number is validated first, and only the first error message is toasted.
        registerBinding.tvGetVerifyCode.throttleClick {
            if(getVerifyStatus.get()) return@throttleClick
            val result = registerAction.account.checkPhoneNum()
            if(result.isValid){
                accountVM.sendUiIntent(getCodeAction)
            }else{
                toast(result.errors.first())
            }
        }
        // Checks run in a fixed order: agreement, username, real name, password, password match,
        // phone, email, company and organization code. The first failure toasts one message and
        // stops, so the user sees one error at a time.
        registerBinding.tvRegister.throttleClick {
            if(!registerBinding.checkboxInfo.isChecked){
                // Confirming this dialog only ticks the checkbox. It does not submit, so the user
                // must tap register again.
                val dialog = BottomPrivaryDialog(this)
                dialog.sureCallback = {
                    registerBinding.checkboxInfo.isChecked = true
                }
                dialog.showDialog()
                return@throttleClick
            }

            val result1 = registerAction.username.checkUserName()
            if(!result1.isValid){
                toast(result1.errors.first())
                return@throttleClick
            }

            val result1_1 = registerAction.realName.checkName()
            if(!result1_1.isValid){
                toast(result1_1.errors.first())
                return@throttleClick
            }

            val result2 = registerAction.password.checkPwd()
            if(!result2.isValid){
                toast(result2.errors.first())
                return@throttleClick
            }

            // This is a plain string comparison. It runs after checkPwd, so a mismatch is reported
            // only once the password itself is valid.
            if(registerAction.password != registerAction.confirmPassword){
                toast(getString(R.string.str_tip_pwd_not_equal))
                return@throttleClick
            }

            val result3 = registerAction.account.checkPhoneNum()
            if(!result3.isValid){
                toast(result3.errors.first())
                return@throttleClick
            }

            val result4 = registerAction.email.checkEmail()
            if(!result4.isValid){
                toast(result4.errors.first())
                return@throttleClick
            }
            val result5 = registerAction.companyName.checkCompanyName()
            if(!result5.isValid){
                toast(result5.errors.first())
                return@throttleClick
            }

            val result6 = registerAction.orgId.checkOrganizationCode()
            if(!result6.isValid){
                toast(result6.errors.first())
                return@throttleClick
            }

            // The result comes back asynchronously through uiStateFlow and is handled in
            // initObserver.
            accountVM.sendUiIntent(registerAction)
        }
        // LinkMovementMethod lets the click spans below receive touches, and the transparent
        // highlight removes the pressed-tint box around them.
        registerBinding.tvServiceAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        registerBinding.tvServiceAndPrivacy.setHighlightColor(Color.TRANSPARENT);
        SpanUtils.with(registerBinding.tvServiceAndPrivacy)
            .append(StringUtils.getString(R.string.str_read_and_agree))
            .append(StringUtils.getString(R.string.str_service_info))   // 服务协议
            .setClickSpan(getColor(R.color.color_136FD1), false) {
                // The URL comes from the config flow's replay cache. firstOrNull gives null if the
                // flow has not emitted yet, and that null is passed on as is.
                val agreement = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.userAgreement
                Log.d("Register","服务协议 url: ${agreement}")
                launchWebActivity(agreement)
            }
            .append(StringUtils.getString(R.string.str_and))
            .append(StringUtils.getString(R.string.str_privary))     // 隐私政策
            .setClickSpan(getColor(R.color.color_136FD1), false) {
                launchWebActivity(OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.privacy)
            }.create()
    }

    /**
     * flowWithLifecycle collects only while the activity is at least STARTED, so results arriving
     * in the background are not handled until the screen is visible again.
     */
    override fun initObserver() {
        accountVM.viewModelScope.launch {
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main).collect {
                if (it is AccountResultState.ResultGetCode) {
                    if (it.code.isSuccess()) { // 获取验证码成功
                        // This guard stops a second timer from being created if another success
                        // result arrives while a countdown is already running.
                        if(!getVerifyStatus.get()) {
                            getVerifyStatus.set(true)
                            // The timer runs 60000 ms with 1000 ms ticks. Integer division turns,
                            // for example, 59400 ms into "59s".
                            countDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
                                override fun onFinish() {
                                    // Clearing the flag re-enables the get-code click, and the
                                    // button text goes back to the original prompt.
                                    getVerifyStatus.set(false)
                                    registerBinding.tvGetVerifyCode.post {
                                        registerBinding.tvGetVerifyCode.text =
                                            StringUtils.getString(R.string.str_get_verify_code)
                                    }
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    registerBinding.tvGetVerifyCode.post {
                                        registerBinding.tvGetVerifyCode.text =
                                            "${millisUntilFinished / 1000}s"
                                    }
                                }
                            }.start()
                        }
                    }else{
                        // On failure the flag is never set, so the user can request a code again
                        // immediately.
                        toast(it.msg)
                    }
                } else if(it is AccountResultState.ResultRegister){
                    if(it.code.isSuccess()){
                        // On success, confirming the dialog opens LoginActivity with NEW_TASK and
                        // CLEAR_TASK. This empties the task's back stack, so Back cannot return to
                        // this form.
                        val dialog = DealerMsgDialog(this@DealerRegisterActivity).apply {
                            this.setMsg(StringUtils.getString(R.string.str_dealer_register_must_know), StringUtils.getString(R.string.str_dealer_register_tip), sureBtnMsg = StringUtils.getString(R.string.str_sure)){
                                val intent = Intent(this@DealerRegisterActivity, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                                finish()
                            }
                        }
                        dialog.showDialog()
                    }else{
                        // A code of -400 gets its own dialog with a contact line. Confirming it
                        // resets registerAction and then empties every input; each view's own
                        // callback or watcher then runs checkStatus again.
                        if(it.code == -400){
                            val dialog = DealerMsgDialog(this@DealerRegisterActivity)
                            dialog.setMsg(StringUtils.getString(R.string.str_register_fail), StringUtils.getString(R.string.str_register_fail_tip), StringUtils.getString(R.string.str_contact) + ":" + StringUtils.getString(R.string.str_contact_email_value), StringUtils.getString(R.string.str_sure)){
                                registerAction.reset()

                                registerBinding.viewName.setText("")
                                registerBinding.etUserName.setText("")
                                registerBinding.viewPwd.setText("")
                                registerBinding.viewSurePwd.setText("")
                                registerBinding.etPhone.setText("")
                                registerBinding.etVerifyCode.setText("")
                                registerBinding.etEmail.setText("")
                                registerBinding.etCompany.setText("")
                                registerBinding.etOrganizeCode.setText("")
                            }
                            dialog.showDialog()
                        }else{
                            // Any other failure clears only the verification code, in both the
                            // view and the action. The register button stays disabled until a new
                            // code is entered.
                            registerBinding.etVerifyCode.setText("")
                            registerAction.code = ""
                            toast(it.msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * The button is enabled only when all nine listed fields are non-empty, and it is dimmed to
     * alpha 0.3 otherwise. companyName is not in this list; it is checked only by checkCompanyName
     * on click.
     */
    private fun checkStatus(){
        if(registerAction.account.isEmpty() ||
            registerAction.username.isEmpty() ||
            registerAction.countryCode.isEmpty() ||
            registerAction.code.isEmpty() ||
            registerAction.password.isEmpty() ||
            registerAction.confirmPassword.isEmpty() ||
                registerAction.realName.isEmpty() ||
                registerAction.email.isEmpty() ||
                registerAction.orgId.isEmpty()
        ){
            registerBinding.tvRegister.isEnabled = false
            registerBinding.tvRegister.alpha = 0.3f
        }else{
            registerBinding.tvRegister.isEnabled = true
            registerBinding.tvRegister.alpha = 1f
        }
    }


    /**
     * 经销商注册值
     */
    private val registerAction by lazy {
        // The country code starts at the default, so checkStatus does not stay blocked on an empty
        // code before a country is picked. roleId = 2 is the value this screen sends.
        AccountAction.ActionRegister(countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE, roleId = USER_TYPE_DEALER)
    }

    /**
     * 获取验证码
     */
    private val getCodeAction by lazy {
        // The get-code action is built once with the default country. refreshAreaCode and the
        // picker later update its countryCode, and the phone watcher updates its account.
        AccountAction.ActionGetCode("1", "1", null, CountryDataManager.DEFAULT_COUNTRY_CODE)
    }

    /**
     * The binding is created lazily from this activity's inflater, and onCreate's setContentView
     * is its first use.
     */
    private val registerBinding by lazy {
        ActivityDealerRegisterBinding.inflate(LayoutInflater.from(this))
    }


    /**
     * ViewModelProvider(this) scopes AccountVM to this activity, so the same instance is returned
     * on each access.
     */
    private val accountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }

    /**
     * This is resolved while the activity is being constructed, through StringUtils rather than
     * the activity's own resources.
     */
    private val title = StringUtils.getString(R.string.str_register)
    /**
     * Together with the next two overrides, this makes BaseActivity show the earth icon instead of
     * a text button on the right; tapping it runs confirmClick.
     */
    override val needConfirmBtn = false
    override val needConfirmIcon = true
    override val rightIcon = R.drawable.svg_earth

    /**
     * The same flag is read by the get-code click and written by the observer and the timer's
     * onFinish. All of these run on the main thread.
     */
    private val getVerifyStatus by lazy {
        AtomicBoolean(false)
    }

    /** The running resend countdown, cancelled when the screen is destroyed. */
    private var countDownTimer: CountDownTimer? = null

    /**
     * countDownTimer is still null if no code was ever requested, which is why the safe call is
     * used.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }
}
