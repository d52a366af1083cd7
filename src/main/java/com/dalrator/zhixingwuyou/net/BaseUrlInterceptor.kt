/*
 * Points each outgoing request at the scheme, host and port parsed from NetManager.base_Url,
 * keeping its path and query.
 */
package com.dalrator.zhixingwuyou.net

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val (request, url) = chain.request().let { request ->
            Pair(request, request.url)
        }
        val urlBuilder = url.newBuilder()
        // base_Url is read on every call, so a change applies to the next request. If it does not
        // parse, the request goes out unchanged.
        val newUrl = "https://${NetManager.base_Url}".toHttpUrlOrNull()?:return chain.proceed(request)
        val newRequest = request.newBuilder().url(
            urlBuilder
                .scheme(newUrl.scheme)
                .host(newUrl.host)
                .port(newUrl.port)
                .build()
        ).build()
        return chain.proceed(newRequest)
    }
}
