/*
 * Keeps the last emitted UserInfo through replay = 1. getUserInfo reads it from replayCache
 * without suspending and returns null until something has been emitted.
 */
package com.dalrator.zhixingwuyou.business.user.other

import android.util.Log
import com.dalrator.zhixingwuyou.business.user.bean.UserInfo
import kotlinx.coroutines.flow.MutableSharedFlow

object AccountManager {
    val userInfoFlow = MutableSharedFlow<UserInfo>(replay = 1)

    fun getUserInfo(): UserInfo? {
        val userInfo = userInfoFlow.replayCache.lastOrNull()
        Log.d("AccountManager", "查询了用户，id: ${userInfo?.id}")
        return userInfo
    }
}
