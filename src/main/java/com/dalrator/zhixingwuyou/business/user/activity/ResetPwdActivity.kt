/*
 * Changes the user's password. The three password inputs write into one shared reset action, and
 * each edit re-checks whether the confirm button is enabled. Tapping the button sends that action
 * to the account view model. The activity watches the view model's state flow for a reset result:
 * on success it shows a toast and opens the main screen, otherwise it shows the returned message.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityResetPwdBinding
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ResetPwdActivity : BaseActivity() {
    private val binding by lazy {
        ActivityResetPwdBinding.inflate(LayoutInflater.from(this))
    }
    private val accountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }
    /**
     * One action object collects all three field values across edits, so each tap sends it with
     * the current text; the constructor arguments are passed as they stand.
     */
    private val resetPwdAction by lazy {
        AccountAction.ActionResetPwd(3, 3, countryCode = CountryDataManager.DEFAULT_COUNTRY_CODE)
    }
    override val defaultTitle: String = StringUtils.getString(R.string.str_change_pwd)
    override val needConfirmBtn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        // Each callback stores the latest text before calling checkStatus, so the button state
        // always reflects all three fields together.
        binding.viewOldPwd.textCallback = { resetPwdAction.password = it.toString();checkStatus() }
        binding.viewNewPwd.textCallback = {  resetPwdAction.newPassword = it.toString();checkStatus() }
        binding.viewSureNewPwd.textCallback = {  resetPwdAction.confirmPassword = it.toString();checkStatus() }
        binding.tvSure.throttleClick {

            accountVM.sendUiIntent(resetPwdAction)


        }
    }

    // The confirm button is only usable once all three password fields are filled in
    private fun checkStatus() {
        if (resetPwdAction.password.isEmpty() || resetPwdAction.newPassword.isEmpty() || resetPwdAction.confirmPassword.isEmpty())
        {
            binding.tvSure.isEnabled = false
            // Dimming to 0.3 alpha shows the disabled state; the else branch restores full
            // opacity.
            binding.tvSure.alpha = 0.3f
        } else {
            binding.tvSure.isEnabled = true
            binding.tvSure.alpha = 1f
        }
    }

    override fun initObserver() {
        // flowWithLifecycle only collects while the activity is at least STARTED, even though the
        // coroutine runs in the view model's scope.
        accountVM.viewModelScope.launch {
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main)
                .collect {
                    // Other account states on the shared flow fall to the empty else branch and
                    // are ignored here.
                    when (it) {
                        is AccountResultState.ResultResetPwd -> {
                            if (it.code.isSuccess()) {
                                toast(StringUtils.getString(R.string.str_change_success2))
                                startActivity(Intent(this@ResetPwdActivity, MainActivity::class.java))
                                // Finishing removes this screen, so back navigation from the main
                                // screen does not return to it.
                                finish()
                            }else{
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
