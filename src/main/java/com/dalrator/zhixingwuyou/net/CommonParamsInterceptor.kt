/*
 * Stamps each request with Platform, Token and Accept-Language headers, then inspects the response
 * body for the code 40401. The token comes from the latest cached user info and falls back to the
 * stored token. The response is peeked, so the caller can still read the body. On 40401, when the
 * current screen is not LoginActivity, it opens LoginActivity in a cleared task through
 * runOnThrottle with a fixed key.
 */
package com.dalrator.zhixingwuyou.net

import android.content.Intent
import android.util.Log

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.bean.BaseResponse
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.runOnThrottle
import com.dalrator.zhixingwuyou.util.toAppLanguage

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class CommonParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val language = getCurrentLanguage()
        return chain.proceed(
            request.newBuilder()
                .header("Platform", "1")
                .header(
                    "Token",
                    runBlocking {
                        // replayCache is read without suspending, and lastOrNull gives null before
                        // any emission. In that case the stored token is fetched while blocking
                        // this OkHttp thread, and a missing token becomes an empty header.
                        val userInfo = AccountManager.userInfoFlow.replayCache.lastOrNull()
                        (userInfo?.token?:DataStoreUtil.getToken()).orEmpty()
                    }
                )
                .header("Accept-Language",language)
                .build()
        ).also {
            // runCatching swallows parse failures, so non-JSON bodies pass through untouched.
            // peekBody buffers a copy and leaves the original body readable further down the
            // chain.
            runCatching {
                val code = GsonUtils.fromJson<BaseResponse<*>>(
                    it.peekBody(Long.MAX_VALUE).string(),
                    object : TypeToken<BaseResponse<*>>() {}.type
                ).code
                // Token no longer valid: send the user back to the login screen
                if(code == 40401){
                    val currentActivity = (App.appContext as App).currentActivity
                    if(currentActivity !is LoginActivity){
                        // Every 40401 response uses this same key and a 3000 ms window.
                        runOnThrottle("token_fail_to_login", 3000L){
                            val intent = Intent(currentActivity, LoginActivity::class.java).apply {
                                // CLEAR_TASK combined with NEW_TASK removes the existing back
                                // stack, so Back cannot return to screens from the expired
                                // session.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            currentActivity?.startActivity(intent)
                        }
                    }
                }
                Log.d("CommonParamsInterceptor","code: $code")
            }
        }
    }

    private fun getCurrentLanguage(): String {
        // For example, zh-Hans-CN becomes zh-CN and zh-Hant-TW becomes zh-TW before toAppLanguage
        // maps the tag. A null mapping sends an empty Accept-Language header.
        val languageTag =
            MultiLanguages.getAppLanguage(App.appContext).toLanguageTag()// 获取当前的语言
        val result =
            languageTag.replace("zh-Hans-CN", "zh-CN")
                .replace("zh-Hant-TW", "zh-TW")
        return result.toAppLanguage().orEmpty()
    }
}
