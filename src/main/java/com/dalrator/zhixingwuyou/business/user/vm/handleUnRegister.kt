/*
 * Handles account deletion: it posts the password as JSON and sends a ResultUnRegister state with
 * the server's code and message. Only on success does it clear the stored token and the cached
 * user.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 注销意图
 */
internal suspend fun AccountVM.handleUnRegister(intent: IUiIntent) {
    ProgressManager.showProgress()
    val map = mutableMapOf<String, String>()
    map["password"] = (intent as AccountAction.ActionUnRegister).password
    val rp = GsonUtils.toJson(map).toRequestBody(NetManager.CONTENT_TYPE_UTF8)
    val baseResp = NetManager.apiService.unRegister(rp)
    // On failure it returns before touching the token, so the local session stays intact.
    if (!baseResp.isSuccess) {
        sendUiState(AccountResultState.ResultUnRegister(baseResp.code, baseResp.msg))
        ProgressManager.dismiss()
        return
    }
    DataStoreUtil.clearToken()
    // Resetting the replay cache stops later collectors from receiving the deleted user; it emits
    // nothing to current collectors.
    AccountManager.userInfoFlow.resetReplayCache()
    sendUiState(AccountResultState.ResultUnRegister(baseResp.code, baseResp.msg))
    ProgressManager.dismiss()
}
