/*
 * Drives a password-reset screen. Text watchers, callbacks and the country picker copy the phone
 * number, country code, verification code and both passwords into two shared action objects, and
 * checkStatus enables the confirm button only once every reset field is non-empty. The get-code
 * and confirm buttons send those actions to AccountVM, and ForgetPwdStateCollector handles the
 * resulting states, starting a 60-second ForgetPwdCountDownTimer after a successful code request.
 * getVerifyStatus is shared by the get-code click handler, the collector and the timer, and it
 * blocks new code requests while the countdown runs. Switching region rewrites both actions'
 * country codes, the saved region and the network base URL together.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.home.view.InternationalPopupWindow
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityForgetPwdBinding
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.throttleClick
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn

class ForgetPwdActivity : BaseActivity() {

    override val defaultTitle: String = StringUtils.getString(R.string.str_forget_pwd)
    override val rightIcon: Int = R.drawable.svg_earth
    override val needConfirmBtn = false
    override val needConfirmIcon = true
    /**
     * Opens the region popup just below the tapped icon, shifted 16 dp to the left, and routes the
     * chosen index to refreshAreaCode.
     */
    override val confirmClick: (View) -> Unit = { v ->
        val popupWindow = InternationalPopupWindow(this)
        popupWindow.callback = ::refreshAreaCode
        popupWindow.showAsDropDown(
            v,
            -SizeUtils.dp2px(16f),
            0
        )
    }

    /**
     * Index 0 selects "+86", disables the country row, saves region 0 and uses the INNER base URL.
     * Any other index selects "+84", enables the country row, saves region 1 and uses the INTERNET
     * base URL. Both actions always get the same code, so the code request and the reset agree.
     * The switch label then names the opposite option.
     */
    private fun refreshAreaCode(index: Int) {
        if (index == 0) {
            resetPwdAction.countryCode = "+86"
            getCodeAction.countryCode = "+86"
            forgetPwdBinding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(this, resetPwdAction.countryCode))
            forgetPwdBinding.tvAreaCode.text = resetPwdAction.countryCode
            forgetPwdBinding.tvSelectCountry.setEnabled(false)
            DataStoreUtil.saveEarth(0)
            NetManager.base_Url = NetManager.CONST_Base_Url_INNER
            forgetPwdBinding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_internet)
        } else {
            resetPwdAction.countryCode = "+84"
            getCodeAction.countryCode = "+84"
            forgetPwdBinding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(this, resetPwdAction.countryCode))
            forgetPwdBinding.tvAreaCode.text = resetPwdAction.countryCode
            forgetPwdBinding.tvSelectCountry.setEnabled(true)
            DataStoreUtil.saveEarth(1)
            NetManager.base_Url = NetManager.CONST_Base_Url_INTERNET
            forgetPwdBinding.tvChangeLanguage.text = StringUtils.getString(R.string.str_switch_inner)
        }
    }

    /**
     * Set to true by the collector after a successful code request and back to false when the
     * countdown finishes; while it is true, taps on the get-code button are ignored.
     */
    internal val getVerifyStatus by lazy { AtomicBoolean(false) }

    /** The running resend countdown, cancelled when the screen is destroyed. */
    internal var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    private val accountVM: AccountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }

    /**
     * refreshAreaCode, the phone watcher and the country picker change its account and countryCode
     * in place, so each send carries the latest values.
     */
    private val getCodeAction by lazy {
        AccountAction.ActionGetCode(
            "1",
            "3",
            countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE
        )
    }

    /**
     * Holds every field that checkStatus inspects and is sent unchanged on confirm; the collector
     * clears its code after a failed reset.
     */
    internal val resetPwdAction by lazy {
        AccountAction.ActionResetPwd(1, 3, countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE)
    }

    /**
     * Inflated once and reused by setContentView, initView, the timer and the collector.
     */
    internal val forgetPwdBinding by lazy {
        ActivityForgetPwdBinding.inflate(
            LayoutInflater.from(
                this
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(forgetPwdBinding.root)
    }

    override fun initView() {
        // The label names the region that a tap on the switch moves to, which matches the labels
        // refreshAreaCode sets.
        if (CountryDataManager.isInner){
            forgetPwdBinding.tvChangeLanguage.text=StringUtils.getString(R.string.str_switch_internet)
        }else{
            forgetPwdBinding.tvChangeLanguage.text=StringUtils.getString(R.string.str_switch_inner)
        }
        // isInner is read on each tap to choose the index of the other region.
        forgetPwdBinding.tvChangeLanguage.throttleClick {
            if (CountryDataManager.isInner) {
                refreshAreaCode(1)
            }else{
                refreshAreaCode(0)
            }
        }
        forgetPwdBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                resetPwdAction.account = editable.toString()
                getCodeAction.account = editable.toString()
                checkStatus()
            }

        })
        // The country row can only be picked outside the inner region, and it starts on
        // DEFAULT_COUNTRY_CODE to match both actions' initial code.
        forgetPwdBinding.tvSelectCountry.setEnabled(!CountryDataManager.isInner)
        forgetPwdBinding.tvSelectCountry.setSecondValue(CountryDataManager.getCountryNameByCode(
            this,
            CountryDataManager.DEFAULT_COUNTRY_CODE
        ))
        forgetPwdBinding.tvAreaCode.text = CountryDataManager.DEFAULT_COUNTRY_CODE
        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launcher is created here and not in the click handler.
        val selectCountryLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                runCatching {
                    val data: Intent? = result.data
                    // Only an OK result that has data and a Country extra updates the code, label
                    // and button state; a cancelled pick changes nothing.
                    if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                        data?.let {
                            val country: Country? = it.getParcelableExtra("KEY_INTENT_SELECTED_COUNTRY")
                            country?.let {
                                resetPwdAction.countryCode = country.code
                                getCodeAction.countryCode = country.code
                                forgetPwdBinding.tvAreaCode.text = country.code
                                forgetPwdBinding.tvSelectCountry.setSecondValue(
                                    country.region)
                                checkStatus()
                            }
                        }
                    }
                }
            }
        forgetPwdBinding.tvSelectCountry.throttleClick {
            val intent = Intent(this, SelectCountryActivity::class.java)
            selectCountryLauncher.launch(intent)
        }
        // The password views report their text through callbacks instead of TextWatchers, and each
        // update runs checkStatus again.
        forgetPwdBinding.viewPwd.textCallback = {
            resetPwdAction.newPassword = it
            checkStatus()
        }
        forgetPwdBinding.viewSurePwd.textCallback = {
            resetPwdAction.confirmPassword = it
            checkStatus()
        }
        forgetPwdBinding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Only the reset action carries the verification code; the code request does not.
                resetPwdAction.code = editable.toString()
                checkStatus()
            }
        })
        forgetPwdBinding.tvSure.throttleClick {
            accountVM.sendUiIntent(resetPwdAction)
        }

        forgetPwdBinding.tvGetVerifyCode.throttleClick {
            // The flag is set only by the collector, after a successful response arrives.
            if (getVerifyStatus.get()) {
                return@throttleClick
            }
            accountVM.sendUiIntent(getCodeAction)
        }

    }

    /**
     * 校验按钮状态
     */
    private fun checkStatus() {
        // Only emptiness is checked here, so passwords "abc" and "xyz" still enable the button.
        if (resetPwdAction.account.isEmpty() ||
            resetPwdAction.countryCode.isEmpty() ||
            resetPwdAction.code.isEmpty() ||
            resetPwdAction.newPassword.isEmpty() ||
            resetPwdAction.confirmPassword.isEmpty()
        ) {
            forgetPwdBinding.tvSure.setEnabled(false)
            // The disabled state is shown at 30% opacity.
            forgetPwdBinding.tvSure.setAlpha(0.3f)
            return
        }
        forgetPwdBinding.tvSure.setEnabled(true)
        forgetPwdBinding.tvSure.setAlpha(1f)
    }

    override fun initObserver() {
        // flowWithLifecycle pauses collection while the activity is below STARTED, so states are
        // only applied while the screen is visible.
        accountVM.viewModelScope.launch {
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main)
                .collect(ForgetPwdStateCollector(this@ForgetPwdActivity))
        }
    }

}
