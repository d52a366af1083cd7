/*
 * Builds one OkHttpClient per provider, adding CommonParamsInterceptor before BaseUrlInterceptor
 * so the headers are set before the host is rewritten. instance returns a single provider, created
 * on first access through the Holder object.
 */
package com.dalrator.zhixingwuyou.net

import okhttp3.OkHttpClient

class HttpClientProvider{
    private val httpClientBuilder: OkHttpClient.Builder
        get() {
            val builder = OkHttpClient.Builder()

            builder.addInterceptor(CommonParamsInterceptor())

            builder.addInterceptor(BaseUrlInterceptor())


            return builder
        }
    val client = httpClientBuilder.build()

    companion object {
        val instance: HttpClientProvider
            get() = Holder.holder
    }
    private object Holder {
        val holder = HttpClientProvider()
    }
}
