/*
 * Shows a searchable country list and returns the tapped Country to the calling screen as an
 * activity result. The full list is loaded once into countryList. A DataStore flag can remove the
 * "+86" entry from it on the main thread, and the list is then handed to the adapter. Search text
 * filters countryList into a new list for the adapter. The side letter bar scrolls to the first
 * matching item among whatever the adapter currently shows, so during a search it jumps within the
 * filtered results.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.business.commom.adapter.CountryListAdapter
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.business.view.ItemDecorationProvider
import com.dalrator.zhixingwuyou.databinding.ActivitySelectCountryBinding
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * @title 选择国家
 */
class SelectCountryActivity : BaseActivity() {
    
    override val showTitleView = true
    override val defaultTitle: String = StringUtils.getString(R.string.str_select_country)
    override val needConfirmBtn = false
    
    companion object {
        /**
         * Extra key under which the chosen Country is put in the result Intent.
         */
        const val KEY_INTENT_SELECTED_COUNTRY = "KEY_INTENT_SELECTED_COUNTRY"
    }
    
    /**
     * Lazy, so setContentView in onCreate inflates the same binding instance that initView later
     * reads.
     */
    private val binding: ActivitySelectCountryBinding by lazy<ActivitySelectCountryBinding> {
        ActivitySelectCountryBinding.inflate(
            LayoutInflater.from(this)
        )
    }
    
    /** ViewModel */
    private val mViewModel: AccountVM by lazy { ViewModelProvider(this).get(AccountVM::class.java) }
    
    /** list */
    internal val countryList: ArrayList<Country> by lazy {
        // CountryDataManager returns an ArrayList; removeIf later mutates it.
        CountryDataManager.getCountryList(this)
    }
    
    /** adapter */
    internal val countryAdapter: CountryListAdapter by lazy { CountryListAdapter() }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
    
    override fun initData() {
        // 获取isEaePage值，判断是否移除+86
        lifecycleScope.launch(Dispatchers.IO) {
            // runBlocking holds this IO thread until getEarth returns. Only a value of 1 after
            // toInt removes the "+86" entry.
            val isEaePage = runBlocking { DataStoreUtil.getEarth() }.toInt()
            withContext(Dispatchers.Main) {
                // This mutates countryList itself, on the main thread where the search filter
                // reads it, so the filter and the empty-keyword reset work on the trimmed list.
                countryList.removeIf { (isEaePage == 1 && it.code == "+86") }
                // The adapter gets the same list instance that countryList holds, which the
                // empty-keyword reset relies on.
                countryAdapter.submitList(countryList)
            }
        }
    }
    
    override fun initView() {
        countryAdapter.setOnDebouncedItemClick { adapter, view, position ->
            val item = countryAdapter.getItem(position) ?: return@setOnDebouncedItemClick
            val intent = Intent()
            intent.putExtra(KEY_INTENT_SELECTED_COUNTRY, item)
            // The result is RESULT_OK with the Country extra, and finish() hands it back to the
            // caller.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        
        // recyclerView
        val divider = ItemDecorationProvider.horizontalProvider(this)
        binding.rvCountry.apply {
            adapter = countryAdapter
            addItemDecoration(divider)
        }
        
        // 清空关键字
        binding.ivClear.throttleClick {
            // Clearing the text fires afterTextChanged with an empty keyword, which hides the
            // clear icon and restores the full list.
            binding.etSearch.setText("")
        }
        
        // 搜索功能
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                // The keyword is lowercased and compared to lowercased fields, so matching is a
                // case-insensitive substring test. For example, "86" matches code "+86".
                val keyword = s?.toString()?.lowercase()
                if (keyword.isNullOrEmpty()) {
                    binding.ivClear.invisible()
                    // Equal sizes are taken to mean the adapter already shows the full list, so
                    // nothing is resubmitted.
                    if (countryList.size != countryAdapter.itemCount) {
                        countryAdapter.submitList(countryList)
                    }
                    return
                }
                binding.ivClear.visible()
                val filterCountryList =
                    countryList.filter {
                        it.region.lowercase().contains(keyword) || it.abbr.lowercase().contains(
                            keyword
                        ) || it.code.lowercase().contains(keyword)
                    }
                // filter returns a new list, so countryList keeps every entry for later searches
                // and resets.
                countryAdapter.submitList(filterCountryList)
            }
        })
        
        // 右侧字母索引栏-移动recyclerView的位置
        binding.quickSideBarTipsView.setOnQuickSideBarTouchListener(object :
            OnQuickSideBarTouchListener {
            override fun onLetterChanged(letter: String?, position: Int, y: Float) {
                if (letter == null) return
                Log.d("quickSideBarTipsView", "le: $letter")
                // runCatching swallows any exception from the block, including a failed cast of
                // the layout manager, so a bad touch never crashes the screen.
                runCatching {
                    // The letter "0" scrolls straight to the top item.
                    if (letter == "0") {
                        (binding.rvCountry.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            0,
                            0
                        )
                        return@runCatching
                    }
                    // A country matches if its region starts with the letter or its initial equals
                    // the letter, both ignoring case. For "B", the first item whose region starts
                    // with "b" or whose initial is "B" is chosen.
                    val firstCountry = countryAdapter.items.firstOrNull { country ->
                        country.region.lowercase().startsWith(
                            letter.lowercase()
                        ) || letter.lowercase() == country.initial.lowercase()
                    }
                    if (firstCountry != null) {
                        // The offset of 0 places the matched item at the very top of the list.
                        val index = countryAdapter.items.indexOf(firstCountry)
                        (binding.rvCountry.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            index,
                            0
                        )
                    }
                }
            }
            
            override fun onLetterTouching(touching: Boolean) {
                Log.d("quickSideBarTipsView", "touching: $touching")
            }
        })
        // Touching the list clears the side bar's selection. Returning false leaves the touch
        // unconsumed, so the list still scrolls normally.
        binding.rvCountry.setOnTouchListener { v, event ->
            binding.quickSideBarTipsView.cancelSelected()
            false
        }
    }
    
}
