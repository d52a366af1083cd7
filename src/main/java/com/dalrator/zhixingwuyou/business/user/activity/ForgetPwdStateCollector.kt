/*
 * Handles AccountVM result states for ForgetPwdActivity. A successful code request sets
 * getVerifyStatus and starts the countdown only if none is running, and it stores the timer so
 * onDestroy can cancel it. A successful reset shows a toast, opens LoginActivity in a cleared new
 * task and finishes this screen. A failure shows the message as a toast. A failed reset also
 * empties the code field, whose watcher then clears the action's code and disables confirm. All
 * other states are ignored.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.util.toast
import kotlinx.coroutines.flow.FlowCollector

internal class ForgetPwdStateCollector(
    private val activity: ForgetPwdActivity
) : FlowCollector<AccountResultState> {
    override suspend fun emit(value: AccountResultState) {
        when (value) {
            is AccountResultState.ResultGetCode -> {
                if (value.code.isSuccess()) {
                    if (!activity.getVerifyStatus.get()) {
                        activity.getVerifyStatus.set(true)
                        activity.countDownTimer = ForgetPwdCountDownTimer(activity).start()
                    }
                } else {
                    toast(value.msg)
                }
            }

            is AccountResultState.ResultResetPwd -> {
                if (value.code.isSuccess()) {
                    toast(activity.getString(R.string.str_change_pwd_success))
                    Intent(activity, LoginActivity::class.java).apply {
                        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }.let {
                        activity.startActivity(it)
                    }
                    activity.finish()
                } else {
                    activity.forgetPwdBinding.etVerifyCode.setText("")
                    activity.resetPwdAction.code = ""
                    toast(value.msg)
                }
            }

            else -> null
        }
    }
}
