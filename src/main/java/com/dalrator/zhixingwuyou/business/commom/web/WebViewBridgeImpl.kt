/*
 * Connects a WebView page to native code. The factory enables JavaScript, DOM storage and pop-up
 * windows, then registers an inner object that the page reaches as a global under the interface
 * name. Most page calls pass a JSON string that names a callback function. The handlers read
 * native state, such as the user, the device, the screen size or the app language, and reply by
 * evaluating that callback with a JSON string on the main thread. Route calls open native screens
 * and keep one collector in deviceJob that pushes each new device to the page.
 */
package com.dalrator.zhixingwuyou.business.commom.web

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.JsonParser
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.WebActivity
import com.dalrator.zhixingwuyou.business.device.activity.AddDeviceActivity
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.util.runOnThrottle
import com.dalrator.zhixingwuyou.util.toAppLanguage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The constructor is private, so every instance comes from create and always has its interface and
 * clients installed.
 */
class WebViewBridgeImpl private constructor(private val webView: WebView) : WebViewBridge {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val TAG = "WebViewBridgeImpl"
    /**
     * Holds the only live collector started by route; each route call for a known uri cancels it
     * and replaces it.
     */
    private var deviceJob: Job? = null

    // Runs under the job of the screen that holds the WebView, so route collectors end when it is
    // destroyed.
    private val mainScope by lazy {
        // The cast needs the WebView's context to be a LifecycleOwner, and it is checked lazily,
        // on the first route call, not at creation. Exceptions from collectors launched here reach
        // the handler, which only prints them.
        CoroutineScope((webView.context as LifecycleOwner).lifecycleScope.coroutineContext + Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
            println("Network error: $exception")
        })
    }

    companion object {
        private const val JS_INTERFACE_NAME = "QNative" // JavaScript中调用的接口名称

        fun create(webView: WebView): WebViewBridgeImpl {
            return WebViewBridgeImpl(webView).apply {
                initialize()
            }
        }
    }

    private fun initialize() {
        // The cache is cleared with disk files included each time a bridge is created, before the
        // interface and clients are attached.
        webView.apply {
            // 设置 WebView
            clearCache(true)
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                setSupportMultipleWindows(true)
                javaScriptCanOpenWindowsAutomatically = true
            }

            // 添加 JavaScript 接口
            addJavascriptInterface(BridgeInterface(), JS_INTERFACE_NAME)

            // 设置 WebViewClient
            webViewClient = createWebViewClient()

            // 设置 WebChromeClient
            webChromeClient = createWebChromeClient()
        }
    }

    /**
     * Bridge methods run on a background thread, but evaluateJavascript must run on the main
     * thread, so the call is posted to the main looper. The data goes in as a single-quoted JS
     * string literal. For example, data a'b gives javascript:fn('a\'b'). The callback, if any,
     * receives the evaluation result as a string.
     */
    override fun callJS(functionName: String, data: String, callback: JSCallback?) {
        // 转义后作为单引号字符串参数传入
        val escapedData = data.replace("\\", "\\\\").replace("'", "\\'")
            .replace("\n", "\\n").replace("\r", "\\r")
        // functionName is used as the callee expression exactly as given.
        val jsCode = "javascript:$functionName('$escapedData')"
        Log.d(TAG, "callJS： $jsCode")
        mainHandler.post {
            webView.evaluateJavascript(jsCode) { result ->
                callback?.onSuccess(result)
                Log.d(TAG, "callJS结果： $result")
            }
        }
    }

    /**
     * The map is turned into JSON text, so the page receives a string it must parse, not an
     * object.
     */
    override fun callJS(functionName: String, data: Map<String, Any?>, callback: JSCallback?) {
        val dataJson = GsonUtils.toJson(data)
        return callJS(functionName,dataJson,callback)
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }
    }

    private fun createWebChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    /**
     * JavaScript 接口类
     * 所有可被JS调用的方法都需要添加 @JavascriptInterface 注解
     */
    inner class BridgeInterface {

        /**
         * Expects input like {"callback":"fn"} and replies with the current user and device, or
         * stays silent if the input or callback is empty.
         */
        @JavascriptInterface
        fun getCurrentInfo(json:String?){
            Log.d(TAG, "调用了方法： getCurrentInfo 参数: ${json}")
            if ((json?:"").isNullOrEmpty()){
                return
            }
            // Text that is not a JSON object throws here and no reply is sent.
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val callback: String? = jsonObject.get("callback")?.asString
            if (callback.isNullOrEmpty()){
                return
            }

            // 获取真实数据
            val userInfo = AccountManager.userInfoFlow?.replayCache?.lastOrNull()
            // Reads the last replayed value of each flow without suspending, so a flow that has
            // not emitted yet leaves that part null.
            val deviceInfo = DeviceManager.currentDevice.replayCache?.lastOrNull()
            val data = DeviceAndUser(userInfo, deviceInfo)
            val dataStr = GsonUtils.toJson(data)
            callJS(callback,dataStr)

        }

        /**
         * Recognises two uris, one for the device list and one for adding a device. Any other uri
         * does nothing. For a known uri it opens the matching native screen and then streams
         * device changes back through the callback.
         */
        @JavascriptInterface
        fun route(json:String?){
            Log.d(TAG, "调用了方法： getCurrentInfo 参数: ${json}")
            if ((json?:"").isNullOrEmpty()){
                return
            }
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val callback: String? = jsonObject.get("callback")?.asString

            val haveNav = jsonObject.get("haveNav")
            val uri: String? = jsonObject.get("uri")?.asString

            // If there is no current activity, no screen opens, but the collector below still
            // starts.
            if (uri == "lnzk://device/list"){
                val currentActivity = (App.appContext as App).currentActivity
                currentActivity?.startActivity(Intent(currentActivity, StationSelectActivity::class.java))
                // Cancelling first keeps a single collector, so repeated route calls don't push
                // duplicate replies.
                runCatching {
                    deviceJob?.cancel()
                }
                // Runs until it is replaced or the screen's lifecycle scope ends. Null devices are
                // skipped, and each non-null device triggers one callJS.
                deviceJob = mainScope.launch {
                    DeviceManager.currentDevice.collect { deviceInfo ->
                        if (deviceInfo == null){
                            return@collect
                        }
                        // The user info is read again on each emission, so every reply pairs the
                        // new device with the current account.
                        val userInfo = AccountManager.getUserInfo()
                        // 转换为 H5 数据传给 JS 处理
                        val data = DeviceAndUser(userInfo, deviceInfo)
                        val dataStr = GsonUtils.toJson(data)
                        Log.d("route",dataStr)
                        callJS(callback ?: "",dataStr)
                    }
                }
            }else if(uri == "lnzk://device/add"){
                val currentActivity = (App.appContext as App).currentActivity
                currentActivity?.startActivity(Intent(currentActivity, AddDeviceActivity::class.java))
                runCatching {
                    deviceJob?.cancel()
                }
                deviceJob = mainScope.launch {
                    DeviceManager.currentDevice.collect { deviceInfo ->
                        if (deviceInfo == null){
                            return@collect
                        }
                        val userInfo = AccountManager.getUserInfo()
                        // 转换为 H5 数据传给 JS 处理
                        val data = DeviceAndUser(userInfo, deviceInfo)
                        val dataStr = GsonUtils.toJson(data)
                        Log.d("route",dataStr)
                        callJS(callback ?: "",dataStr)
                    }
                }
            }

            val length = callback?.length
        }

        @JavascriptInterface
        fun setNavigationTitle(json:String?){
            Log.d(TAG, "调用了方法： setNavigationTitle 参数: ${json}")
            if ((json?:"").isNullOrEmpty()){
                return
            }
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val title: String? = jsonObject.get("title")?.asString

            val length = title?.length
        }

        /**
         * Reads the style field and, on the main thread, applies it to the app's current activity.
         */
        @JavascriptInterface
        fun setStatusBarStyle(json:String?){
            Log.d(TAG, "调用了方法： setStatusBarStyle 参数: ${json}")
            if ((json?:"").isNullOrEmpty()){
                return
            }
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val style: String? = jsonObject.get("style")?.asString

            // Called on the JavaScript bridge thread; the status bar is changed on the main thread.
            mainHandler.post {
            // "dark" asks for dark status-bar icons, which is light mode set to true. "light" sets
            // it to false. Any other value leaves the bar unchanged.
            if (style == "dark"){
                val currentActivity = (App.appContext as App).currentActivity
                if (currentActivity != null){
                    BarUtils.setStatusBarLightMode(currentActivity,true)
                }
            }else if(style=="light"){
                val currentActivity = (App.appContext as App).currentActivity
                if (currentActivity != null){
                    BarUtils.setStatusBarLightMode(currentActivity,false)
                }

            }
            }
        }

        @JavascriptInterface
        fun hideTabBar(json:String?){
            Log.d(TAG, "调用了方法： hideTabBar 参数: ${json}")
        }

        @JavascriptInterface
        fun showTabBar(json:String?){
            Log.d(TAG, "调用了方法： showTabBar 参数: ${json}")
        }

        /**
         * Takes no arguments. It finishes the top activity only when that activity is a
         * WebActivity, so a native screen on top is left open.
         */
        @JavascriptInterface
        fun closeWebView(){
            Log.d(TAG, "调用了方法： closeWebView 参数: ")
            runOnThrottle("closeWebView"){
                // Any exception while looking up or finishing the activity is swallowed here.
                kotlin.runCatching {
                    val topActivity = (App.appContext as App).currentActivity
                    Log.d(TAG, "topActivity： $topActivity")
                    if (topActivity is WebActivity){
                        topActivity.finish()
                    }
                }
            }
        }

        @JavascriptInterface
        fun clearCache(json:String?){
            Log.d(TAG, "调用了方法： clearCache 参数: ${json}")
        }

        @JavascriptInterface
        fun showLoading(json:String?){
            Log.d(TAG, "调用了方法： showLoading 参数: ${json}")
        }

        @JavascriptInterface
        fun hideLoading(json:String?){
            Log.d(TAG, "调用了方法： hideLoading 参数: ${json}")
        }

        @JavascriptInterface
        fun toast(json:String?){
            Log.d(TAG, "调用了方法： toast 参数: ${json}")
        }

        /**
         * Replies with the status bar height and a safe-area rect, both in dp.
         */
        @JavascriptInterface
        fun getSafeAreaInfo(json:String?){
            Log.d(TAG, "调用了方法： getSafeAreaInfo 参数: ${json}")
            if ((json?:"").isNullOrEmpty()){
                return
            }
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val callback = jsonObject.get("callback")?.asString?:""

            if (callback.isNullOrEmpty()){
                return
            }

            // 获取屏幕高度
            val screenHeight = ScreenUtils.getScreenHeight().toFloat()

            // 获取状态栏高度（安全区域顶部）
            val statusBarHeight = BarUtils.getStatusBarHeight().toFloat()

            // 安全区域信息
            val safeArea = SafeArea( SizeUtils.px2dp(statusBarHeight),
                safeArea = SafeAreaRect(
                    0,
                    SizeUtils.px2dp(statusBarHeight),
                    0,
                    SizeUtils.px2dp(screenHeight)
                ))
            val data = GsonUtils.toJson(safeArea)
            callJS(callback,data)
        }

        /**
         * Replies with the app name, a fixed version string and the current app language code.
         */
        @JavascriptInterface
        fun getAPPInfo(json:String?){
            Log.d(TAG, "调用了方法： getAPPInfo 参数: ${json}")
            if ((json?:"").isNullOrEmpty()){
                return
            }
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val callback = jsonObject.get("callback")?.asString?:""

            if (callback.isNullOrEmpty()){
                return
            }
            val name = StringUtils.getString(R.string.app_name)
            // Script subtags are stripped only for these two Chinese tags. For example, zh-Hans-CN
            // becomes zh-CN before toAppLanguage maps it, and other tags pass through unchanged.
            val language = MultiLanguages.getAppLanguage(App.appContext).toLanguageTag().
                replace("zh-Hans-CN","zh-CN").replace("zh-Hant-TW","zh-TW")
                    .toAppLanguage()
            // If toAppLanguage returns null, the page receives an empty code.
            val languageH5 = LanguageH5(
                code = language ?: ""
            )

            val dataStr = GsonUtils.toJson(AppInfoH5("2.0.4", name, languageH5))
            callJS(callback,dataStr)

        }

    }

}
