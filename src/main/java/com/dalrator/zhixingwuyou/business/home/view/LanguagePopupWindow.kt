/*
 * Shows a popup with three radio choices for the app language: US English, France French and zh-CN
 * Chinese. The button matching MultiLanguages' current app language is checked when the popup is
 * built. Choosing one closes the popup and passes its language tag to changeLanguage.
 * changeLanguage stores and applies the locale, and restarts at LoginActivity when MultiLanguages
 * reports that a restart is needed.
 */
package com.dalrator.zhixingwuyou.business.home.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.blankj.utilcode.util.SizeUtils
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.databinding.ViewLanguageBinding
import com.dalrator.zhixingwuyou.util.DataStoreUtil

import java.util.Locale

import kotlinx.coroutines.runBlocking

class LanguagePopupWindow(val context: Context) : PopupWindow(context) {
    var callback: ((Int) -> Unit)? = null
    val binding: ViewLanguageBinding = ViewLanguageBinding.inflate(LayoutInflater.from(context))

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = SizeUtils.dp2px(10f).toFloat()
        isOutsideTouchable = true
        contentView = binding.root
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Matching is by language tag, so a language other than the three leaves the buttons as
        // the layout set them.
        val languageTag = MultiLanguages.getAppLanguage(context).toLanguageTag()

        if (languageTag == Locale("zh", "CN").toLanguageTag()) {
            binding.rbLanEn.isChecked = false
            binding.rbLanFr.isChecked = false
            binding.rbLanZh.isChecked = true
        } else if (languageTag == Locale.US.toLanguageTag()) {
            binding.rbLanEn.isChecked = true
            binding.rbLanFr.isChecked = false
            binding.rbLanZh.isChecked = false
        } else if (languageTag == Locale.FRANCE.toLanguageTag()) {
            binding.rbLanEn.isChecked = false
            binding.rbLanFr.isChecked = true
            binding.rbLanZh.isChecked = false
        }

        // The listener is attached after the initial checks, so those checks do not count as a
        // user choice.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            dismiss()
            when (checkedId) {

                R.id.rb_lan_en -> {
                    val str = Locale.US.toLanguageTag()
                    changeLanguage(str)
                }

                R.id.rb_lan_fr -> {
                    val languageTag = Locale.FRANCE.toLanguageTag()
                    changeLanguage(languageTag)
                }

                R.id.rb_lan_zh -> {
                    val languageTag = Locale("zh", "CN").toLanguageTag()
                    changeLanguage(languageTag)
                }
            }
        }
    }

    /**
     * Turns the tag back into a Locale, saves it synchronously, then applies it. runCatching
     * catches any exception from these steps, so a failure just skips the steps after it.
     */
    private fun changeLanguage(localeTag: String) {
        runCatching {
            val locale = Locale.forLanguageTag(localeTag)
            runBlocking { DataStoreUtil.saveLanguage(locale) }
            val needRestart = MultiLanguages.setAppLanguage(context, locale)
            Log.d("needRestart", "needRestart: $needRestart")
            if (needRestart) {
                val i = Intent(context, LoginActivity::class.java)
                // CLEAR_TASK together with NEW_TASK finishes the current task's activities, so the
                // app restarts at login in the new language. NEW_TASK also lets a non-activity
                // context start the activity.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            }
        }
    }

}
