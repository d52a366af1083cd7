/*
 * Shows a web page and sends the current device and user, as DeviceAndUser JSON, to the page's
 * Hybrid.getNewInfo function. The first onVisible creates the bridge, loads the page and starts
 * the device observer, in that order. Later calls to onVisible send data only when the latest
 * device's status differs from the last one sent. The observer sends data on every currentDevice
 * emission.
 */
package com.dalrator.zhixingwuyou.business.control.fragment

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
import com.dalrator.zhixingwuyou.databinding.FragmentControlBinding
import kotlinx.coroutines.launch

class ControlFragment : VisibilityFragment() {

    private val binding: FragmentControlBinding by lazy { FragmentControlBinding.inflate(LayoutInflater.from(context)) }
    private var webViewBridge: WebViewBridge? = null
    /**
     * This is the last status sent by onVisible. Null means nothing was sent, so the next
     * onVisible sends.
     */
    private var deviceStatus: Boolean? = null

    companion object {
        fun newInstance(key: String? = null, content: String? = null): ControlFragment {
            return ControlFragment().apply {
                // Arguments are set only when a key is given, and a null content is stored under
                // that key.
                if (key != null) arguments = Bundle().apply {
                    putString(key, content)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onVisible() {
        super.onVisible()

        if (webViewBridge == null) {
            webViewBridge = WebViewBridgeImpl.create(binding.webView)
            binding.webView.loadUrl(OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.h5Control.orEmpty())
            initObserver()
        }

        val webViewBridge = webViewBridge ?: return
        val device = DeviceManager.getLatestDevice() ?: return
        if (device.status == deviceStatus) return
        deviceStatus = device.status
        // deviceStatus is already updated here, so a missing user clears it for the next visit.
        val userInfo = AccountManager.getUserInfo() ?: run { deviceStatus = null; return }
        val json = GsonUtils.toJson(DeviceAndUser(userInfo, device))
        webViewBridge.callJS("Hybrid.getNewInfo", json)
    }

    private fun initObserver() {
        lifecycleScope.launch {
            DeviceManager.currentDevice.collect {
                val json = GsonUtils.toJson(DeviceAndUser(AccountManager.getUserInfo(), it))
                webViewBridge!!.callJS("Hybrid.getNewInfo", json)
                // A null device also reloads the page, and runCatching discards any failure from
                // the reload.
                if (it == null) runCatching { binding.webView.reload() }
            }
        }
    }

}
