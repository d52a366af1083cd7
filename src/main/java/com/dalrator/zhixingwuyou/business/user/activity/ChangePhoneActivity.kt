/*
 * Drives the screen where a signed-in user changes their phone number by entering the new number,
 * choosing a country code, requesting a verification code and submitting it. The text watchers and
 * the country pickers write into two shared request objects, changeAction and getCodeAction.
 * Button taps send those objects to AccountVM through sendUiIntent, and initObserver reacts to the
 * uiStateFlow results. A successful code request starts a 60-second resend countdown, and a
 * successful change closes the screen. The area code starts from the stored user info, and both
 * the select-country screen and the earth-icon popup can replace it.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.reflect.TypeToken
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.commom.bean.CountryWrapper
import com.dalrator.zhixingwuyou.business.home.view.InternationalPopupWindow
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityChangePhoneBinding
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn

class ChangePhoneActivity : BaseActivity() {

    /**
     * Built once, on first access, from the assets file that matches the app language tag: fr-FR
     * uses the French file, zh-TW and zh-CN share the Chinese file, and every other tag uses
     * English. The items of each wrapper are flattened into one list. The list is only used to
     * find the region name for the starting country code.
     */
    private val countryList: ArrayList<Country> by lazy {
        val list = arrayListOf<Country>()
        when (MultiLanguages.getAppLanguage(App.appContext).toLanguageTag()) {
            Locale.FRANCE.toLanguageTag() -> {
                val json = readTextFromAssets(
                    this@ChangePhoneActivity,
                    "country_codes_fr.json"
                )
                val countries =
                    GsonUtils.fromJson<ArrayList<CountryWrapper>>(json, object :
                        TypeToken<ArrayList<CountryWrapper>>() {}.type
                    )
                countries.forEach {
                    // The !! throws if any wrapper in the JSON has null items.
                    list.addAll(it.items!!)
                }
            }

            Locale("zh", "TW").toLanguageTag(), Locale("zh", "CN").toLanguageTag() -> {
                val json = readTextFromAssets(
                    this@ChangePhoneActivity,
                    "country_codes_cn.json"
                )
                val countries =
                    GsonUtils.fromJson<ArrayList<CountryWrapper>>(json, object :
                        TypeToken<ArrayList<CountryWrapper>>() {}.type
                    )
                countries.forEach {
                    list.addAll(it.items!!)
                }
            }

            else -> {
                val json = readTextFromAssets(
                    this@ChangePhoneActivity,
                    "country_codes_en.json"
                )
                val countries =
                    GsonUtils.fromJson<ArrayList<CountryWrapper>>(json, object :
                        TypeToken<ArrayList<CountryWrapper>>() {}.type
                    )
                countries.forEach {
                    list.addAll(it.items!!)
                }
            }
        }
        list
    }

    /**
     * Inflated once on first access and installed as the content view in onCreate; every view
     * update in this class goes through it.
     */
    internal val changePhoneBinding: ActivityChangePhoneBinding by lazy {
        ActivityChangePhoneBinding.inflate(LayoutInflater.from(this))
    }
    override val defaultTitle: String = StringUtils.getString(R.string.str_change_phone)
    override val needConfirmBtn: Boolean = false
    override val needConfirmIcon: Boolean = true
    override val rightIcon: Int = R.drawable.svg_earth
    /**
     * The earth icon opens the region popup, shifted 16dp to the left of the icon. The popup
     * returns the chosen code as a string, and toInt throws if that string is not numeric.
     */
    override val confirmClick: (View) -> Unit = {
        val window = InternationalPopupWindow(this)
        window.callback = { code ->
            refreshAreaCode(code.toInt())
        }
        window.showAsDropDown(it, -SizeUtils.dp2px(16F), 0)
    }
    /**
     * True while a resend countdown is running. The observer sets it on a successful code response
     * and onFinish clears it; while it is true, taps on the get-code button are ignored.
     */
    internal val getVerifyStatus: AtomicBoolean by lazy {
        AtomicBoolean(false)
    }

    /** The running resend countdown, cancelled when the screen is destroyed. */
    private var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onTick and onFinish from posting text changes to the views of
        // a destroyed screen.
        countDownTimer?.cancel()
    }

    private val accountVM: AccountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }
    /**
     * The countryCode is copied from changeAction when this object is first accessed, so the two
     * start equal. After that, every country change writes both objects to keep them in step.
     */
    private val getCodeAction: AccountAction.ActionGetCode by lazy {
        AccountAction.ActionGetCode(

            //发送验证码时需要的请求参数
            type = "1",
            codeType = "4",
            countryCode = changeAction.countryCode
        )
    }
    /**
     * The user's stored country code is used when present and non-empty, otherwise the default.
     * This code also seeds getCodeAction and the area code text and region shown in initView.
     */
    private val changeAction: AccountAction.ActionChangePhoneOrEmail by lazy {
        AccountAction.ActionChangePhoneOrEmail(
            1,
            4,
            countryCode = AccountManager.getUserInfo()?.countryCode.emptyTo(CountryDataManager.DEFAULT_COUNTRY_CODE)!!
        )
    }

    /**
     * The binding root must be set before the inherited setup uses any views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(changePhoneBinding.root)
    }

    override fun initView() {
        changePhoneBinding.apply {
            etPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The number goes into both requests, and then all three required fields are
                // rechecked.
                override fun afterTextChanged(s: Editable?) {
                    changeAction.account = s.toString()
                    getCodeAction.account = s.toString()
                    checkStatus()
                }
            })
            // Country selection is turned off when CountryDataManager.isInner is set.
            // refreshAreaCode can enable or disable it again later.
            tvSelectCountry.isEnabled = !CountryDataManager.isInner


        }
        changePhoneBinding.apply {
            etVerifyCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {

                    // Here the confirm button follows whether the code or the phone field is
                    // empty. The other fields are rechecked when the phone or country changes.
                    changeAction.code = s.toString()
                    // Example: with code "1234" and an empty account the button stays disabled at
                    // 0.3 alpha. Unlike checkStatus, this check does not look at countryCode.
                    if (s.toString().isEmpty() || changeAction.account.isEmpty()) {
                        tvSure.isEnabled = false
                        tvSure.alpha = 0.3F
                    } else {
                        tvSure.isEnabled = true
                        tvSure.alpha = 1F
                    }
                }
            })
            // Sends changeAction exactly as it stands, with the account, code and country code the
            // watchers and pickers last wrote.
            tvSure.throttleClick {
                accountVM.sendUiIntent(changeAction)
            }
            tvCancel.throttleClick {
                finish()
            }
            tvGetVerifyCode.throttleClick {
                // While the countdown runs, taps do nothing. The flag only changes once a success
                // response arrives.
                if (getVerifyStatus.get()) return@throttleClick
                accountVM.sendUiIntent(getCodeAction)
            }
            // registerForActivityResult must be called before the activity reaches STARTED, so
            // initView has to run before that point.
            val selectCountryLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    runCatching {
                        // A cancelled result or one without data leaves the current selection
                        // unchanged, and runCatching swallows any exception thrown while reading
                        // the extra.
                        if (result.data == null || result.resultCode != Activity.RESULT_OK) return@runCatching
                        val selectedCountry = result.data?.getParcelableExtra<Country>(
                            "KEY_INTENT_SELECTED_COUNTRY"
                        )
                        // Updates both requests, the area code text and the region label together,
                        // then rechecks the confirm button.
                        selectedCountry?.let {
                            changeAction.countryCode = it.code
                            getCodeAction.countryCode = it.code
                            tvAreaCode.text = it.code
                            tvSelectCountry.setSecondValue(it.region)
                            checkStatus()
                        }
                    }
                }
            // Shows the region whose code matches the starting country code, or an empty label if
            // the asset list has no match.
            tvSelectCountry.setSecondValue(
                countryList.find { it.code == changeAction.countryCode }?.region ?: ""
            )
            tvAreaCode.text = changeAction.countryCode
            tvSelectCountry.throttleClick {
                val intent = Intent(this@ChangePhoneActivity, SelectCountryActivity::class.java)
                selectCountryLauncher.launch(intent)
            }
        }

    }

    /**
     * A code of 0 selects +86 and disables the country picker; any other value selects +84 and
     * enables it. For example, a popup result of "1" gives +84. The confirm state is not rechecked
     * here, because the country code stays non-empty either way.
     */
    private fun refreshAreaCode(code: Int) {
        if (code == 0) {
            changeAction.countryCode = "+86"
            getCodeAction.countryCode = "+86"
            changePhoneBinding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(this, changeAction.countryCode)
            )
            changePhoneBinding.tvAreaCode.text = changeAction.countryCode
            changePhoneBinding.tvSelectCountry.isEnabled = false
        } else {
            changeAction.countryCode = "+84"
            getCodeAction.countryCode = "+84"
            changePhoneBinding.tvSelectCountry.setSecondValue(
                CountryDataManager.getCountryNameByCode(this, changeAction.countryCode)
            )
            changePhoneBinding.tvAreaCode.text = changeAction.countryCode
            changePhoneBinding.tvSelectCountry.isEnabled = true
        }
    }

    /**
     * The confirm button is enabled only when account, code and countryCode are all non-empty. For
     * example, account "0912345678" with an empty code gives a disabled button at 0.3 alpha.
     */
    private fun checkStatus() {
        if (changeAction.account.isEmpty() || changeAction.code.isEmpty() || changeAction.countryCode.isEmpty()) {
            changePhoneBinding.tvSure.isEnabled = false
            changePhoneBinding.tvSure.alpha = 0.3F
        } else {
            changePhoneBinding.tvSure.isEnabled = true
            changePhoneBinding.tvSure.alpha = 1f
        }
    }

    override fun initObserver() {
        // flowWithLifecycle pauses collection while the screen is below STARTED and resumes it
        // afterwards, so results are never applied to stopped views.
        accountVM.viewModelScope.launch {
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main)
                .collect {
                    when (it) {
                        is AccountResultState.ResultGetCode -> {
                            if (it.code.isSuccess()) {
                                // This guard stops a second success response from starting another
                                // timer on top of one that is already running.
                                if (!getVerifyStatus.get()) {
                                    getVerifyStatus.set(true)
                                    // The timer runs 60000 ms in total with a tick every 1000 ms.
                                    // Integer division shows whole seconds, so 59500 ms remaining
                                    // is displayed as "59s".
                                    countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                                        override fun onTick(millisUntilFinished: Long) {
                                            changePhoneBinding.tvGetVerifyCode.post {
                                                changePhoneBinding.tvGetVerifyCode.text =
                                                    "${millisUntilFinished / 1000}s"
                                            }
                                        }

                                        override fun onFinish() {
                                            // The flag is cleared first so the button works again,
                                            // and then the label is restored.
                                            getVerifyStatus.set(false)
                                            changePhoneBinding.tvGetVerifyCode.post {
                                                changePhoneBinding.tvGetVerifyCode.text =
                                                    StringUtils.getString(R.string.str_get_verify_code)
                                            }

                                        }

                                    }.start()
                                }
                            } else {
                                // On a failed code request the server message is shown and no
                                // countdown starts, so the user can tap again right away.
                                toast(it.msg)
                            }
                        }

                        is AccountResultState.ResultChangePhoneOrEmail -> {
                            if (it.code.isSuccess()) {
                                // After a successful change the user sees a confirmation and the
                                // screen closes.
                                toast(getString(R.string.str_change_success))
                                finish()
                            } else {
                                toast(it.msg)
                            }
                        }

                        else -> {

                        }
                    }
                }
        }

    }

    /**
     * Reads the asset as UTF-8, one line at a time, adding a newline after every line, including
     * the last. Both streams are closed by use. An IOException is printed and returns an empty
     * string instead of partial text.
     */
    private fun readTextFromAssets(context: Context, fileName: String): String {
        val builder = StringBuilder()
        try {
            context.assets.open(fileName).use { input ->
                BufferedReader(InputStreamReader(input, "UTF-8")).use { reader ->
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        builder.append(line).append("\n")
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return builder.toString()
    }

}
