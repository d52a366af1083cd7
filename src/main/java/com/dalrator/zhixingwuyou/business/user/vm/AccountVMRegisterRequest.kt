/*
 * Builds a registration payload from an ActionRegister intent and posts it through register as a
 * UTF-8 JSON body. The server's code and msg go back to the AccountVM as a ResultRegister state,
 * and the progress indicator is shown for the length of the call.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.notBlankCallback
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// 注册
suspend fun AccountVM.registerRequest(intent: IUiIntent) {
  ProgressManager.showProgress()

  // Values are typed Any? so nullable intent fields can be stored, and each key becomes a field
  // name in the JSON that is sent.
  val params = mutableMapOf<String, Any?>()
  params["username"] = (intent as AccountAction.ActionRegister).username
  params["account"] = intent.account
  params["countryCode"] = intent.countryCode
  params["code"] = intent.code
  params["password"] = intent.password
  params["confirmPassword"] = intent.confirmPassword
  params["realName"] = intent.realName
  params["roleId"] = intent.roleId
  params["email"] = intent.email
  // companyName enters the map only when notBlankCallback runs its block; otherwise the key is
  // left out of the JSON.
  intent.companyName.notBlankCallback {
    params["companyName"] = intent.companyName
  }
  params["orgId"] = intent.orgId

  val json: String = GsonUtils.toJson(params)
  val requestBody: RequestBody = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)

  val resp = NetManager.apiService.register(requestBody)

  // 将请求结果包装成ResultState
  sendUiState(AccountResultState.ResultRegister(resp.code, resp.msg))
  // Skipped if register throws, which leaves dismissal to whatever exception handler the calling
  // coroutine has.
  ProgressManager.dismiss()
}
