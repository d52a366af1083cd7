/*
 * A small wrap-content popup that shows one text value above a triangle pointer, and the
 * triangle's horizontal offset can be adjusted after the popup is built.
 */
package com.dalrator.zhixingwuyou.business.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import com.blankj.utilcode.util.SizeUtils
import com.dalrator.zhixingwuyou.databinding.ViewTipBinding

class TipPopupWindow(val context: Context) : PopupWindow(context) {
    val binding: ViewTipBinding = ViewTipBinding.inflate(LayoutInflater.from(context))

    init {
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        elevation = SizeUtils.dp2px(10f).toFloat()
        isOutsideTouchable = true
        contentView = binding.root
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showData(value: String) {
        binding.tvValue.text = value
    }

    fun setTrangleMarginEnd(dp: Float) {
        // The dp argument is added as is to 16 dp converted to pixels, so on a 3x-density screen
        // dp = 10 gives 48 + 10 = 58 px as the spacer width.
        binding.viewSpaceAngle.layoutParams.width = (SizeUtils.dp2px(16f) + dp).toInt()
    }
}
