/*
 * A help center with three entries: the user manual and the contact page open as web pages, and
 * the video entry opens the tutorial video list.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView
import com.dalrator.zhixingwuyou.util.launchWebActivity
import com.dalrator.zhixingwuyou.util.throttleClick

/**
 * 帮助中心：用户手册、视频教程、联系服务商
 */
class HelpCenterActivity : BaseActivity() {

    override val defaultTitle: String = StringUtils.getString(R.string.str_help_center)
    override val needConfirmBtn: Boolean = false

    /**
     * The entries are looked up directly from the layout, without view binding, and their click
     * handlers are set here in onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helper_center)
        // The page URLs come from the cached base config; before it has arrived they are null and
        // launchWebActivity opens nothing.
        findViewById<SimpleTxtItemView>(R.id.view_user_book).throttleClick {
            // replayCache.firstOrNull() reads the first cached config value without suspending, so
            // a tap never waits for the config to load.
            launchWebActivity(OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.manual)
        }
        findViewById<SimpleTxtItemView>(R.id.view_video).throttleClick {
            // The video list is loaded from the server by VideoTeachActivity itself; nothing is
            // passed to it.
            startActivity(Intent(this, VideoTeachActivity::class.java))
        }
        findViewById<SimpleTxtItemView>(R.id.view_contact_us).throttleClick {
            launchWebActivity(OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.contactVendor)
        }
    }
}
