/*
 * Turns device-screen actions into network calls and reports each outcome as a result state.
 * handleIntent matches the incoming action and launches one coroutine for it. That coroutine calls
 * NetManager.apiService and sends a result through sendUiState. On success the result carries the
 * server code, message and data. On failure it carries only the code and message. If the coroutine
 * throws, its handler sends code -1 with a localized failure or network-error string. Some
 * branches also show and hide the shared ProgressManager dialog, show toasts, or update the cached
 * user info in AccountManager. The update and scan-decrypt branches build their request bodies as
 * ordered maps serialized to JSON.
 */
package com.dalrator.zhixingwuyou.business.device.vm

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseViewModel
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction.*
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState.*
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.toast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each action starts its own coroutine, so several requests can be in flight at once. Their result
 * states arrive in the order the requests finish, not the order the actions were sent.
 */
class DeviceVM : BaseViewModel<DeviceResultState, DeviceAction>() {
    /**
     * Used only by the Log.d calls in the daily-statistics branch.
     */
    val TAG = "DeviceVM"

    /**
     * The when has no else branch, so an action type that matches no branch is ignored and
     * produces no state.
     */
    override fun handleIntent(intent: IUiIntent) {
        when (intent) {
            is ActionGetDeviceList -> {
                // 获取设备列表
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(ResultGetDeviceList(-1, StringUtils.getString(R.string.str_fail)))
                }) {
                    // page, status, keywords and locationId are passed through unchanged. The
                    // returned list is attached to the result only when the response reports
                    // success.
                    val mResponse = NetManager.apiService.getDeviceList(
                        intent.page,
                        status = intent.status,
                        keywords = intent.keywords,
                        locationId = intent.locationId
                    )
                    val list = mResponse.data
                    if (mResponse.isSuccess) {
                        sendUiState(
                            ResultGetDeviceList(
                                mResponse.code,
                                mResponse.msg,
                                list
                            )
                        )
                        // Returning here stops the failure state below from also being sent after
                        // a success.
                        return@launch
                    }
                    //错误
                    sendUiState(ResultGetDeviceList(mResponse.code, mResponse.msg))
                }
            }
            is ActionGetDeviceStatus -> {
                // 设备状态的统计
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(ResultGetDeviceStatus(-1, StringUtils.getString(R.string.str_fail)))
                }) {
                    val mResponse =
                        NetManager.apiService.getDeviceStatus()
                    val data = mResponse.data
                    if (!mResponse.isSuccess) {
                        sendUiState(ResultGetDeviceStatus(mResponse.code, mResponse.msg))
                        return@launch
                    }
                    //刷新用户设备数量
                    if (data != null && data.total != -1) {
                        // Reached only when data is present and total is not -1. The cached user's
                        // deviceCount is changed in place before the result state is sent. If no
                        // user info is cached, nothing is written.
                        AccountManager.getUserInfo()?.let {
                            it.deviceCount = data.total
                        }
                    }
                    sendUiState(ResultGetDeviceStatus(mResponse.code, mResponse.msg, data))
                }
            }
            is ActionGetElectricityStatus -> {
                // 设备用电量统计
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(
                        ResultGetElectricityStatus(
                            -1,
                            StringUtils.getString(R.string.str_fail)
                        )
                    )
                }) {
                    // With no device id the coroutine returns without sending any state, so the
                    // receiver gets neither a success nor a failure result.
                    if (intent.deviceId.isNullOrEmpty()) return@launch
                    //类型
                    val type = intent.type
                    //月份数
                    val month: Int? = intent.getMonth()
                    //天数
                    val day: Int? = intent.getDay()
                    // Month and day come from the action and may be null; they are passed on as
                    // null. The action's type is not sent to the server. It is only copied into
                    // the success result so the receiver can tell which view asked.
                    val mResponse = NetManager.apiService.getElectricityStatus(
                        intent.deviceId,
                        intent.getYear(),
                        month,
                        day,
                    )
                    val data = mResponse.data
                    if (!mResponse.isSuccess) {
                        sendUiState(ResultGetElectricityStatus(mResponse.code, mResponse.msg))
                        return@launch
                    }
                    sendUiState(
                        ResultGetElectricityStatus(
                            mResponse.code,
                            mResponse.msg,
                            type,
                            data
                        )
                    )
                }
            }
            is ActionGetStatisticsDaily -> {
                // 设备每日运行数据统计
                launch(CoroutineExceptionHandler { _, throwable ->
                    Log.d(TAG, "图标数据错误: " + GsonUtils.toJson(throwable))
                    // This handler also logs the throwable as JSON before reporting code -1.
                    sendUiState(
                        ResultGetStatisticsDaily(
                            -1,
                            StringUtils.getString(R.string.str_fail)
                        )
                    )
                }) {
                    // As in the electricity branch, an empty or null device id ends the coroutine
                    // without sending any state.
                    if (intent.deviceId.isNullOrEmpty()) return@launch
                    //月份数
                    val month: Int? = intent.getMonth()
                    //天数
                    val day: Int? = intent.getDay()
                    val mResponse = NetManager.apiService.getStatisticsDaily(
                        intent.deviceId,
                        intent.getYear(),
                        month,
                        day
                    )
                    val list = mResponse.data
                    if (!mResponse.isSuccess) {
                        sendUiState(ResultGetStatisticsDaily(mResponse.code, mResponse.msg))
                        return@launch
                    }
                    // Logs the whole response as JSON on success only.
                    Log.d(TAG, "图标数据: " + GsonUtils.toJson(mResponse))
                    sendUiState(
                        ResultGetStatisticsDaily(
                            mResponse.code,
                            mResponse.msg,
                            intent.type,
                            list
                        )
                    )
                    // The daily result has already been sent at this point. Only type 5 goes on to
                    // a second request for SOC data, using the same deviceId, year, month and day.
                    // That request's outcome arrives as a separate ResultGetSocData state. If the
                    // daily request fails, the branch returns earlier and the SOC request is never
                    // made.
                    if (5 != intent.type) {
                        return@launch
                    }
                    //soc数据
                    val mSOCResponse = NetManager.apiService.getSocData(
                        intent.deviceId,
                        intent.getYear(),
                        month,
                        day
                    )
                    val socList = mSOCResponse.data
                    // An SOC failure is reported on its own and does not undo the daily result
                    // already sent.
                    if (!mSOCResponse.isSuccess) {
                        sendUiState(ResultGetSocData(mSOCResponse.code, mSOCResponse.msg))
                        return@launch
                    }
                    sendUiState(
                        ResultGetSocData(mSOCResponse.code, mSOCResponse.msg, socList)
                    )
                }
            }
            is ActionGetStatisticsEnergy -> {
                // 设备能量统计
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(
                        ResultGetStatisticsEnergy(
                            -1,
                            StringUtils.getString(R.string.str_fail)
                        )
                    )
                }) {
                    // The device id is passed as given, with no empty check in this branch.
                    val mResponse = NetManager.apiService.getStatisticsEnergy(
                        intent.deviceId
                    )
                    val data = mResponse.data
                    if (!mResponse.isSuccess) {
                        sendUiState(ResultGetStatisticsEnergy(mResponse.code, mResponse.msg))
                        return@launch
                    }
                    sendUiState(
                        ResultGetStatisticsEnergy(
                            mResponse.code,
                            mResponse.msg,
                            data
                        )
                    )
                }
            }

            is ActionQueryDeviceIsExist -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(ResultDeviceIsExist(-1, StringUtils.getString(R.string.str_fail)))
                }) {
                    // On success the result carries the server code, message and data. On failure
                    // it carries only the code and message.
                    val mResponse = NetManager.apiService.queryDeviceIsExist(intent.deviceId)
                    val data = mResponse.data
                    if (!mResponse.isSuccess) {
                        sendUiState(ResultDeviceIsExist(mResponse.code, mResponse.msg))
                        return@launch
                    }
                    sendUiState(ResultDeviceIsExist(mResponse.code, mResponse.msg, data))
                }
            }

            is ActionQueryDeviceInfo -> {
                // Dismisses the progress dialog even when needProgress was false. It then sends
                // the network-error result and shows the same string as a toast.
                launch(CoroutineExceptionHandler { _, _ ->
                    ProgressManager.dismiss()
                    sendUiState(ResultDeviceInfo(-1, StringUtils.getString(R.string.str_net_error)))
                    toast(StringUtils.getString(R.string.str_net_error))
                }) {
                    // The progress dialog is shown only when the action asks for it. Both the
                    // success and failure paths below still call dismiss.
                    if (intent.needProgress) {
                        ProgressManager.showProgress()
                    }
                    val mResponse = NetManager.apiService.getDeviceInfo(intent.deviceId)
                    val data = mResponse.data
                    if (!mResponse.isSuccess) {
                        sendUiState(ResultDeviceInfo(mResponse.code, mResponse.msg))
                        if (!mResponse.isSuccess) {
                            // The toast shows the server message passed through emptyTo, with the
                            // network-error string as the fallback.
                            toast(mResponse.msg.emptyTo(StringUtils.getString(R.string.str_net_error)))
                        }
                        ProgressManager.dismiss()
                        return@launch
                    }
                    sendUiState(
                        ResultDeviceInfo(mResponse.code, mResponse.msg, data)
                    )
                    // Dismissed after the success state is sent, so receivers see the result while
                    // the dialog may still be visible.
                    ProgressManager.dismiss()
                }
            }


            /**
             * 根据手机号搜索用户信息
             */
            is ActionSearchUserByPhone ->{
                launch(CoroutineExceptionHandler { _, _ ->
                    ProgressManager.dismiss()
                    sendUiState(ResultSearchUserInfo(-1, StringUtils.getString(R.string.str_net_error)))
                    toast(StringUtils.getString(R.string.str_net_error))
                }) {
                    // Unlike the device-info branch, this always shows the progress dialog.
                    ProgressManager.showProgress()
                    // The type, country code and phone number are passed positionally to the
                    // search call.
                    val mResponse = NetManager.apiService.searchUserByPhone(intent.type,intent.countryCode,intent.phone)
                    val data = mResponse.data
                    if (!mResponse.isSuccess) {
                        // 错误
                        sendUiState(ResultSearchUserInfo(mResponse.code, mResponse.msg))
                        if (!mResponse.isSuccess) {
                            toast(mResponse.msg.emptyTo(StringUtils.getString(R.string.str_net_error)))
                        }
                        ProgressManager.dismiss()
                        return@launch
                    }
                    sendUiState(ResultSearchUserInfo(mResponse.code, mResponse.msg, data))
                    ProgressManager.dismiss()
                }


            }


            is ActionUpdateDevice -> {
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(ResultUpdateDevice(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    // A LinkedHashMap keeps insertion order, so the JSON fields appear in order:
                    // cover, name, deviceId, then either orgUserId and users or countryCode and
                    // phone.
                    val map = LinkedHashMap<String, Any>()
                    // cover, name and deviceId are left out of the body when null or empty, rather
                    // than sent as empty strings.
                    if (!intent.cover.isNullOrEmpty()) {
                        //cover
                        map["cover"] = intent.cover!!
                    }
                    if (!intent.name.isNullOrEmpty()) {
                        //name
                        map["name"] = intent.name!!
                    }
                    if (!intent.deviceId.isNullOrEmpty()) {
                        //设备id
                        map["deviceId"] = intent.deviceId!!
                    }
                    // Type 3 always sends orgUserId and users, defaulting to an empty string and
                    // an empty list. For example, type 3 with name "A" and nothing else gives
                    // {"name":"A","orgUserId":"","users":[]}. Every other type sends countryCode
                    // and phone, each defaulting to an empty string.
                    if(intent.type == 3){
                        //经销商id
                        map["orgUserId"] = intent.orgUserId ?: ""
                        //用户集合
                        map["users"] = intent.users
                            ?: ArrayList<OwnerUserInfo>()
                    }else{
                        //国家码
                        map["countryCode"] = intent.countryCode ?: ""
                        //手机号
                        map["phone"] = intent.phone ?: ""
                    }
                    val json = GsonUtils.toJson(map)
                    // The JSON is sent with NetManager.CONTENT_TYPE_UTF8 as its media type.
                    val body = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)
                    // Type 3 calls updateDevice and every other type calls dealerUpdateDevice.
                    // Both calls receive the same body built above.
                    val mResponse = if (intent.type == 3){
                        NetManager.apiService.updateDevice(body)
                    }else{
                        NetManager.apiService.dealerUpdateDevice(body)
                    }


                    // Dismissing before checking the response closes the dialog on both success
                    // and failure.
                    ProgressManager.dismiss()
                    if (!mResponse.isSuccess) {
                        //错误
                        sendUiState(ResultUpdateDevice(mResponse.code, mResponse.msg))
                        return@launch
                    }
                    // Success is reported with a fixed code 0 and no message or data, not with the
                    // server's own code.
                    sendUiState(
                        ResultUpdateDevice(0)
                    )
                }

            }

            is ActionScanDecrypt -> {
                // 解密扫码字段
                launch(CoroutineExceptionHandler { _, _ ->
                    sendUiState(ResultScanDecrypt(-1, StringUtils.getString(R.string.str_fail)))
                    ProgressManager.dismiss()
                }) {
                    ProgressManager.showProgress()
                    // Only non-empty values among v, sn, key and iv are put into the body.
                    val map = LinkedHashMap<String, String>()
                    //参数v
                    if (!intent.v.isNullOrEmpty()) {
                        map["v"] = intent.v!!
                    }
                    //序列号
                    if (!intent.sn.isNullOrEmpty()) {
                        map["sn"] = intent.sn!!
                    }
                    if (!intent.key.isNullOrEmpty()) {
                        //key
                        map["key"] = intent.key!!
                    }
                    if (!intent.iv.isNullOrEmpty()) {
                        //iv
                        map["iv"] = intent.iv!!
                    }
                    // Serialized and wrapped the same way as in the update branch.
                    val json = GsonUtils.toJson(map)
                    val body = json.toRequestBody(NetManager.CONTENT_TYPE_UTF8)
                    val mResponse = NetManager.apiService.getScanDecrypt(body)
                    ProgressManager.dismiss()
                    // A successful response with null data is treated as a failure. This means the
                    // success result below always carries non-null data.
                    if (!mResponse.isSuccess || mResponse.data == null) {
                        sendUiState(ResultScanDecrypt(mResponse.code, mResponse.msg))
                        return@launch
                    }
                    // Success is reported with code 0 and the decrypted data in the result field.
                    sendUiState(
                        ResultScanDecrypt(0, result = mResponse.data)
                    )
                }

            }
        }
    }


}
