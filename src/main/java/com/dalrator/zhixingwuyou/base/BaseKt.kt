@file:JvmName("BaseKt")

package com.dalrator.zhixingwuyou.base

/**
 * 成功
 */
fun Int.isSuccess() = this == 0 || this == 200 || this == 20200
