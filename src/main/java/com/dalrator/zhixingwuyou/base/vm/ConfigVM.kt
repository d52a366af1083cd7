/*
 * ConfigVM turns each configuration UI intent into one coroutine that calls NetManager.apiService
 * and reports the outcome as a matching ConfigResultState through sendUiState. OSS and base config
 * results are also emitted into OssConstantManager's shared flows before the UI state is sent, so
 * other collectors receive them too. The country, unit, zone and device-save requests are wrapped
 * in ProgressManager.showProgress and dismiss. Each coroutine's exception handler also dismisses
 * the dialog in those branches. Any exception thrown inside a request becomes a result with code
 * -1 and the localized failure string.
 */
package com.dalrator.zhixingwuyou.base.vm

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseViewModel
import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.base.view.ProgressManager
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.notBlankCallback
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody

class ConfigVM : BaseViewModel<ConfigResultState, ConfigAction>() {
    private val TAG = "ConfigVM"
    /**
     * Tests the intent against each action type in turn. A matching branch launches its coroutine
     * and returns at once, so the result arrives later through sendUiState, and an intent matching
     * none of the types does nothing.
     */
    override fun handleIntent(intent: IUiIntent) {

        if (intent is ConfigAction.ActionGetOssConfig) {
            // Exceptions thrown inside the block, such as network failures, end up here. The UI
            // then gets code -1 with the generic failure text instead of the server's message.
            launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                sendUiState(
                    ConfigResultState.ResultGetOssConfig(
                        -1,
                        StringUtils.getString(R.string.str_fail)
                    )
                )

            }) {
                val response = NetManager.apiService.getOssConfig()
                val data = response.data
                // A non-success response is passed on with the server's own code and message, and
                // nothing is emitted to ossConfigFlow.
                if (!response.isSuccess) {
                    sendUiState(
                        ConfigResultState.ResultGetOssConfig(
                            response.code,
                            response.msg
                        )
                    )
                    return@launch
                }

                // Only a non-null payload is pushed to ossConfigFlow, but the UI state below is
                // still sent when data is null and carries that null.
                if (data != null) {
                    OssConstantManager.ossConfigFlow.emit(data)
                }

                sendUiState(
                    ConfigResultState.ResultGetOssConfig(
                        response.code,
                        response.msg,
                        data
                    )
                )

            }
            return
        }

        if (intent is ConfigAction.ActionGetBaseConfig) {
            launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                sendUiState(
                    ConfigResultState.ResultGetBaseConfig(
                        -1,
                        StringUtils.getString(R.string.str_fail)
                    )
                )

            }) {
                val response = NetManager.apiService.getBaseConfig()
                if (!response.isSuccess) {
                    sendUiState(
                        ConfigResultState.ResultGetBaseConfig(
                            response.code,
                            response.msg
                        )
                    )
                    return@launch
                }

                // Only the androidConfig part of the payload is kept. If the payload or that field
                // is null, the coroutine ends without sending any ResultGetBaseConfig, so
                // observers get no reply.
                val uiConfig = response.data?.androidConfig
                if (uiConfig == null) {
                    return@launch
                }
                // The config is emitted to the shared flow before the UI state is sent.
                OssConstantManager.baseConfigFlow.emit(uiConfig)
                sendUiState(
                    ConfigResultState.ResultGetBaseConfig(
                        response.code,
                        response.msg,
                        uiConfig
                    )
                )
            }
            return
        }

        if (intent is ConfigAction.ActionGetCountry) {//城市信息
            launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                ProgressManager.dismiss()
                sendUiState(
                    ConfigResultState.ResultGetCountryLocation(
                        -1,
                        StringUtils.getString(R.string.str_fail)
                    )
                )

            }) {
                ProgressManager.showProgress()
                val location = intent.location
                // A missing location and a geonameId of 0 both select the general getCountry call.
                // For example, a geonameId of 12345 calls getCountryLocation(12345) instead.
                val geonameId = location?.geonameId ?: 0L
                val response = if (geonameId == 0L) {
                    NetManager.apiService.getCountry()
                } else {
                    NetManager.apiService.getCountryLocation(geonameId)
                }
                // The dialog is dismissed as soon as the response returns and before success is
                // checked, so both outcomes close it.
                ProgressManager.dismiss()
                if (!response.isSuccess) {
                    sendUiState(
                        ConfigResultState.ResultGetCountryLocation(
                            response.code,
                            response.msg
                        )
                    )
                    return@launch
                }
                sendUiState(
                    ConfigResultState.ResultGetCountryLocation(
                        response.code,
                        response.msg,
                        response.data
                    )
                )

            }
            return
        }

        if (intent is ConfigAction.ActionGetUnit) {//重量，温度，货币
            launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                ProgressManager.dismiss()
                sendUiState(
                    ConfigResultState.ResultGetUnit(
                        -1,
                        StringUtils.getString(R.string.str_fail)
                    )
                )

            }) {
                ProgressManager.showProgress()
                val response = NetManager.apiService.getUnitConfig()
                ProgressManager.dismiss()
                if (!response.isSuccess) {
                    sendUiState(
                        ConfigResultState.ResultGetUnit(
                            response.code,
                            response.msg
                        )
                    )
                    return@launch
                }

                // A successful response without data ends the coroutine silently: the dialog is
                // already closed, but no ResultGetUnit is sent.
                val unitWrapper = response.data ?: return@launch

                sendUiState(
                    ConfigResultState.ResultGetUnit(
                        response.code,
                        response.msg,
                        unitWrapper
                    )
                )
            }
            return
        }

        if (intent is ConfigAction.ActionGetZone) {//时区
            launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                ProgressManager.dismiss()
                sendUiState(ConfigResultState.ResultGetZone(-1, StringUtils.getString(R.string.str_fail)))

            }) {
                ProgressManager.showProgress()
                val response = NetManager.apiService.getZoneConfig()
                ProgressManager.dismiss()
                if (!response.isSuccess) {
                    sendUiState(ConfigResultState.ResultGetZone(response.code, response.msg))
                    return@launch
                }

                // As with units, a successful response whose data is null sends no ResultGetZone.
                val data = response.data ?: return@launch
                sendUiState(ConfigResultState.ResultGetZone(response.code, response.msg, data))
            }
            return
        }
        if (intent is ConfigAction.ActionSaveDevice) {
            launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                sendUiState(ConfigResultState.ResultSaveDevice(-1, StringUtils.getString(R.string.str_fail)))
                // In this branch the failure state is sent before the dialog is dismissed, the
                // reverse of the other handlers.
                ProgressManager.dismiss()

            })
            {
                ProgressManager.showProgress()
                // The request body is a map serialized to JSON by Gson. deviceId is added through
                // notBlankCallback on id, and the empty-id test below separately chooses between
                // add and update.
                val params = mutableMapOf<String, Any>()
                intent.id.notBlankCallback{params["deviceId"] = it}
                params["cover"] = intent.cover
                params["address"] = intent.address
                params["sn"] = intent.sn
                params["deviceSecret"] = intent.deviceSecret
                params["country"] = intent.country
                params["city"] = intent.city
                params["latitude"] = intent.latitude
                params["locationId"] = intent.locationId
                params["longitude"] = intent.longitude
                params["monetaryUnit"] = intent.monetaryUnit
                params["tempUnit"] = intent.tempUnit
                params["income"] = intent.income
                params["name"] = intent.name
                params["zone"] = intent.zone
                params["capacity"] = intent.capacity
                // The callback result is ignored, and qrCode is read straight from the intent.
                intent.qrCode.notBlankCallback{params["qrCode"] = intent.qrCode}
                // bindUserInfo is put only when it is non-null, so a null value leaves the key out
                // of the JSON entirely.
                intent.bindUserInfo?.let { params["bindUserInfo"]= it }
                val toJson = GsonUtils.toJson(params)
                // The JSON string becomes the request body, using NetManager's UTF-8 content type.
                val body = toJson.toRequestBody(NetManager.CONTENT_TYPE_UTF8)
                val response =
                    if (intent.id.isEmpty()){
                        NetManager.apiService.addDevice(body)
                    }else{
                        NetManager.apiService.updateDevice2(body)
                    }
                ProgressManager.dismiss()
                if (!response.isSuccess) {
                    sendUiState(ConfigResultState.ResultSaveDevice(response.code, response.msg))
                    return@launch
                }
                // Success is reported with code 0 rather than the server's code, and the message
                // is left to its default, with the returned device attached.
                sendUiState(ConfigResultState.ResultSaveDevice(0, device = response.data))
            }
        }
    }
}
