/*
 * Asks for a password before unregistering, in a full-width dialog. Sure is enabled only while the
 * password field holds text, and tapping it passes that text to sureCallback without closing the
 * dialog. Cancel or a touch outside closes it.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogUnregisterBinding
import com.dalrator.zhixingwuyou.util.throttleClick

class UnRegisterDialog(context: Context) : DialogView(context) {
    private var context: Context
    private var binding: DialogUnregisterBinding

    init {
        this.context = context
        binding = DialogUnregisterBinding.inflate(LayoutInflater.from(mContext))
        setView(binding.root)
        initDialog()
        setFullWidth(true)
        setCanceledOnTouchOutside(true)
        initListener()
        initView()
    }

    /**
     * Read at click time, so callers can assign it after construction.
     */
    var sureCallback: ((String) -> Unit)? = null

    private fun initView() {
        // Runs on each text change; an empty field disables Sure and dims it to 30% opacity.
        binding.viewPwd.textCallback = {
            if (it.toString().isNullOrEmpty()) {
                binding.tvSure.isEnabled = false
                binding.tvSure.alpha = 0.3f
            } else {
                binding.tvSure.isEnabled = true
                binding.tvSure.alpha = 1f
            }
        }
        binding.tvSure.throttleClick {
            // The dialog stays open here; closing it is up to the callback's owner.
            sureCallback?.invoke(binding.viewPwd.getText().toString())
        }
        binding.tvCancel.isEnabled = true
        binding.tvCancel.throttleClick {
            disMissDialog()
        }
    }

    private fun initListener() {

    }

}
