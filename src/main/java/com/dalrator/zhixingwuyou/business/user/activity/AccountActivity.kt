/*
 * Runs the account settings screen, with rows for phone, email, password and account deletion,
 * plus a company-name row shown only to dealers. initView links each row's tap either to another
 * screen or to the company-name edit toggle. initObserver keeps the rows in step with
 * AccountManager.userInfoFlow and handles AccountVM's result for a company-name change. The
 * companyNameEditMode flag links the two: a tap sets it, and only a successful change result
 * clears it, so a failed submit leaves the field open for another try.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityAccountSecurityBinding
import com.dalrator.zhixingwuyou.util.checkCompanyName
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AccountActivity : BaseActivity() {

    override val defaultTitle: String = StringUtils.getString(R.string.str_account)

    override val needConfirmBtn = false

    /**
     * False while the company field is read-only; true from the first tap until a change result
     * reports success.
     */
    private var companyNameEditMode = false

    private val accountVM: AccountVM by lazy {
        ViewModelProvider(this).get(AccountVM::class.java)
    }

    /**
     * Inflated on first access; setContentView in onCreate reaches it if nothing has used it
     * before.
     */
    private val binding: ActivityAccountSecurityBinding by lazy {
        ActivityAccountSecurityBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.viewCompany.apply {
            setHint(StringUtils.getString(R.string.str_empty))
            // The field starts read-only, and only the first tap on its value unlocks it.
            enableInput(false)
            // First tap enters edit mode; the next tap validates and submits the new name
            valueClickCallback = {
                if (!companyNameEditMode) {
                    companyNameEditMode = true
                    enableInput(true)
                    // The value label switches to the complete text, so the same tap target now
                    // acts as submit.
                    setValue(StringUtils.getString(R.string.str_complete))
                    binding.viewCompany.editTxtValue.requestFocus()
                    KeyboardUtils.showSoftInput(binding.viewCompany.editTxtValue)
                } else {
                    val newCompanyName = getInputValue()
                    val validateResult = newCompanyName.checkCompanyName()
                    if (validateResult.isValid) {
                        // Edit mode stays on here; initObserver turns it off only when the change
                        // result code is a success.
                        accountVM.sendUiIntent(
                            AccountAction.ActionChangeUserInfo(
                                company = newCompanyName
                            )
                        )
                    } else {
                        // Only the first validation error is shown, and nothing is sent until the
                        // name passes checkCompanyName.
                        toast(validateResult.errors.first())
                    }
                }
            }
        }
        // The dealer check reads the user once during setup, so later user-info changes don't show
        // or hide this row; a null user hides it.
        if (AccountManager.getUserInfo()?.isDealer() == true) {
            binding.viewCompany.visible()
        } else {
            binding.viewCompany.gone()
        }
        binding.viewPhone.apply {
            valueClickCallback = {
                startActivity(Intent(this@AccountActivity, UnbindCheckPhoneOrEmailActivity::class.java))
            }
        }
        binding.viewUnregister.throttleClick {
            startActivity(Intent(this, UnRegisterActivity::class.java))
        }
        // Reads the latest replayed user without suspending. With an empty replay cache, userInfo
        // is null, so the tap opens the bind-email screen.
        binding.viewEmail.valueClickCallback = {
            val userInfo = AccountManager.userInfoFlow.replayCache.firstOrNull()
            if (userInfo?.email.isNullOrEmpty()) {
                startActivity(Intent(this, BindOrChangeEmailActivity::class.java))
            } else {
                val intent = Intent(this, UnbindCheckPhoneOrEmailActivity::class.java)
                // The phone row starts this same screen with no extra, but the email row passes
                // check type 2.
                intent.putExtra(
                    "KEY_OF_UNBIND_CHECK_TYPE",
                    2
                )
                startActivity(intent)
            }
        }
        binding.viewPwd.valueClickCallback = {
            startActivity(Intent(this, ResetPwdActivity::class.java))
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            launch {
                // Each emission rewrites the phone, email and company values. This means the
                // company input is replaced whenever user info is emitted again, even during an
                // edit. An empty email sets the label to bind; any other email sets it to change.
                AccountManager.userInfoFlow.collect {
                    binding.viewPhone.setSecondValue(it.phone)
                    binding.viewEmail.setSecondValue(it.email)
                    if (it.email.isEmpty()) {
                        binding.viewEmail.setValue(StringUtils.getString(R.string.str_bind))
                    } else {
                        binding.viewEmail.setValue(StringUtils.getString(R.string.str_change))
                    }
                    binding.viewCompany.setInputValue(it.companyName)
                }
            }
            launch {
                // flowWithLifecycle stops collecting while the activity is below STARTED and
                // starts again when it returns.
                accountVM.uiStateFlow
                    .flowWithLifecycle(lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect {
                        // Only change-user-info results are handled; every other state is ignored.
                        when (it) {
                            is AccountResultState.ResultChangeUserInfo -> {
                                // On success the field becomes read-only again and the keyboard
                                // closes. On failure only the message is shown, and edit mode
                                // stays on.
                                if (it.code.isSuccess()) {
                                    companyNameEditMode = false
                                    binding.viewCompany.enableInput(false)
                                    binding.viewCompany.setValue(
                                        StringUtils.getString(
                                            R.string.str_edit_change
                                        )
                                    )
                                    binding.viewCompany.editTxtValue.clearFocus()
                                    KeyboardUtils.hideSoftInput(binding.viewCompany.editTxtValue)
                                    toast(getString(R.string.str_change_success2))
                                } else {
                                    toast(it.msg)
                                }
                            }
                            else -> {}
                        }
                    }
            }
        }
    }
}
