/*
 * Hosts the main screen: a ViewPager2 filled by MainViewPagerAdapter, whose page is changed only
 * by the bottom menu. Five menu items map to pages 0 to 4, so the menu order and the adapter's
 * page order must stay aligned.
 */
package com.dalrator.zhixingwuyou.business.home.activity

import android.os.Bundle
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.business.home.adapter.MainViewPagerAdapter
import com.dalrator.zhixingwuyou.databinding.ActivityMainBinding

class MainActivity : BaseActivity() {


    private val binding by lazy { ActivityMainBinding.inflate(LayoutInflater.from(this)) }

    override val showTitleView: Boolean
        get() = false


    override val isLightMode: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        val adapter = MainViewPagerAdapter(this)

        // With swiping turned off, the pager changes only through the menu, so the selected menu
        // item and the visible page cannot drift apart.
        binding.viewPager.isUserInputEnabled = false
        // A limit of 5 on each side covers every index from 0 to 4, so pages the menu has shown
        // stay attached instead of being rebuilt on each switch.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.adapter = adapter


        binding.bottomMenuView.setOnItemSelectedListener { item ->
            when (item.itemId) {

                R.id.item_home -> {
                    // Passing false jumps to the page without a scroll animation.
                    binding.viewPager.setCurrentItem(0, false)
                }
                R.id.item_device -> {
                    binding.viewPager.setCurrentItem(1, false)
                }
                R.id.item_control -> {
                    binding.viewPager.setCurrentItem(2, false)
                }
                R.id.item_alert -> {
                    binding.viewPager.setCurrentItem(3, false)
                }
                R.id.item_menu -> {
                    binding.viewPager.setCurrentItem(4, false)
                }
            }
            // Returning true marks the tapped item as selected. An unmatched id also returns true
            // but leaves the page unchanged.
            true
        }
    }

    override fun initData() {

    }


    override fun initObserver() {

    }
}
