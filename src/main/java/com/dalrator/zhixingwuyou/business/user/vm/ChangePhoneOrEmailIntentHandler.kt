/*
 * Binds a new phone number or email. The fields of an ActionChangePhoneOrEmail go into a JSON body
 * for bindPhoneOrEmail while a progress indicator shows. Any returned user info is pushed into
 * AccountManager.userInfoFlow, and the code and message go to AccountVM as
 * ResultChangePhoneOrEmail.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.net.NetManager
import okhttp3.RequestBody.Companion.toRequestBody

internal class ChangePhoneOrEmailIntentHandler(
    private val intent: IUiIntent,
    private val vm: AccountVM,
) {

    suspend fun handle() {
        // The cast throws ClassCastException if any other intent is routed to this handler.
        val action = intent as AccountAction.ActionChangePhoneOrEmail

        ProgressManager.showProgress()
        val map = linkedMapOf<String, Any?>().apply {
            put("type", action.type)
            put("code", action.code)
            put("account", action.account)
            put("countryCode", action.countryCode)
            put("codeType", action.codeType)
        }
        val json = GsonUtils.toJson(map)
        val body = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)
        val response = NetManager.apiService.bindPhoneOrEmail(body)
        // User info is emitted only when data is non-null, but the result state is sent in every
        // case, failure codes included.
        response.data?.let { AccountManager.userInfoFlow.emit(it) }
        vm.sendUiState(
            AccountResultState.ResultChangePhoneOrEmail(
                response.code, response.msg
            )
        )
        ProgressManager.dismiss()
    }
}
