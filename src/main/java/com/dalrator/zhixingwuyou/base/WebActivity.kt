/*
 * Shows a web page whose URL comes from the launching intent, with the title view shown only when
 * the intent asks for it. onCreate inflates the layout, wraps the binding's WebView in a bridge
 * and loads the URL. It then collects the current-device flow in the lifecycle scope and sends
 * each non-null device, together with the user info, to the page as JSON through that bridge.
 */
package com.dalrator.zhixingwuyou.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.business.commom.web.DeviceAndUser
import com.dalrator.zhixingwuyou.business.commom.web.WebViewBridge
import com.dalrator.zhixingwuyou.business.commom.web.WebViewBridgeImpl
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.databinding.ActivityWebBinding
import kotlinx.coroutines.launch

class WebActivity : BaseActivity() {
    companion object {
        const val INTENT_KEY_NEED_BACK = "INTENT_KEY_NEED_BACK"
        const val INTENT_KEY_WEB_URL = "INTENT_KEY_WEB_URL"
    }

    override val needConfirmBtn = false
    /**
     * Read lazily so the intent is available; a missing extra gives false, so the title view is
     * hidden by default.
     */
    override val showTitleView by lazy { intent.getBooleanExtra(INTENT_KEY_NEED_BACK, false) }
    lateinit var webViewBridge: WebViewBridge

    /**
     * A missing URL extra becomes an empty string, which is still passed to loadUrl.
     */
    private val url by lazy { intent.getStringExtra(INTENT_KEY_WEB_URL) ?: "" }
    private val binding by lazy { ActivityWebBinding.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The bridge, page load and collector are set up only while webViewBridge is still
        // uninitialized.
        if (!this::webViewBridge.isInitialized) {
            webViewBridge = WebViewBridgeImpl.create(binding.webView)
            binding.webView.loadUrl(url)

            // Push the current device and user info to the page whenever the device changes
            lifecycleScope.launch {
                // Collection lasts until lifecycleScope is cancelled with the activity, and null
                // devices are skipped.
                DeviceManager.currentDevice.collect { currentDevice ->
                    if (currentDevice == null) return@collect
                    // User info is read again on each emission, so the page gets it as it stands
                    // at that moment.
                    val userInfo = AccountManager.getUserInfo()
                    val jsonString = GsonUtils.toJson(DeviceAndUser(userInfo, currentDevice))
                    // callJS escapes the JSON and wraps it in the getNewInfo('...') call itself.
                    webViewBridge.callJS("getNewInfo", jsonString)
                }
            }
        }

    }
}
