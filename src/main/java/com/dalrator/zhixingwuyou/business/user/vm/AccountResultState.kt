/*
 * Describes the results of account operations (verification code, register, login, teaching
 * videos, user info, password reset, contact change, profile edit, logout, deregistration, unbind
 * check) as UI states. Each result carries a code that defaults to 0 and a msg that defaults to
 * the app's success string. A few results also carry a nullable UserInfo or a nullable list of
 * TeachVideo that stays null unless the producer supplies it. The default msg is read from
 * resources by StringUtils.getString each time an instance is built without a msg, so resources
 * must be reachable at that moment.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.IUiState
import com.dalrator.zhixingwuyou.business.user.bean.TeachVideo
import com.dalrator.zhixingwuyou.business.user.bean.UserInfo

/**
 * Because the class is sealed, the compiler can check that a when over these states is exhaustive.
 * ResultChangeUserInfo declares userInfo as var, and data-class equality includes it, so replacing
 * it after creation changes equals and hashCode.
 */
sealed class AccountResultState : IUiState {
    /**
     * 获取验证码
     */
    data class ResultGetCode(val code: Int = 0, val msg: String = StringUtils.getString(R.string.str_success)) :
        AccountResultState()

    /**
     * 注册
     */
    data class ResultRegister(val code: Int = 0, val msg: String = StringUtils.getString(R.string.str_success)) :
        AccountResultState()

    /**
     * 登录
     */
    data class ResultLogin(
        val code: Int = 0,
        val msg: String = StringUtils.getString(R.string.str_success),
        val userInfo: UserInfo? = null
    ) : AccountResultState()

    /**
     * 获取教学视频
     */
    data class ResultTeachVideo(
        val code: Int = 0,
        val msg: String = StringUtils.getString(R.string.str_success),
        val videos: ArrayList<TeachVideo>? = null
    ) : AccountResultState()

    /**
     * 获取用户信息
     */
    data class ResultGetUserInfo(
        val code: Int = 0,
        val msg: String = StringUtils.getString(R.string.str_success),
        val userInfo: UserInfo? = null
    ) : AccountResultState()

    /**
     * 重置密码
     */
    data class ResultResetPwd(val code: Int = 0, val msg: String = StringUtils.getString(R.string.str_success)) :
        AccountResultState()

    /**
     * 更换手机号或邮箱
     */
    data class ResultChangePhoneOrEmail(val code: Int = 0, val msg: String = StringUtils.getString(R.string.str_success)) :
        AccountResultState()

    /**
     * 修改用户信息
     */
    data class ResultChangeUserInfo(
        val code: Int = 0,
        val msg: String = StringUtils.getString(R.string.str_success),
        var userInfo: UserInfo? = null
    ) : AccountResultState()

    /**
     * 退出登录
     */
    data class ResultExitLogin(val code: Int = 0, val msg: String = StringUtils.getString(R.string.str_success)) :
        AccountResultState()

    /**
     * 注销用户
     */
    data class ResultUnRegister(val code: Int = 0, val msg: String = StringUtils.getString(R.string.str_success)) :
        AccountResultState()

    /**
     * 解绑校验
     */
    data class ResultUnbindCheck(val code: Int = 0, val msg: String = StringUtils.getString(R.string.str_success)) :
        AccountResultState()
}
