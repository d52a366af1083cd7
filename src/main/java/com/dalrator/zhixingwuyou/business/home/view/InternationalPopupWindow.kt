/*
 * Shows a popup with two radio choices that switch the network base URL between NetManager's inner
 * and internet constants. The stored choice is read from DataStoreUtil when the popup is built.
 * Picking an option closes the popup, saves the choice as 0 or 1, sets NetManager.base_Url, and
 * reports the same number to callback.
 */
package com.dalrator.zhixingwuyou.business.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.blankj.utilcode.util.SizeUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.databinding.ViewInternetBinding
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil

import kotlinx.coroutines.runBlocking

class InternationalPopupWindow(val context: Context) : PopupWindow(context) {

    var callback: ((Int) -> Unit)? = null

    val binding: ViewInternetBinding = ViewInternetBinding.inflate(LayoutInflater.from(context))

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = SizeUtils.dp2px(10f).toFloat()
        isOutsideTouchable = true
        contentView = binding.root
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // runBlocking holds the constructing thread until the stored value is read; any value
        // other than 0 selects the internet option.
        if (runBlocking { DataStoreUtil.getEarth() } == 0) {
            binding.rbInner.isChecked = true
            binding.rbInternet.isChecked = false
        } else {
            binding.rbInternet.isChecked = true
            binding.rbInner.isChecked = false
        }

        // The listener is attached after the initial checks, so setting the starting state does
        // not save anything or invoke callback.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            dismiss()
            when (checkedId) {
                R.id.rb_inner -> {
                    DataStoreUtil.saveEarth(0)
                    NetManager.base_Url = NetManager.CONST_Base_Url_INNER
                    callback?.invoke(0)
                }

                R.id.rb_internet -> {
                    DataStoreUtil.saveEarth(1)
                    NetManager.base_Url = NetManager.CONST_Base_Url_INTERNET
                    callback?.invoke(1)
                }
            }
        }
    }

}
