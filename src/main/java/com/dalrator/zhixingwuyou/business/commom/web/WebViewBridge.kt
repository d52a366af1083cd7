/*
 * Calls a named JavaScript function with string or map data and an optional JSCallback.
 */
package com.dalrator.zhixingwuyou.business.commom.web

interface WebViewBridge {

    fun callJS(functionName: String, data: String, callback: JSCallback? = null)

    fun callJS(functionName: String, data: Map<String, Any?>, callback: JSCallback? = null)

}
