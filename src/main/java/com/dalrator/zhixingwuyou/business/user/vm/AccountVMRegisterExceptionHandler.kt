/*
 * Reports any uncaught failure of the coroutine it is installed in as a failed ResultRegister
 * state, then hides the progress indicator. ResultRegister is the same state type that
 * registerRequest sends on success.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AccountVMRegisterExceptionHandler(
  key: CoroutineExceptionHandler.Key, private val vm: AccountVM
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

  // 重写捕捉异常的方法
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // 捕捉到异常返回失败的状态码和提示信息
    val msg = StringUtils.getString(R.string.str_fail)
    // Failure is always code -1 with the str_fail text; the exception's type and message are
    // dropped.
    vm.sendUiState(
        AccountResultState.ResultRegister(
            -1, msg
        )
    )
    ProgressManager.dismiss()
  }

}
