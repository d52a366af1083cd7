/*
 * Builds one Retrofit client on first use and turns suspend API calls into success or failure
 * callbacks. Accessing apiService triggers the lazy retrofit build, which reads base_Url once.
 * requestData runs a request on the IO dispatcher and routes its response or any thrown error to
 * the callbacks.
 */
package com.dalrator.zhixingwuyou.net

import com.dalrator.zhixingwuyou.bean.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * base_Url is read only when retrofit is first built, so changing it after apiService is first
 * used has no effect on requests.
 */
object NetManager {
    const val CONST_Base_Url_DEV = "dev.app.example/"
    const val CONST_Base_Url_INTERNET = "service.example/"
    const val CONST_Base_Url_INNER = "inner.service.example/"

    var base_Url = CONST_Base_Url_DEV

    val apiService: ApiService by lazy { getService(ApiService::class.java) }

    // 创建 retrofit
    private val retrofit by lazy {
        Retrofit.Builder()
            .client(HttpClientProvider.instance.client)
            .baseUrl("https://$base_Url")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun <T> getService(service: Class<T>): T {
        return retrofit.create(service)
    }

    val CONTENT_TYPE_UTF8 = "application/json;charset=utf-8".toMediaTypeOrNull()

    suspend fun <T> requestData(
        request: suspend () -> BaseResponse<T>,
        success: (T) -> Unit,
        fail: (String) -> Unit
    ) {
        flow<Unit> {
            val response = request()
            if (response.isSuccess) {
                // Both callbacks run inside the flow, so flowOn puts them on an IO thread, not the
                // caller's.
                success(response.data)
            } else {
                fail(response.msg)
            }

        }.flowOn(Dispatchers.IO)
            .catch {
                // Runs in the collector's context and also catches exceptions thrown by success or
                // fail inside the flow.
                fail(it.toString())
            }
            .collect()
    }

}
