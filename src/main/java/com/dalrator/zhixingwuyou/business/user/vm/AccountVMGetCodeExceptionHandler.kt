/*
 * Reports any uncaught failure of the coroutine it is installed in as a failed ResultGetCode
 * state, then hides the progress indicator. ResultGetCode is the same state type that
 * getCodeRequest sends on success.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key parameter's type admits only CoroutineExceptionHandler.Key, so this element always fills
 * the exception-handler slot of a context.
 */
class AccountVMGetCodeExceptionHandler(
  key: CoroutineExceptionHandler.Key, private val vm: AccountVM
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

  // 重写捕捉异常的方法
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // 捕捉到异常返回失败的状态码和提示信息
    val msg = StringUtils.getString(R.string.str_fail)
    vm.sendUiState(
        AccountResultState.ResultGetCode(
            -1, msg
        )
    )
    ProgressManager.dismiss()
  }

}
