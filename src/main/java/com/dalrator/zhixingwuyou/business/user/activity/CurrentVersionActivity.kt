/*
 * Shows the app's version name from the build config, keeps the update section hidden, and offers
 * a cancel button that closes the screen.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.BuildConfig
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.databinding.ActivityCurrentVersionBinding
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.throttleClick

/**
 * 当前版本
 */
class CurrentVersionActivity : BaseActivity() {

    /**
     * Resolved once when the activity object is created, unlike titles that depend on state.
     */
    override val defaultTitle: String = StringUtils.getString(R.string.str_current_version)
    override val needConfirmBtn: Boolean = false

    private val binding: ActivityCurrentVersionBinding by lazy {
        ActivityCurrentVersionBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        // Joins the localized label with the build's version name. For example, a version name of
        // 1.2.0 shows as the label followed by ": v1.2.0".
        binding.tvCurrentVersion.text = "${StringUtils.getString(R.string.str_current_version)}: v${BuildConfig.VERSION_NAME}"
        // The API offers no update check, so the update group is never shown.
        binding.viewUpdate.gone()
        binding.tvCancel.throttleClick {
            finish()
        }
    }
}
