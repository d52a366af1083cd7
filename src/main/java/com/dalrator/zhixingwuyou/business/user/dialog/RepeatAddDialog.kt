/*
 * Fixed full-width notice on the repeat-add layout. The cancel button and second description are
 * hidden, leaving one confirm button that only dismisses. It exposes no setters, so the texts
 * shown are whatever the layout defines.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogRepeatAddBinding
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.throttleClick

class RepeatAddDialog(context: Context) : DialogView(context) {
    private val context: Context

    private val binding: DialogRepeatAddBinding =
        DialogRepeatAddBinding.inflate(LayoutInflater.from(mContext))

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
            disMissDialog()
        }
        // These views are hidden once at construction, and nothing in this class shows them again.
        binding.tvCancel.gone()
        binding.tvDes2.gone()
    }

    private fun initData() {

    }


}
