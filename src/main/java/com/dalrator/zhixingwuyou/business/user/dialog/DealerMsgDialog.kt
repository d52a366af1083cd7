/*
 * Configurable full-width message dialog built on the repeat-add layout, where each setMsg call
 * decides which texts and buttons appear. Until setMsg is called, the confirm button only
 * dismisses, as bound in initView. A non-blank sureBtnMsg rebinds it so the given callback runs
 * first and the dialog then closes.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogRepeatAddBinding
import com.dalrator.zhixingwuyou.util.blankCallback
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.notBlankCallback
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible

class DealerMsgDialog(context: Context) : DialogView(context) {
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

    /**
     * 各参数为空时隐藏对应控件，否则显示并设置文字
     */
    fun setMsg(
        title: String = "",
        msg: String = "",
        des: String = "",
        sureBtnMsg: String = "",
        cancelBtnMsg: String = "",
        sureCallback: (() -> Unit)? = null
    ) {
        // Parameters do not map to views by name: msg fills tvDes and des fills tvDes2. With the
        // defaults, setMsg(title = "A") shows only the title and hides both descriptions and both
        // buttons.
        title.blankCallback {
            binding.tvTitle.gone()
        }.notBlankCallback {
            binding.tvTitle.visible()
            binding.tvTitle.text = it
        }
        msg.blankCallback {
            binding.tvDes.gone()
        }.notBlankCallback {
            binding.tvDes.visible()
            binding.tvDes.text = it
        }
        des.blankCallback {
            binding.tvDes2.gone()
        }.notBlankCallback {
            binding.tvDes2.visible()
            binding.tvDes2.text = it
        }
        // When sureBtnMsg is blank the button is hidden, so the dismiss-only binding from initView
        // can no longer be tapped.
        sureBtnMsg.blankCallback {
            binding.tvSure.gone()
        }.notBlankCallback {
            binding.tvSure.visible()
            binding.tvSure.text = it
            binding.tvSure.throttleClick {
                sureCallback?.invoke()
                disMissDialog()
            }
        }
        cancelBtnMsg.blankCallback {
            binding.tvCancel.gone()
        }.notBlankCallback {
            binding.tvCancel.visible()
            binding.tvCancel.text = it
            binding.tvCancel.throttleClick { disMissDialog() }
        }
    }

    private fun initView() {
        binding.tvSure.isEnabled = true
        binding.tvSure.throttleClick {
            disMissDialog()
        }
    }


    private fun initData() {

    }


}
