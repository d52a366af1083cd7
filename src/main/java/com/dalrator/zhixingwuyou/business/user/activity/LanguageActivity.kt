/*
 * Shows a language picker made of an auto row that follows the system and the shared list from
 * LanguageDataManager. Which entry is marked depends on whether DataStoreUtil holds a stored
 * language and on the app locale now active. Picking an option saves it through DataStoreUtil in a
 * coroutine that is not awaited and applies it through MultiLanguages. When MultiLanguages reports
 * a restart is needed, MainActivity is relaunched in a fresh task, and this page then closes.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.business.commom.adapter.LanguageAdapter
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.view.ItemDecorationProvider
import com.dalrator.zhixingwuyou.databinding.ActivityLanguageBinding
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.LanguageDataManager
import com.dalrator.zhixingwuyou.util.throttleClick
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Locale

/**
 * desc 多语言设置页面
 */
class LanguageActivity : BaseActivity() {

    companion object {
        /**
         * Key saved through DataStoreUtil in place of a language tag when the auto row is chosen.
         */
        const val KEY_FROM_SYSTEM_LANGUAGE = "auto"
    }

    override val defaultTitle: String = StringUtils.getString(R.string.str_language)
    override var needConfirmBtn: Boolean = false

    private val mAdapter by lazy {
        LanguageAdapter()
    }

    private val systemLanguage = SimpleText(StringUtils.getString(R.string.str_auto_language), KEY_FROM_SYSTEM_LANGUAGE)

    private val binding by lazy { ActivityLanguageBinding.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.rvLanguage.adapter = mAdapter
        binding.rvLanguage.addItemDecoration(ItemDecorationProvider.horizontalProvider(this))
        // runBlocking holds the thread until the stored value is read, so the marks set below
        // reflect it before the list is submitted.
        val language = runBlocking {
            DataStoreUtil.getLanguage()
        }
        // With no stored language, only the auto row gets its check icon.
        if (language == null) {
            binding.viewAuto.showRightIcon(true)
        } else {
            binding.viewAuto.showRightIcon(false)
            val appLanguage = MultiLanguages.getAppLanguage(this)
            // The flags live on the items of the shared LanguageDataManager list, so every item is
            // reset here. For example, an app locale tagged zh-CN checks only the item whose key
            // is exactly "zh-CN".
            for (i in LanguageDataManager.languageList) {
                if (appLanguage.toLanguageTag() == i.key) i.isChecked = true
                else i.isChecked = false
            }
        }
        mAdapter.submitList(LanguageDataManager.languageList)
        binding.viewAuto.throttleClick {
            binding.viewAuto.showRightIcon(true)
            for (i in LanguageDataManager.languageList) {
                i.isChecked = false
            }
            // The whole list is redrawn because any item's flag may have changed.
            mAdapter.notifyDataSetChanged()
            // Saving is launched without waiting, so the steps below run at once.
            lifecycleScope.launch {
                DataStoreUtil.saveLanguage(KEY_FROM_SYSTEM_LANGUAGE)
            }
            val needRestart = MultiLanguages.clearAppLanguage(this)
            Log.d("needRestart", "needRestart: $needRestart")
            // NEW_TASK together with CLEAR_TASK drops every existing activity, so MainActivity
            // starts again with the new language setting.
            if (needRestart) {
                val intent = Intent(this, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent)
            }
            finish()
        }
        mAdapter.setOnDebouncedItemClick { _, _, position ->
            kotlin.runCatching {
                val item = mAdapter.getItem(position)
                val locale = Locale.forLanguageTag(item?.key)
                lifecycleScope.launch {
                    DataStoreUtil.saveLanguage(locale)
                }
                // This follows the same save, apply, restart and close path as the auto row, but
                // uses the chosen locale.
                val needRestart = MultiLanguages.setAppLanguage(this@LanguageActivity, locale)
                Log.d("needRestart", "needRestart: $needRestart")
                if (needRestart) {
                    val intent = Intent(this, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intent)
                }
                finish()
            }
        }
    }
}
