/*
 * Logs in with account, password and country code, then fetches the full user info before
 * reporting success. Each failure point sends a ResultLogin state to AccountVM, dismisses the
 * progress indicator and returns early, so each return path pairs dismiss with the earlier
 * showProgress. The login info is emitted and the token saved before getUserInfo is called. The
 * fetched info then gets the login token copied in before it replaces that first emission.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.toast
import okhttp3.RequestBody.Companion.toRequestBody

internal class LoginIntentHandler(
    private val intent: IUiIntent,
    private val vm: AccountVM,
) {

    suspend fun handle() {
        val action = intent as AccountAction.ActionLogin

        ProgressManager.showProgress()
        val map = linkedMapOf<String, Any?>().apply {
            put("account", action.account)
            put("password", action.password)
            put("countryCode", action.countryCode)
        }
        val json = GsonUtils.toJson(map)
        val body = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)
        val loginResponse = NetManager.apiService.login(body)

        val loginInfo = loginResponse.data
        // A failed response or missing data sends only the code and message. The toast shows only
        // when isSuccess is false, so success with null data stays silent; the toast text comes
        // from emptyTo with str_login_fail as the fallback.
        if (!loginResponse.isSuccess || loginInfo == null) {
            vm.sendUiState(
                AccountResultState.ResultLogin(
                    loginResponse.code, loginResponse.msg
                )
            )

            if (!loginResponse.isSuccess) {
                toast(loginResponse.msg.emptyTo(StringUtils.getString(R.string.str_login_fail)))
            }

            ProgressManager.dismiss()
            return
        }

        // An inactive account still has data: its state carries loginInfo, and neither the user
        // info nor the token is stored.
        if (loginInfo.isNotActive()) {
            vm.sendUiState(
                AccountResultState.ResultLogin(
                    loginResponse.code, loginResponse.msg, loginInfo
                )
            )
            ProgressManager.dismiss()
            return
        }

        val token = loginInfo.token
        // An empty token reports code -1 with str_fail in the state, while the toast uses the
        // server message or str_login_fail.
        if (token.isEmpty()) {
            val errorMsg = StringUtils.getString(R.string.str_fail)
            vm.sendUiState(
                AccountResultState.ResultLogin(
                    -1, errorMsg, loginInfo
                )
            )

            toast(loginResponse.msg.emptyTo(StringUtils.getString(R.string.str_login_fail)))
            ProgressManager.dismiss()
            return
        }

        // 保存用户信息
        AccountManager.userInfoFlow.emit(loginInfo)
        // 保存 token
        DataStoreUtil.saveToken(token)

        // The login info and token are already stored by now, so a failure here returns with them
        // kept.
        val userInfoResponse = NetManager.apiService.getUserInfo()
        val info = userInfoResponse.data
        if (!userInfoResponse.isSuccess || info == null) {
            vm.sendUiState(
                AccountResultState.ResultLogin(
                    userInfoResponse.code, userInfoResponse.msg
                )
            )
            ProgressManager.dismiss()
            return
        }

        // The getUserInfo data is given the login token before it is emitted, so the flow's latest
        // value carries the token.
        info.token = token
        AccountManager.userInfoFlow.emit(info)

        vm.sendUiState(
            AccountResultState.ResultLogin(
                userInfoResponse.code, userInfoResponse.msg, info
            )
        )

        ProgressManager.dismiss()

        // The success toast is shown only after the progress indicator is dismissed.
        toast(StringUtils.getString(R.string.str_login_success))
    }
}
