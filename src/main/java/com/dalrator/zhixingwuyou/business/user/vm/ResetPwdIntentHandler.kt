/*
 * Requests a password reset. The eight ActionResetPwd fields, covering verification and old, new
 * and confirmed passwords, go into one JSON body for resetPwd while the progress indicator shows.
 * The response code and message return to AccountVM as ResultResetPwd.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.net.NetManager
import okhttp3.RequestBody.Companion.toRequestBody

internal class ResetPwdIntentHandler(
    private val intent: IUiIntent,
    private val vm: AccountVM,
) {

    suspend fun handle() {
        // The cast throws ClassCastException if any other intent is routed here.
        val action = intent as AccountAction.ActionResetPwd

        ProgressManager.showProgress()
        val map = linkedMapOf<String, Any?>().apply {
            put("type", action.type)
            put("code", action.code)
            put("account", action.account)
            put("countryCode", action.countryCode)
            put("codeType", action.codeType)
            put("password", action.password)
            put("newPassword", action.newPassword)
            put("confirmPassword", action.confirmPassword)
        }
        val json = GsonUtils.toJson(map)
        val body = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)
        val response = NetManager.apiService.resetPwd(body)
        // The result is sent whatever the code. Unlike the phone or email change, this handler
        // emits no user info.
        vm.sendUiState(
            AccountResultState.ResultResetPwd(
                response.code, response.msg
            )
        )
        ProgressManager.dismiss()
    }
}
