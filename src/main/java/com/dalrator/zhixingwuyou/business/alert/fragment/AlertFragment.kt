/*
 * Hosts an alerts web page and pushes the current user and device into it as JSON through a web
 * bridge. The first time the fragment becomes visible, it creates the bridge, loads the page URL
 * from the cached base config and starts watching the current device. Each later visible event
 * pushes again only when the latest device's status has changed. The watcher pushes on every
 * device emission and reloads the page when the device becomes null.
 */
package com.dalrator.zhixingwuyou.business.alert.fragment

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
import com.dalrator.zhixingwuyou.databinding.FragmentAlertBinding
import kotlinx.coroutines.launch

class AlertFragment : VisibilityFragment() {
    internal var webViewBridge: WebViewBridge? = null
    /**
     * The lazy binding is inflated from the fragment's context on first access, so it needs an
     * attached context, and every later access returns the same view tree.
     */
    internal val binding: FragmentAlertBinding by lazy { FragmentAlertBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Holds the status last pushed on a visible event; it starts as null and is reset to null when
     * a push is skipped for lack of a user.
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

        // A null bridge marks the first visible event, so the page loads and the observer starts
        // only once.
        if (webViewBridge == null) {
            webViewBridge = WebViewBridgeImpl.create(binding.webView)
            // Uses the first config the flow has replayed; if none has been cached yet, an empty
            // URL is loaded.
            binding.webView.loadUrl(OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.h5Alerts ?: "")
            initObserver()
        }

        // Returns early when there is no bridge or no latest device.
        val curLatestDevice = webViewBridge?.run { DeviceManager.getLatestDevice() } ?: return
        // If true was pushed last time and the status is still true, nothing is sent; if it is now
        // false, the new state is pushed.
        if (curLatestDevice.status == deviceStatus) return
        deviceStatus = curLatestDevice.status

        val bridge = webViewBridge ?: return
        // No push without a logged-in user; deviceStatus is cleared so the next visit pushes.
        val userInfo = AccountManager.getUserInfo() ?: run { deviceStatus = null; return }
        val info = GsonUtils.toJson(DeviceAndUser(userInfo, curLatestDevice))
        bridge.callJS("Hybrid.getNewInfo", info)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initObserver() {
        lifecycleScope.launch {
            // Every emission is pushed, including a null device and a possibly null user.
            DeviceManager.currentDevice.collect {
                val bridge = webViewBridge ?: return@collect
                val info = GsonUtils.toJson(DeviceAndUser(AccountManager.getUserInfo(), it))
                bridge.callJS("Hybrid.getNewInfo", info)

                // Reload the page once the current device is cleared
                runCatching { binding.webView.takeIf { _ -> it == null }?.reload() }
            }
        }
    }

    companion object {
        /**
         * Arguments are set only when key is non-null, with content, which may be null, stored
         * under that key.
         */
        fun newInstance(key: String? = null, content: String? = null): AlertFragment {
            return AlertFragment().also { fragment ->
                key?.let {
                    fragment.arguments = Bundle().apply {
                        putString(key, content)
                    }
                }
            }
        }
    }
}
