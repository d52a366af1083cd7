/*
 * Lets the user bind an email when the account has none, or replace the existing one, using a code
 * sent to the new address. The two text watchers copy input into two long-lived action objects, so
 * whatever a tap sends always holds the latest email and code. A "get code" tap is ignored while
 * the countdown flag is set, and it checks the email format before sending. Replies arrive on
 * accountVM.uiStateFlow: a code reply starts the countdown, a successful change reply closes the
 * screen, and any failure toasts the server message.
 */
package com.dalrator.zhixingwuyou.business.user.activity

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
import com.dalrator.zhixingwuyou.databinding.ActivityBindOrChangeEmailBinding
import com.dalrator.zhixingwuyou.util.checkEmail
import com.dalrator.zhixingwuyou.util.startCodeCountdown
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 绑定或更换邮箱：输入新邮箱，发送验证码后提交；成功后新的用户信息由 AccountVM 发到 userInfoFlow
 */
class BindOrChangeEmailActivity : BaseActivity() {

    // 当前没有邮箱时为绑定，否则为更换
    private val isBind: Boolean by lazy { AccountManager.getUserInfo()?.email.isNullOrEmpty() }

    /**
     * Reads isBind, which is evaluated once on first use. The title and the success toast
     * therefore both reflect whether an email existed when the screen opened, even if the account
     * info changes after a successful bind.
     */
    override val defaultTitle: String
        get() = StringUtils.getString(if (isBind) R.string.str_bind_email else R.string.str_change_email)
    override val needConfirmBtn: Boolean = false

    private val binding: ActivityBindOrChangeEmailBinding by lazy {
        ActivityBindOrChangeEmailBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so the sends from the click
     * handlers and the collector in initObserver use one instance.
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
     * Cancelling here stops the timer's ticks from touching the button after the screen is gone.
     * If no code was ever sent, the field is still null and nothing happens.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Both actions carry the new email; type 2 is email and codeType 4 a new phone or email.
     */
    private val getCodeAction: AccountAction.ActionGetCode by lazy {
        AccountAction.ActionGetCode("2", "4")
    }

    private val changeAction: AccountAction.ActionChangePhoneOrEmail by lazy {
        AccountAction.ActionChangePhoneOrEmail(2, 4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.apply {
            tvAreaCode.text = StringUtils.getString(R.string.str_email)
            // Writes the trimmed email into both actions, so the format check and the code request
            // read the same value.
            etEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    changeAction.account = s.toString().trim()
                    getCodeAction.account = s.toString().trim()
                    checkStatus()
                }
            })
            etVerifyCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The code is stored untrimmed, so a field holding only spaces still counts as
                    // filled.
                    changeAction.code = s.toString()
                    checkStatus()
                }
            })
            tvGetVerifyCode.throttleClick {
                // A second tap during the countdown returns here without validating or sending
                // anything.
                if (getVerifyStatus.get()) return@throttleClick
                // Only this path checks the email format. For example, "abc" fails and the first
                // error is toasted, while submit itself needs only non-empty fields.
                val result = changeAction.account.checkEmail()
                if (!result.isValid) {
                    toast(result.errors.first())
                    return@throttleClick
                }
                // The reply is handled in initObserver as ResultGetCode.
                accountVM.sendUiIntent(getCodeAction)
            }
            tvSure.throttleClick {
                accountVM.sendUiIntent(changeAction)
            }
            tvCancel.throttleClick {
                finish()
            }
        }
        // Runs once after the watchers are attached. With both fields empty, the submit button
        // starts disabled at 30% opacity.
        checkStatus()
    }

    // 邮箱和验证码都填写后才可提交
    private fun checkStatus() {
        if (changeAction.account.isEmpty() || changeAction.code.isEmpty()) {
            binding.tvSure.isEnabled = false
            binding.tvSure.alpha = 0.3f
        } else {
            binding.tvSure.isEnabled = true
            binding.tvSure.alpha = 1f
        }
    }

    override fun initObserver() {
        accountVM.viewModelScope.launch {
            // flowWithLifecycle collects only while the lifecycle is at least STARTED, so no view
            // is updated while the screen is in the background.
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main)
                .collect {
                    when (it) {
                        is AccountResultState.ResultGetCode -> {
                            if (it.code.isSuccess()) {
                                // The timer is kept only when one is returned, so onDestroy has
                                // something to cancel.
                                binding.tvGetVerifyCode.startCodeCountdown(getVerifyStatus)?.let { countDownTimer = it }
                            } else {
                                toast(it.msg)
                            }
                        }

                        is AccountResultState.ResultChangePhoneOrEmail -> {
                            if (it.code.isSuccess()) {
                                // Picks the bind or change message from the cached isBind, not
                                // from the account info the successful reply has just updated.
                                toast(getString(if (isBind) R.string.str_bind_success else R.string.str_change_success))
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
