/*
 * Handles a change-user-info intent: it shows progress, copies the set fields of the action into a
 * string map, posts that map as a UTF-8 JSON body, and publishes any returned user to
 * AccountManager.userInfoFlow. It then sends a ResultChangeUserInfo state and dismisses progress.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.business.user.bean.UserInfo
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.notNullCallback
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 修改用户信息意图
 */
internal suspend fun AccountVM.handleChangeUserInfo(intent: IUiIntent) {
    ProgressManager.showProgress()
    val map = mutableMapOf<String, String>()
    (intent as AccountAction.ActionChangeUserInfo).nickname.notNullCallback {
        map["nickname"] = intent.nickname!!
    }
    intent.avatar.notNullCallback {
        map["avatar"] = intent.avatar!!
    }
    intent.cover.notNullCallback {
        map["cover"] = intent.cover!!
    }
    intent.birthday.notNullCallback {
        map["birthday"] = intent.birthday!!
    }
    intent.company.notNullCallback {
        // The company value goes under the key "companyName", unlike the other fields, whose keys
        // match their property names.
        map["companyName"] = intent.company!!
    }
    val rp = GsonUtils.toJson(map).toRequestBody(NetManager.CONTENT_TYPE_UTF8)
    val baseResp = NetManager.apiService.changeUserInfo(rp)
    val userInfo: UserInfo? = baseResp.data
    // The flow is only updated when the response carries data, but the result state is still sent
    // with a null user.
    userInfo?.let {
        AccountManager.userInfoFlow.emit(it)
    }
    sendUiState(
        AccountResultState.ResultChangeUserInfo(
            baseResp.code,
            baseResp.msg,
            userInfo
        )
    )
    // Dismiss is reached only if the request and emit return normally; on a thrown error the
    // exception handler in AccountVM dismisses instead.
    ProgressManager.dismiss()
}
