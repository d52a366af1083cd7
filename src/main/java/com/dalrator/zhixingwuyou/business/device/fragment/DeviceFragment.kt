/*
 * Hosts an H5 page in a WebView and sends the current device and user, as JSON, to the page's
 * "Hybrid.getNewInfo" function through the bridge. The bridge, the page load and the device
 * collector are set up once, the first time the fragment becomes visible. On each later visibility
 * it resends only if the latest replayed device status differs from the last one sent. The
 * collector also sends every emission of the current device and reloads the page when the device
 * becomes null.
 */
package com.dalrator.zhixingwuyou.business.device.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cc.taylorzhang.fragmentvisibility.VisibilityFragment
import com.blankj.utilcode.util.GsonUtils
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.commom.web.DeviceAndUser
import com.dalrator.zhixingwuyou.business.commom.web.WebViewBridge
import com.dalrator.zhixingwuyou.business.commom.web.WebViewBridgeImpl
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.databinding.FragmentDeviceBinding
import kotlinx.coroutines.launch

class DeviceFragment : VisibilityFragment() {

    /**
     * Inflated lazily once per fragment instance, so onCreateView returns the same root every
     * time.
     */
    private val binding by lazy { FragmentDeviceBinding.inflate(LayoutInflater.from(context)) }
    private lateinit var webViewBridge: WebViewBridge
    /**
     * Null until a status has been sent, so any non-null status counts as a change.
     */
    private var deviceStatus: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onVisible() {
        super.onVisible()
        // This guard makes bridge creation, the URL load and the collector start happen only on
        // the first visibility.
        if (!::webViewBridge.isInitialized) {
            webViewBridge = WebViewBridgeImpl.create(binding.webView)
            // The URL comes from the first cached base config, if one has been replayed yet.
            binding.webView.loadUrl(OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.h5Equipment.orEmpty())
            initObserver()
        }
        if (::webViewBridge.isInitialized) {
            val latestDevice = DeviceManager.getLatestDevice()
            // For example, if false was last sent and the device now reports true, it sends and
            // stores true; later visibilities with true send nothing.
            if (latestDevice != null && latestDevice.status != deviceStatus) {
                deviceStatus = latestDevice.status
                // Without a logged-in user nothing is sent, and deviceStatus is cleared, so the
                // next visibility retries.
                AccountManager.getUserInfo()?.let { user ->
                    val value = GsonUtils.toJson(DeviceAndUser(user, latestDevice))
                    webViewBridge.callJS("Hybrid.getNewInfo", value)
                } ?: run { deviceStatus = null }
            }

        }
    }

    private fun initObserver() {
        // The collector lives in the fragment's lifecycle scope, and the flow's replay delivers
        // the last device as soon as it starts.
        lifecycleScope.launch {
            DeviceManager.currentDevice.collect {
                // Here the user may be null, and the JSON is still sent.
                val value = GsonUtils.toJson(DeviceAndUser(AccountManager.getUserInfo(), it))
                webViewBridge.callJS("Hybrid.getNewInfo", value)
                if (it == null) {
                    // runCatching swallows any exception thrown by reload.
                    runCatching {
                        binding.webView.reload()
                    }
                }

            }
        }
    }

    companion object {
        /**
         * Arguments are set only when a key is given; content may be null.
         */
        fun newInstance(key: String? = null, content: String? = null): DeviceFragment {
            val fragment = DeviceFragment()
            key?.let {
                val bundle = Bundle().apply {
                    putString(key, content)
                }
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
