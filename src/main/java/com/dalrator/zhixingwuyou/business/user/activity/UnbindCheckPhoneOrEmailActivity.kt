/*
 * Verifies the phone number or email the account currently holds before it may be changed. An
 * intent extra picks the channel, and the channel decides the title, the value shown, the code
 * request and the check request. The code watcher copies input into the check action and toggles
 * the submit button, and "get code" is ignored during the countdown. A successful check opens the
 * change-phone or change-email screen and closes this one; failures toast the server message.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityUnbindCheckBinding
import com.dalrator.zhixingwuyou.util.startCodeCountdown
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 解绑校验：向当前手机号或邮箱发送验证码并校验，通过后进入更换手机号或更换邮箱页面
 */
class UnbindCheckPhoneOrEmailActivity : BaseActivity() {

    /**
     * Callers put 2 here to check the email. Any other value, including a missing extra, is
     * treated as phone.
     */
    companion object {
        // 校验类型 1 手机号（默认） 2 邮箱
        const val KEY_OF_UNBIND_CHECK_TYPE = "KEY_OF_UNBIND_CHECK_TYPE"
    }

    /**
     * Reads the extra once. For example, an extra of 3 is not 2, so every branch takes the phone
     * path.
     */
    private val checkType: Int by lazy { intent.getIntExtra(KEY_OF_UNBIND_CHECK_TYPE, 1) }

    override val defaultTitle: String
        get() = StringUtils.getString(if (checkType == 2) R.string.str_change_email else R.string.str_change_phone)
    override val needConfirmBtn: Boolean = false

    private val binding: ActivityUnbindCheckBinding by lazy {
        ActivityUnbindCheckBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Scoped to this activity, so the click handlers and the collector in initObserver share one
     * instance.
     */
    private val accountVM: AccountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }

    /**
     * True while the 60-second resend countdown runs; taps on "get code" are ignored until
     * onFinish clears it.
     */
    private val getVerifyStatus: AtomicBoolean by lazy {
        AtomicBoolean(false)
    }

    /** The running resend countdown, cancelled when the screen is destroyed. */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Stops a running countdown from touching the button after the screen is gone. The call is a
     * no-op when no code was requested.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * The code goes to the phone or email the account holds now; codeType 2 is the unbind check.
     */
    private val getCodeAction: AccountAction.ActionGetCode by lazy {
        // Account info is read once, on the first "get code" tap, so later changes to it are not
        // seen by this action.
        val userInfo = AccountManager.getUserInfo()
        if (checkType == 2) {
            AccountAction.ActionGetCode("2", "2", account = userInfo?.email)
        } else {
            // Phone codes also carry the country code; email codes do not.
            AccountAction.ActionGetCode("1", "2", account = userInfo?.phone, countryCode = userInfo?.countryCode)
        }
    }

    private val unbindCheckAction: AccountAction.ActionUnbindCheck by lazy {
        // Only checkType is passed here; the code is filled in by the watcher below.
        AccountAction.ActionUnbindCheck(checkType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.apply {
            // The "" fallbacks keep the row empty instead of showing "null". For a phone, country
            // code "+86" and phone "13800000000" show as "+86 13800000000". A missing country code
            // leaves a leading space, which trim removes.
            val userInfo = AccountManager.getUserInfo()
            if (checkType == 2) {
                viewPhone.setTitle(StringUtils.getString(R.string.str_old_email))
                viewPhone.setSecondValue(userInfo?.email ?: "")
            } else {
                viewPhone.setTitle(StringUtils.getString(R.string.str_old_phone))
                viewPhone.setSecondValue("${userInfo?.countryCode ?: ""} ${userInfo?.phone ?: ""}".trim())
            }
            etVerifyCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Stored untrimmed, so a field holding only spaces counts as filled.
                    unbindCheckAction.code = s.toString()
                    checkStatus()
                }
            })
            tvGetVerifyCode.throttleClick {
                // There is no format check here, unlike the email screen, because the target comes
                // from the account info.
                if (getVerifyStatus.get()) return@throttleClick
                // The reply is handled in initObserver as ResultGetCode.
                accountVM.sendUiIntent(getCodeAction)
            }
            tvSure.throttleClick {
                accountVM.sendUiIntent(unbindCheckAction)
            }
            tvCancel.throttleClick {
                finish()
            }
        }
        // Runs after the watcher is attached, so the empty code field starts the submit button
        // disabled.
        checkStatus()
    }

    // 验证码为空时不可提交
    private fun checkStatus() {
        // For example, "" leaves submit disabled at 30% opacity, and typing "1" enables it at full
        // opacity.
        if (unbindCheckAction.code.isEmpty()) {
            binding.tvSure.isEnabled = false
            binding.tvSure.alpha = 0.3f
        } else {
            binding.tvSure.isEnabled = true
            binding.tvSure.alpha = 1f
        }
    }

    override fun initObserver() {
        accountVM.viewModelScope.launch {
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main)
                .collect {
                    when (it) {
                        is AccountResultState.ResultGetCode -> {
                            if (it.code.isSuccess()) {
                                // The timer is kept only when one is returned, so onDestroy can
                                // cancel it.
                                binding.tvGetVerifyCode.startCodeCountdown(getVerifyStatus)?.let { countDownTimer = it }
                            } else {
                                toast(it.msg)
                            }
                        }

                        is AccountResultState.ResultUnbindCheck -> {
                            // Once the current phone or email is verified, the user goes on to
                            // enter the new one; this screen is closed so back returns to account.
                            if (it.code.isSuccess()) {
                                if (checkType == 2) {
                                    // No extra is passed. BindOrChangeEmailActivity decides bind
                                    // or change from the account's current email itself.
                                    startActivity(Intent(this@UnbindCheckPhoneOrEmailActivity, BindOrChangeEmailActivity::class.java))
                                } else {
                                    startActivity(Intent(this@UnbindCheckPhoneOrEmailActivity, ChangePhoneActivity::class.java))
                                }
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
}
