/*
 * Pairs a method name with a handler that takes string data and replies through a JSCallback.
 */
package com.dalrator.zhixingwuyou.business.commom.web

interface NativeMethodHandler {
    val methodName: String
    fun handle(data: String, callback: JSCallback)
}
