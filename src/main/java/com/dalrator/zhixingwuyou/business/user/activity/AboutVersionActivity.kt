/*
 * A settings-style screen that shows the app version and three entries, with no confirm button.
 * The version entry opens the current-version screen, and the service and privacy entries open a
 * web page whose address comes from the config cached in OssConstantManager.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.databinding.ActivityAboutVersionBinding
import com.dalrator.zhixingwuyou.util.launchWebActivity
import com.dalrator.zhixingwuyou.util.throttleClick

class AboutVersionActivity : BaseActivity() {
    override val needConfirmBtn: Boolean = false

    override val defaultTitle: String = StringUtils.getString(R.string.str_abount_version)
    private val binding by lazy { ActivityAboutVersionBinding.inflate(LayoutInflater.from(this)) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The version label is a fixed literal set here and is not read from the installed
        // package.
        binding.viewCheckVersion.setValue("v2.0.4")
        binding.viewCheckVersion.throttleClick {
            startActivity(Intent(this, CurrentVersionActivity::class.java))
        }

        binding.viewService.throttleClick {
            // replayCache.firstOrNull() reads the first config the flow has cached and does not
            // wait for one, so if nothing has been emitted yet, null is passed to
            // launchWebActivity.
            launchWebActivity(
                OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.userAgreement
            )
        }

        binding.viewPrivacy.throttleClick {
            launchWebActivity(
                OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.privacy
            )
        }
    }
}
