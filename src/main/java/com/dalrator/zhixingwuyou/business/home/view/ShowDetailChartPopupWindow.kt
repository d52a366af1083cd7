/*
 * A wrap-content, elevated popup that shows the details of one chart point in one of two modes.
 * showData fills the time and four power rows and hides the soc row, while showSoc fills the time
 * and soc row and hides the four power rows. Because each call sets the visibility of all five
 * value rows, one instance can switch modes between calls with no rows left over.
 */
package com.dalrator.zhixingwuyou.business.home.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import com.blankj.utilcode.util.SizeUtils
import com.dalrator.zhixingwuyou.databinding.ViewDetailChartBinding
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.visible

class ShowDetailChartPopupWindow(val context: Activity?) : PopupWindow(context) {
    val binding: ViewDetailChartBinding =
        ViewDetailChartBinding.inflate(LayoutInflater.from(context))

    init {
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        elevation = SizeUtils.dp2px(10f).toFloat()
        isOutsideTouchable = true
        contentView = binding.root
        // A background drawable is set so that the popup can respond to outside touches, and it is
        // transparent so that the layout in binding.root keeps its own look.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showData(
        time: String,
        pvPower: String,
        loadPower: String,
        batteryPower: String,
        eleNetPower: String
    ) {
        binding.tvTime.text = time
        binding.tvPvPower.text = pvPower
        binding.tvUsePower.text = loadPower
        binding.tvBatteryPower.text = batteryPower
        binding.tvElePowerPower.text = eleNetPower
        // The soc row is hidden before the power rows are shown, so a popup last used by showSoc
        // returns to the full power layout.
        binding.tvSoc.gone()
        binding.tvPvPower.visible()
        binding.tvUsePower.visible()
        binding.tvBatteryPower.visible()
        binding.tvElePowerPower.visible()
    }

    fun showSoc(time: String, soc: String) {
        binding.tvTime.text = time
        binding.tvSoc.text = soc
        binding.tvSoc.visible()
        binding.tvPvPower.gone()
        binding.tvUsePower.gone()
        binding.tvBatteryPower.gone()
        binding.tvElePowerPower.gone()
    }
}
