package com.dalrator.zhixingwuyou.business.user.vm

import com.dalrator.zhixingwuyou.base.IUiIntent

/**
 * Each subclass is one user intent sent to the account view model; since the class is sealed, a
 * when over it can list every action without an else branch.
 */
sealed class AccountAction : IUiIntent {
    /*登陆*/
    data class ActionLogin(
        var account: String,
        var countryCode: String,
        var type: Int,//登陆类型 1 手机号  2 邮箱
        var password: String,
    ) : AccountAction()

    /*获取验证码*/
    data class ActionGetCode(
        var type: String,//验证码类型 1 手机号 2 邮箱
        var codeType: String,//验证码用途
        var account: String? = null,//手机号或者邮箱
        var countryCode: String? = null,//手机号国家区号
    ) : AccountAction()

    //获取视频教程信息
    class ActionGetTeachVideo : AccountAction()

    //获取用户个人信息
    class ActionGetUserInfo : AccountAction()

    //修改用户个人信息
    data class ActionChangeUserInfo(
        var avatar: String? = null,
        var cover: String? = null,
        var nickname: String? = null,
        var birthday: String? = null,
        var company: String? = null,
    ) : AccountAction()

    /**
     * 重置密码
     */
    data class ActionResetPwd(
        var type: Int,//验证码类型 1手机 2邮箱
        var codeType: Int,//验证码用途
        var account: String = "",//手机号或邮箱
        var countryCode: String = "",//国家区号，邮箱为空
        var code: String = "",//验证码
        var password: String = "",//当前密码
        var newPassword: String = "",//新密码
        var confirmPassword: String = "",//确认密码
    ) : AccountAction()

    /**
     * 注册
     */
    data class ActionRegister(
        var username: String = "",//用户名
        var email: String = "",//邮箱
        var account: String = "",//手机号
        var code: String = "",//验证码
        var countryCode: String = "",//国家区号
        var password: String = "",//密码
        var confirmPassword: String = "",//确认密码
        var realName: String = "",//真实姓名
        var roleId: Int = -1,//角色  -1 角色未选择
        var companyName: String = "",//公司名称
        var orgId: String = "",//所属组织
    ) : AccountAction() {
        // Clears the form fields but leaves countryCode and roleId as they are, so a selected role
        // and area code survive a reset; set roleId back to -1 separately if the role must be
        // chosen again.
        fun reset() {
            username = ""
            email = ""
            account = ""
            code = ""
            password = ""
            confirmPassword = ""
            realName = ""
            companyName = ""
            orgId = ""
        }
    }

    /**
     * Carries no data, so a plain class is enough; instances compare by identity, not by value.
     */
    class ActionExitLogin : AccountAction()


    /**
     * 解绑账号第一步验证
     */
    data class ActionUnbindCheck(
        var type: Int,//验证码类型 1手机 2邮箱
        var code: String="",//验证码
        var password: String="",//密码
    ): AccountAction()

    /**
     * 修改手机号或邮箱
     */
    data class ActionChangePhoneOrEmail(
        var type: Int,//验证码类型 1手机 2邮箱
        var codeType: Int,//验证码用途
        var account: String = "",//手机号 邮箱
        var countryCode: String = "",//国家区号
        var code: String = "",//验证码
    ) : AccountAction()

    /**
     * Unlike the other actions its field is a val, so the password cannot be changed after the
     * action is built.
     */
    data class ActionUnRegister(val password: String): AccountAction()
}
