/*
 * Full-width message dialog whose title, body and description texts the caller fills in through
 * the three setters after construction. The close icon is the only control wired here, and it just
 * dismisses.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogCommonMsgBinding
import com.dalrator.zhixingwuyou.util.throttleClick

class CommonMsgDialog(context: Context) : DialogView(context) {
    private val context: Context
    var exitCallback: (() -> Unit)? = null
    private val binding: DialogCommonMsgBinding =
        DialogCommonMsgBinding.inflate(LayoutInflater.from(mContext))

    /**
     * Usable right after construction, because binding is declared above the init block and so is
     * initialized before it runs.
     */
    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setMsg(msg: String) {
        binding.tvBody.text = msg
    }

    fun setDes(des: String) {
        binding.tvDes.text = des
    }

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
        binding.ivClose.isEnabled = true
        binding.ivClose.throttleClick {
            disMissDialog()
        }
    }

    private fun initData() {

    }


}
