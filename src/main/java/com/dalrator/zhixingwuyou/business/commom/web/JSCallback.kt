/*
 * Receives a string result on success; it declares no failure callback.
 */
package com.dalrator.zhixingwuyou.business.commom.web

interface JSCallback {
    fun onSuccess(result: String)
}
