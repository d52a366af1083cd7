/*
 * Lets the user choose a registration type. Tapping the owner view opens RegisterActivity and
 * tapping the dealer view opens DealerRegisterActivity, both through throttled clicks. Right after
 * starting the chosen screen this page finishes, so it is not left behind that screen on the back
 * stack.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.databinding.ActivityPreRegisterBinding
import com.dalrator.zhixingwuyou.util.throttleClick

/**
 * desc 注册
 */
class PreRegisterActivity : BaseActivity() {

    override var needConfirmBtn: Boolean = false
    override var needConfirmIcon: Boolean = false

    private val layoutBinding by lazy { ActivityPreRegisterBinding.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutBinding.root)
        layoutBinding.viewOwner.throttleClick {
            startActivity(Intent(this, RegisterActivity::class.java))
            finish()
        }
        layoutBinding.viewDealer.throttleClick {
            startActivity(Intent(this, DealerRegisterActivity::class.java))
            finish()
        }
    }

}
