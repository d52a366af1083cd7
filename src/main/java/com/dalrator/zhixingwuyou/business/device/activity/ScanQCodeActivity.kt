/*
 * Scans a device QR code, either live from the camera or from an image picked in the album, parses
 * its text as JSON into a ScanDecryptResult and sends its sn, v, key and iv to DeviceVM as a
 * decrypt action. Both input paths check and raise decryptStatus before sending, and initObserver
 * lowers it when the view model emits ResultScanDecrypt. On success the decrypted data goes back
 * to the caller as JSON and the activity finishes; on failure camera analysis resumes.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.util.CodeUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.device.bean.ScanDecryptResult
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.device.vm.DeviceVM
import com.dalrator.zhixingwuyou.business.view.ScanView
import com.dalrator.zhixingwuyou.databinding.ActivityScanQCodeBinding
import com.dalrator.zhixingwuyou.util.AlbumUtil
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ScanQCodeActivity: BarcodeCameraScanActivity() {

    private val binding: ActivityScanQCodeBinding by lazy {
        ActivityScanQCodeBinding.inflate(LayoutInflater.from(this))
    }
    private val mDeviceVM by lazy {
        ViewModelProvider(this)[DeviceVM::class.java]
    }

    // Set while a decrypt request is pending, so further scans are ignored
    private val decryptStatus = AtomicBoolean(false)
    /**
     * Name of the extra that carries the decrypt result back, read from the starting intent's
     * INTENT_COMMON_KEY_PREFIX extra, so the caller reads the result under the name it passed in.
     */
    private val resultIntentKey by lazy {
        intent.getStringExtra("INTENT_COMMON_KEY_PREFIX")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_q_code
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(android.R.color.transparent));
        BarUtils.setStatusBarLightMode(this, true);

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started. The picked image URI becomes a file path, which is decoded as a
        // barcode. A decode failure shows a toast, while decoded text that does not parse as JSON
        // is dropped without a message.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result?.data?.data?.let {
                val imagePath = AlbumUtil.getImagePath(this, it)
                if(!imagePath.isNullOrEmpty()) {
                    val ocrResult = CodeUtils.parseCode(imagePath)
                    if(!ocrResult.isNullOrEmpty()) {
                        if(!decryptStatus.get()) {
                            val result: ScanDecryptResult? =
                                runCatching { GsonUtils.fromJson(ocrResult, ScanDecryptResult::class.java) }.getOrNull()
                            if(result !=null) {
                                decryptStatus.set(true)
                                mDeviceVM.sendUiIntent(
                                    DeviceAction.ActionScanDecrypt(result.sn ,result.v ,result.key,result.iv)
                                )
                            }
                        }
                    } else {
                        toast(StringUtils.getString(R.string.str_ocr_fail))
                    }
                }
            }
        }

        findViewById<View>(R.id.iv_back).throttleClick { finish() }
        findViewById<ScanView>(R.id.scanView).setScanBarImage(R.mipmap.ic_scan_code)

        findViewById<View>(R.id.view_to_album).throttleClick {
            AlbumUtil.toPicture(this, launcher,
                StringUtils.getString(R.string.str_title_album_permission_tip),
                StringUtils.getString(R.string.str_body_album_permission_tip_scan))
        }

        initObserver()
    }

    /**
     * Receives the decoded barcode from the scanning base class. Text that does not parse as a
     * ScanDecryptResult re-enables analysis, and a parsed one starts decryption.
     */
    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        if(decryptStatus.get()) return

        val sResult: ScanDecryptResult? =
            runCatching { GsonUtils.fromJson(result.result?.text, ScanDecryptResult::class.java) }.getOrNull()
        if(sResult == null ) {
            // Not a device code, keep analyzing frames
            cameraScan.setAnalyzeImage(true)
            return
        }

        // The flag is raised before the request is sent, so frames decoded while the view model
        // works return early at the check above.
        decryptStatus.set(true)
        mDeviceVM.sendUiIntent(
            DeviceAction.ActionScanDecrypt(sResult.sn , sResult.v,sResult.key,sResult.iv)
        )
    }


    /**
     * Collects DeviceVM's state only while the activity is at least started, because
     * flowWithLifecycle pauses collection below that. States other than ResultScanDecrypt are
     * ignored.
     */
    private fun initObserver() {
        lifecycleScope.launch {
            mDeviceVM.uiStateFlow
                .flowWithLifecycle(lifecycle)
                .flowOn(Dispatchers.Main)
                .collect {
                    when(it) {
                        is DeviceResultState.ResultScanDecrypt -> {
                            // Cleared on every decrypt result, success or failure, so the next
                            // scan or album pick is accepted.
                            decryptStatus.set(false)
                            // The first component is the response code and the third the decrypted
                            // data; the second is unused here.
                            val (code, _, result) = it
                            if(code.isSuccess()) {
                                // Analysis is stopped on success only. After a failure the camera
                                // is re-armed, as the base class paused it for this result.
                                cameraScan.setAnalyzeImage(false)

                                val intent = Intent()
                                // The data is serialised to JSON with Gson and placed under the
                                // caller-supplied key, then returned with RESULT_OK.
                                intent.putExtra(resultIntentKey, GsonUtils.toJson(result))
                                setResult(RESULT_OK, intent)

                                finish()
                            } else {
                                cameraScan.setAnalyzeImage(true)
                            }
                        }
                        else -> {}
                    }
                }

        }
    }
}
