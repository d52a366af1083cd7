/*
 * Prompts for a password in a full-width dialog that ignores outside touches. All wiring is done
 * in initData, which init calls last. Sure is usable only while the field has text and passes that
 * text to sureCallback, leaving dismissal to the caller. Cancel closes the dialog.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogVerifyPwdBinding
import com.dalrator.zhixingwuyou.util.throttleClick

class VerifyPwdDialog(context: Context) : DialogView(context) {
    private var context: Context
    private var binding:DialogVerifyPwdBinding

    init {
        this.context = context
        binding = DialogVerifyPwdBinding.inflate(LayoutInflater.from(mContext))
        setView(binding.root)
        initDialog()
        setFullWidth(true)
        setCanceledOnTouchOutside(false)
        initListener()
        initView()
        initData()
    }

    /**
     * Read when Sure is clicked, so it may be set after construction.
     */
    var sureCallback: ((String)->Unit)? = null

    private fun initData() {
        binding.tvCancel.isEnabled = true
        binding.viewPwd.textCallback = {
            if (it.toString().isEmpty()) {
                binding.tvSure.isEnabled = false
                binding.tvSure.alpha = 0.3f
            } else {
                binding.tvSure.isEnabled = true
                binding.tvSure.alpha = 1f
            }
        }
        binding.tvCancel.throttleClick {
            disMissDialog()
        }

        binding.tvSure.throttleClick{
            sureCallback?.invoke(binding.viewPwd.getText().toString())
        }
    }

    private fun initListener() {

    }

    private fun initView(){

    }

}
