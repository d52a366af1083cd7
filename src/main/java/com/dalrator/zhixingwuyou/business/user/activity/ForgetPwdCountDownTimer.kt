/*
 * Counts down 60 seconds in one-second ticks and shows the remaining whole seconds on the get-code
 * button. When it finishes, it clears the activity's getVerifyStatus flag and restores the
 * button's label, so a new code can be requested.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.os.CountDownTimer
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R

internal class ForgetPwdCountDownTimer(private val activity: ForgetPwdActivity) : CountDownTimer(
    60 * 1000,
    1000
) {
    override fun onFinish() {
        activity.getVerifyStatus.set(false)
        activity.forgetPwdBinding.tvGetVerifyCode.post(Runnable {
            activity.forgetPwdBinding.tvGetVerifyCode.setText(StringUtils.getString(R.string.str_get_verify_code))
        })

    }

    override fun onTick(lastTime: Long) {
        activity.forgetPwdBinding.tvGetVerifyCode.post(Runnable { activity.forgetPwdBinding.tvGetVerifyCode.setText((lastTime / 1000).toString() + "s") })

    }
}
