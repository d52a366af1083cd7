/*
 * Full-width logout confirmation: confirm invokes exitCallback and then dismisses, cancel only
 * dismisses, and tapping outside does not close it. The caller assigns exitCallback after
 * construction. The click handler reads it at tap time, so a late assignment still takes effect.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogExitLoginBinding
import com.dalrator.zhixingwuyou.util.throttleClick

class ExitLoginDialog(context: Context) : DialogView(context) {
    private val context: Context
    var exitCallback: (() -> Unit)? = null
    private val binding: DialogExitLoginBinding =
        DialogExitLoginBinding.inflate(LayoutInflater.from(mContext))

    init {
        this.context = context
        setView(binding.root)
        initDialog()
        setFullWidth(true)
        setCanceledOnTouchOutside(false)
        initData()
        initView()
    }

    private fun initView() {
        binding.tvSure.isEnabled = true
        binding.tvSure.throttleClick {
            // A null callback is skipped, which leaves a plain dismiss.
            exitCallback?.invoke()
            disMissDialog()
        }
        binding.tvCancel.isEnabled = true
        binding.tvCancel.throttleClick {
            disMissDialog()
        }
    }

    private fun initData() {

    }

}
