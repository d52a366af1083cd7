/*
 * Wraps a server reply's status code, payload and message, judging success from the code alone.
 */
package com.dalrator.zhixingwuyou.bean

import com.dalrator.zhixingwuyou.base.isSuccess

data class BaseResponse<T>(
    var code: Int = 0,
    var data: T,
    var msg: String = "",
) {
    val isSuccess: Boolean
        get() = code.isSuccess()
}
