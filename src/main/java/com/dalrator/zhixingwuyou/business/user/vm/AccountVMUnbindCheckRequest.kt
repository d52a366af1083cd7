/*
 * Sends the unbind check for an ActionUnbindCheck intent, with its type, code and password as a
 * UTF-8 JSON body. The server's code and msg go back to the AccountVM as a ResultUnbindCheck state
 * while the progress indicator is shown.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.net.NetManager
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// 解绑校验
suspend fun AccountVM.unbindCheckRequest(intent: IUiIntent) {
  ProgressManager.showProgress()

  val params = mutableMapOf<String, Any?>()
  // Any intent other than ActionUnbindCheck fails this cast with ClassCastException once the
  // progress is already showing.
  params["type"] = (intent as AccountAction.ActionUnbindCheck).type
  params["code"] = intent.code
  params["password"] = intent.password

  val json: String = GsonUtils.toJson(params)
  val requestBody: RequestBody = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)

  val resp = NetManager.apiService.unBindCheck(requestBody)

  // 将请求结果包装成ResultState
  sendUiState(AccountResultState.ResultUnbindCheck(resp.code, resp.msg))
  // Not reached when unBindCheck throws, so the progress then stays up unless the coroutine's
  // exception handler dismisses it.
  ProgressManager.dismiss()
}
