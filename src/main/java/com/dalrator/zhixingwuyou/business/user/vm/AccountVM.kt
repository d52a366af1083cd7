/*
 * Turns each account intent from the UI into a coroutine that calls the network API, then reports
 * the outcome by sending the matching AccountResultState. handleIntent picks the work by intent
 * type: some branches do it inline, while others pass it to helper handlers or request functions
 * and hand over this view model. Each launch gets its own exception handler, and the inline ones
 * reply with code -1 and a failure string. Where progress may be showing, they also dismiss it. A
 * fetched user is published on AccountManager.userInfoFlow, and a successful logout clears that
 * flow.
 */
package com.dalrator.zhixingwuyou.business.user.vm

import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseViewModel
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.toast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AccountVM : BaseViewModel<AccountResultState, AccountAction>() {
    /**
     * The when has no else branch, so an intent type not listed here starts no coroutine and sends
     * no state.
     */
    override fun handleIntent(intent: IUiIntent) {
        when (intent) {
            is AccountAction.ActionLogin -> {
                // This is the only inline handler that also shows a toast, so a failed login both
                // sends -1 and tells the user directly.
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultLogin(-1, StringUtils.getString(R.string.str_fail)))
                    toast(StringUtils.getString(R.string.str_login_fail))
                    ProgressManager.dismiss()
                }) {
                    // The handler gets this view model so it can send states and report back on
                    // its own.
                    LoginIntentHandler(intent, this@AccountVM).handle()
                }
            }

            is AccountAction.ActionGetUserInfo -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultGetUserInfo(-1, StringUtils.getString(R.string.str_fail)))
                }) {
                    val result = NetManager.apiService.getUserInfo()
                    val bean = result.data
                    // A response with null data counts as a failure even when isSuccess is true,
                    // and the server's own code and msg go back unchanged.
                    if (!result.isSuccess || bean == null) {
                        sendUiState(
                            AccountResultState.ResultGetUserInfo(
                                result.code,
                                result.msg
                            )
                        )
                        // Returning here ends only this coroutine, so a failed fetch never reaches
                        // userInfoFlow.
                        return@launch
                    }

                    // The stored token is copied onto the bean before it is published, or an empty
                    // string when none is stored.
                    bean.token = DataStoreUtil.getToken() ?: ""
                    // The flow is updated before the result state is sent, so shared account state
                    // holds the new user by the time the screen hears of success.
                    AccountManager.userInfoFlow.emit(bean)
                    sendUiState(
                        AccountResultState.ResultGetUserInfo(
                            result.code,
                            result.msg,
                            bean
                        )
                    )
                }
            }

            is AccountAction.ActionExitLogin -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultExitLogin(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    // Progress is shown before the request, and every exit dismisses it: the
                    // failure branch, the success branch and the exception handler.
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.exitLogin()
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultExitLogin(
                                result.code,
                                result.msg
                            )
                        )
                        ProgressManager.dismiss()
                        return@launch
                    }

                    // The local token and the cached user are cleared only after the server
                    // confirms logout, and a failed logout leaves both in place.
                    DataStoreUtil.clearToken()
                    // Clearing the replay cache means later collectors of userInfoFlow no longer
                    // receive the logged-out user.
                    AccountManager.userInfoFlow.resetReplayCache()
                    sendUiState(
                        AccountResultState.ResultExitLogin(
                            result.code,
                            result.msg
                        )
                    )
                    ProgressManager.dismiss()
                }
            }

            is AccountAction.ActionUnRegister -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultUnRegister(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    handleUnRegister(intent)
                }
            }

            is AccountAction.ActionGetCode -> {
                // For this branch and the next four, failure handling sits in separate handler
                // objects built from CoroutineExceptionHandler and this view model.
                launch(AccountVMGetCodeExceptionHandler(CoroutineExceptionHandler, this@AccountVM)) {
                    getCodeRequest(intent)
                }
            }

            is AccountAction.ActionRegister -> {
                launch(AccountVMRegisterExceptionHandler(CoroutineExceptionHandler, this@AccountVM)) {
                    registerRequest(intent)
                }
            }

            is AccountAction.ActionUnbindCheck -> {
                launch(AccountVMUnbindCheckExceptionHandler(CoroutineExceptionHandler, this@AccountVM)) {
                    unbindCheckRequest(intent)
                }
            }

            is AccountAction.ActionChangePhoneOrEmail -> {
                launch(AccountVMChangePhoneOrEmailExceptionHandler(CoroutineExceptionHandler, this@AccountVM)) {
                    ChangePhoneOrEmailIntentHandler(intent, this@AccountVM).handle()
                }
            }

            is AccountAction.ActionResetPwd -> {
                launch(AccountVMResetPwdExceptionHandler(CoroutineExceptionHandler, this@AccountVM)) {
                    ResetPwdIntentHandler(intent, this@AccountVM).handle()
                }
            }

            is AccountAction.ActionChangeUserInfo -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultChangeUserInfo(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    handleChangeUserInfo(intent)
                }
            }

            is AccountAction.ActionGetTeachVideo -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultTeachVideo(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.getTeachVideos()
                    // The result is not checked for success, so code, msg and data reach the UI
                    // exactly as returned, even on a failed response.
                    sendUiState(
                        AccountResultState.ResultTeachVideo(
                            result.code,
                            result.msg,
                            result.data
                        )
                    )
                    // Dismiss runs only after the state is sent, and an exception on the way is
                    // dismissed by the handler above instead.
                    ProgressManager.dismiss()
                }
            }
        }
    }
}
