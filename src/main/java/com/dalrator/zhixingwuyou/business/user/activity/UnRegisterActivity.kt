/*
 * Deletes the user's account after two confirmation steps: a warning dialog, then a password
 * dialog whose input is sent as ActionUnRegister. The request is sent only from the password
 * dialog's confirm callback. The reply arrives on accountVM.uiStateFlow. On success the task is
 * cleared and login opens; on failure the server message is toasted and the user stays here.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.user.dialog.UnRegisterDialog
import com.dalrator.zhixingwuyou.business.user.dialog.VerifyPwdDialog
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityUnregisterBinding
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 注销账号：提示注销后果，确认后再校验密码并提交注销
 */
class UnRegisterActivity : BaseActivity() {

    override val defaultTitle: String = StringUtils.getString(R.string.str_unregister)
    override val needConfirmBtn: Boolean = false

    private val binding: ActivityUnregisterBinding by lazy {
        ActivityUnregisterBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Scoped to this activity, so the click path sends to, and initObserver collects from, the
     * same instance.
     */
    private val accountVM: AccountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.tvTitle.text = StringUtils.getString(R.string.str_unregister_tip)
        binding.tvMsg.text = StringUtils.getString(R.string.str_unregister_tip2)
        binding.tvUnregister.text = StringUtils.getString(R.string.str_sure_unregister)
        // Each tap builds new dialogs, so no dialog state carries over between attempts.
        binding.tvUnregister.throttleClick {
            // The confirm dialog leads to the password check; the password typed there is the one
            // sent with the request.
            UnRegisterDialog(this).apply {
                // Dismisses the warning before the password dialog is shown, so only one dialog is
                // on screen at a time.
                sureCallback = {
                    disMissDialog()
                    VerifyPwdDialog(this@UnRegisterActivity).apply {
                        // The typed password is passed on unchanged and is not checked in this
                        // screen. The server decides, and a rejection comes back as a failure
                        // toast.
                        sureCallback = { password ->
                            disMissDialog()
                            accountVM.sendUiIntent(AccountAction.ActionUnRegister(password))
                        }
                    }.showDialog()
                }
            }.showDialog()
        }
    }

    override fun initObserver() {
        accountVM.viewModelScope.launch {
            // Collected only while the lifecycle is at least STARTED.
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main)
                .collect {
                    when (it) {
                        is AccountResultState.ResultUnRegister -> {
                            if (it.code.isSuccess()) {
                                // The account is gone, so every screen is dropped and login starts
                                // a fresh task.
                                val intent = Intent(this@UnRegisterActivity, LoginActivity::class.java)
                                // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                                // FLAG_ACTIVITY_NEW_TASK, which is why both flags are set.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                                finish()
                            } else {
                                // The user stays on this screen and can tap again, which starts
                                // over from the warning dialog.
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
