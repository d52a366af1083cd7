/*
 * Builds a bottom-anchored, full-width consent sheet whose description text links to the user
 * agreement and privacy policy, and whose confirm button reports acceptance. Everything is wired
 * in the init block. The inflated binding becomes the dialog view, then the dialog is created,
 * positioned and styled, and last the clickable spans and buttons are bound. The link URLs are
 * read from the latest cached base configuration each time a link is tapped, not when the dialog
 * is built. Close and cancel only dismiss; confirm runs sureCallback first and then dismisses.
 */
package com.dalrator.zhixingwuyou.business.user.dialog

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogPrivaryBottomBinding
import com.dalrator.zhixingwuyou.util.launchWebActivity
import com.dalrator.zhixingwuyou.util.throttleClick

class BottomPrivaryDialog(context: Context) : DialogView(context) {
    private val context: Context
    var sureCallback: (() -> Unit)? = null
    private val binding: DialogPrivaryBottomBinding =
        DialogPrivaryBottomBinding.inflate(LayoutInflater.from(mContext))
    /**
     * Both paddings stay 0 in this class and reach the base class through the two overrides below.
     */
    private var leftPadding: Int = 0
    private var rightPadding: Int = 0
    override fun getLeftPadding(): Int {
        return leftPadding
    }

    override fun getRightPadding(): Int {
        return rightPadding
    }

    init {
        this.context = context
        setView(binding.root)
        initDialog()
        // Needs initDialog to have run first; the double !! throws if the dialog or its window is
        // still null.
        mDialog!!.window!!.setGravity(Gravity.BOTTOM)
        setFullWidth(true)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        binding.ivClose.throttleClick {
            disMissDialog()
        }

        // Without LinkMovementMethod the click spans below receive no taps; the transparent
        // highlight hides the tap background.
        binding.tvDes.movementMethod = LinkMovementMethod.getInstance()
        binding.tvDes.highlightColor = Color.TRANSPARENT
        SpanUtils
            .with(binding.tvDes)
            .append(StringUtils.getString(R.string.str_read_and_agree2))
            .append(StringUtils.getString(R.string.str_service_info))
            .setClickSpan(ColorUtils.getColor(R.color.color_136FD1), false) {
                val serverAgreementLink =
                    OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.userAgreement
                Log.d("Register", "服务协议 url: $serverAgreementLink")
                context.launchWebActivity(serverAgreementLink)
            }
            .append(StringUtils.getString(R.string.str_and))
            .append(StringUtils.getString(R.string.str_privary))
            .setClickSpan(ColorUtils.getColor(R.color.color_136FD1), false) {
                val url = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.privacy
                context.launchWebActivity(url)
            }
            .create()

        binding.tvCancel.throttleClick {
            disMissDialog()
        }
        binding.tvSure.isEnabled = true
        binding.tvSure.throttleClick {
            // The callback runs before dismissal, and a null callback still lets the dialog close.
            sureCallback?.invoke()
            disMissDialog()
        }
    }
}
