/*
 * Builds a verification-code request from an ActionGetCode intent and sends it as a UTF-8 JSON
 * body. The server's code and msg go back to the AccountVM as a ResultGetCode state, and the
 * progress indicator is shown for the length of the call.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.net.NetManager
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// 获取验证码
suspend fun AccountVM.getCodeRequest(intent: IUiIntent) {
  ProgressManager.showProgress()

  val params = mutableMapOf<String, Any?>()
  // Any other intent type fails this cast with ClassCastException after the progress indicator is
  // already showing.
  params["codeType"] = (intent as AccountAction.ActionGetCode).codeType
  params["type"] = intent.type
  params["account"] = intent.account
  params["countryCode"] = intent.countryCode

  val json: String = GsonUtils.toJson(params)
  val requestBody: RequestBody = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)

  val resp = NetManager.apiService.getCode(requestBody)

  // 将请求结果包装成ResultState
  sendUiState(AccountResultState.ResultGetCode(resp.code, resp.msg))
  // Skipped when getCode throws, so the progress then stays up unless the coroutine's exception
  // handler dismisses it.
  ProgressManager.dismiss()
}
