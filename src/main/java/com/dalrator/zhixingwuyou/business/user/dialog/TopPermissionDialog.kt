/*
 * Shows a full-width dialog pinned to the top of the screen, with 16dp side padding, that stays
 * open on outside touches. The init block inflates the binding, gives its root to the base dialog
 * and initializes it before changing the window. setMsg fills in the title and message afterwards.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import com.blankj.utilcode.util.SizeUtils
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogTopPermissionBinding
import com.dalrator.zhixingwuyou.util.notBlankCallback

class TopPermissionDialog(context: Context) : DialogView(context) {
    private var context: Context
    private lateinit var binding: DialogTopPermissionBinding

    /**
     * 左内边距（默认16dp）
     */
    override fun getLeftPadding(): Int {
        return leftPadding
    }

    /**
     * Returned by getLeftPadding(); dp2px turns 16dp into pixels for the device's screen density.
     */
    private val leftPadding: Int = SizeUtils.dp2px(16f)

    /**
     * 右内边距（默认16dp）
     */
    override fun getRightPadding(): Int {
        return rightPadding
    }

    private val rightPadding: Int = SizeUtils.dp2px(16f)

    var sureCallback: (() -> Unit)? = null

    init {
        this.context = context
        binding = DialogTopPermissionBinding.inflate(LayoutInflater.from(mContext))
        setView(binding.root)
        initDialog()
        // Must come after initDialog(); each !! throws if mDialog or its window is still null.
        mDialog!!.window!!.setGravity(Gravity.TOP)// 顶部显示布局
        setFullWidth(true)
        setCanceledOnTouchOutside(false)
    }

    fun setMsg(title: String = "", msg: String = "") {
        title.notBlankCallback {
            // post queues the text change on the view's UI thread, so setMsg can be called from
            // another thread.
            binding.tvTitle.post {
                binding.tvTitle.text = title
            }
        }
        msg.notBlankCallback {
            binding.tvMsg.post {
                binding.tvMsg.text = msg
            }

        }
    }
}
