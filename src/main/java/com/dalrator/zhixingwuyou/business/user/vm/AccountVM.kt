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

/**
 * Dispatches each AccountAction to one coroutine that calls the API and reports through
 * sendUiState; every branch also has an exception handler that sends a result with code -1 and the
 * generic failure string, so the UI always receives exactly one result state per action.
 */
class AccountVM : BaseViewModel<AccountResultState, AccountAction>() {
    override fun handleIntent(intent: IUiIntent) {
        when (intent) {
            is AccountAction.ActionLogin -> {
                // Login is the only action whose handler also shows a toast; on any thrown error
                // the progress dialog is dismissed here because the success path never reaches a
                // dismiss.
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultLogin(-1, StringUtils.getString(R.string.str_fail)))
                    toast(StringUtils.getString(R.string.str_login_fail))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.login(
                        LoginRequestParam(intent.username, intent.password)
                    )
                    // On a non-success response the progress dialog is left showing; only the
                    // exception handler and the observer of the state can dismiss it on this path.
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultLogin(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    // A successful response with null data is treated as an empty token, and that
                    // empty value is still persisted and set on AccountManager.
                    val loginToken = result.data ?: ""
                    // The token is stored before the in-memory copy is set, so a later
                    // ActionGetUserInfo that reads DataStoreUtil.getToken() sees the same value.
                    DataStoreUtil.saveToken(loginToken)
                    AccountManager.loginToken = loginToken
                    sendUiState(
                        AccountResultState.ResultLogin(
                            result.code,
                            result.msg,
                            loginToken
                        )
                    )
                }
            }

            is AccountAction.ActionGetUserInfo -> {
                // Runs without showing progress, so unlike the other handlers this one does not
                // need to dismiss anything.
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultGetUserInfo(-1, StringUtils.getString(R.string.str_fail)))
                }) {
                    val result = NetManager.apiService.getUserInfo()
                    val bean = result.data
                    // Success with a null body counts as failure, so userInfoFlow only ever
                    // receives a non-null bean.
                    if (!result.isSuccess || bean == null) {
                        sendUiState(
                            AccountResultState.ResultGetUserInfo(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    // The token is not taken from the user-info response; it is copied from
                    // storage so the emitted bean carries the saved token, or an empty string when
                    // none is saved.
                    bean.token = DataStoreUtil.getToken() ?: ""
                    // Emitted before the UI state, so collectors of userInfoFlow already hold the
                    // new user when the result state arrives.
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
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.exitLogin()
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultExitLogin(
                                result.code,
                                result.msg
                            )
                        )
                        // This is the one failure branch that dismisses progress itself before
                        // returning.
                        ProgressManager.dismiss()
                        return@launch
                    }

                    // Local logout only happens after the server confirms; on failure the stored
                    // token and cached user remain.
                    DataStoreUtil.clearToken()
                    // Clears the replay cache so new collectors of userInfoFlow do not receive the
                    // previous user after logout.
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
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.unRegister(
                        UnregisterRequestParam(
                            intent.password,
                            intent.confirmPassword
                        )
                    )
                    // On failure and on success alike, progress stays visible on this path; only
                    // the exception handler dismisses it.
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultUnRegister(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    sendUiState(
                        AccountResultState.ResultUnRegister(
                            result.code,
                            result.msg
                        )
                    )
                }
            }

            is AccountAction.ActionGetCode -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultGetCode(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.getCode(
                        GetCodeRequestParam(intent.phoneOrEmail)
                    )
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultGetCode(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    // The request type is echoed back in the result so the screen can tell which
                    // flow asked for the code.
                    sendUiState(
                        AccountResultState.ResultGetCode(
                            result.code,
                            result.msg,
                            intent.type
                        )
                    )
                }
            }

            is AccountAction.ActionRegister -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultRegister(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.register(
                        RegisterRequestParam(
                            intent.phoneOrEmail,
                            intent.password,
                            intent.confirmPassword,
                            intent.code
                        )
                    )
                    if (!result.isSuccess) {
                        // A failure without blData still sends ResultRegister, so the UI always
                        // gets a state on this path.
                        result.blData?.let {
                            // Matches server message text inside blData, so a change in the server
                            // wording falls through to the generic ResultRegister state instead of
                            // EmailExisted or PhoneExisted.
                            if (it.contains("邮箱已经存在")) {
                                sendUiState(AccountResultState.EmailExisted)
                            } else if (it.contains("手机已经存在")) {
                                sendUiState(AccountResultState.PhoneExisted)
                            } else {
                                sendUiState(
                                    AccountResultState.ResultRegister(
                                        result.code,
                                        result.msg
                                    )
                                )
                            }
                        } ?: kotlin.run {
                            sendUiState(
                                AccountResultState.ResultRegister(
                                    result.code,
                                    result.msg
                                )
                            )
                        }
                        return@launch
                    }

                    sendUiState(
                        AccountResultState.ResultRegister(
                            result.code,
                            result.msg
                        )
                    )
                }
            }

            is AccountAction.ActionUnbindCheck -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultUnbindCheck(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.unbindCheck(
                        UnbindCheckRequestParam(
                            intent.phoneOrEmail,
                            intent.code,
                            intent.type
                        )
                    )
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultUnbindCheck(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    // The verified code is passed back so the next step can reuse it.
                    sendUiState(
                        AccountResultState.ResultUnbindCheck(
                            result.code,
                            result.msg,
                            intent.code
                        )
                    )
                }
            }

            is AccountAction.ActionChangePhoneOrEmail -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultChangePhoneOrEmail(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.changePhoneOrEmail(
                        ChangePhoneOrEmailRequestParam(
                            intent.oldPhoneOrEmail,
                            intent.newPhoneOrEmail,
                            intent.code
                        )
                    )
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultChangePhoneOrEmail(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    sendUiState(
                        AccountResultState.ResultChangePhoneOrEmail(
                            result.code,
                            result.msg
                        )
                    )
                }
            }

            is AccountAction.ActionResetPwd -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultResetPwd(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.resetPassword(
                        ResetPwdRequestParam(
                            intent.account,
                            intent.password,
                            intent.confirmPassword
                        )
                    )
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultResetPwd(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    sendUiState(
                        AccountResultState.ResultResetPwd(
                            result.code,
                            result.msg
                        )
                    )
                }
            }

            is AccountAction.ActionChangeUserInfo -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultChangeUserInfo(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    // The map is sent as given; no progress is shown for this call, yet the
                    // exception handler still dismisses.
                    val result = NetManager.apiService.changeUserInfo(intent.map)
                    if (!result.isSuccess) {
                        sendUiState(
                            AccountResultState.ResultChangeUserInfo(
                                result.code,
                                result.msg
                            )
                        )
                        return@launch
                    }

                    sendUiState(
                        AccountResultState.ResultChangeUserInfo(
                            result.code,
                            result.msg
                        )
                    )
                }
            }

            is AccountAction.ActionGetTeachVideo -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(AccountResultState.ResultTeachVideo(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    val result = NetManager.apiService.getTeachVideos()
                    // There is no isSuccess check here: code, msg and data, possibly null, are
                    // forwarded even for a failed response, and progress is dismissed on both
                    // outcomes.
                    val dataList = result.data
                    sendUiState(
                        AccountResultState.ResultTeachVideo(
                            result.code,
                            result.msg,
                            dataList
                        )
                    )
                    ProgressManager.dismiss()
                }
            }
        }
    }
}
