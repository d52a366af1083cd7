/*
 * Feeds a ViewPager2 with five fixed pages: home, device, control, alert and menu, each titled
 * from a string resource. Each fragment is built lazily on first use, so createFragment returns
 * the same instance for its position.
 */
package com.dalrator.zhixingwuyou.business.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.alert.fragment.AlertFragment
import com.dalrator.zhixingwuyou.business.control.fragment.ControlFragment
import com.dalrator.zhixingwuyou.business.device.fragment.DeviceFragment
import com.dalrator.zhixingwuyou.business.home.fragment.HomeFragment
import com.dalrator.zhixingwuyou.business.menu.fragment.MenuFragment

class MainViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    /**
     * Built on first read, from createFragment or from outside code using this public property;
     * the second factory argument is always empty.
     */
    val homeFragment by lazy {
        HomeFragment.newInstance(StringUtils.getString(R.string.str_home), "")
    }
    val deviceFragment by lazy {
        DeviceFragment.newInstance(StringUtils.getString(R.string.str_device), "")
    }
    val controlFragment by lazy {
        ControlFragment.newInstance(StringUtils.getString(R.string.str_control), "")
    }
    val alertFragment by lazy {
        AlertFragment.newInstance(StringUtils.getString(R.string.str_alert), "")
    }
    val menuFragment by lazy {
        MenuFragment.newInstance(StringUtils.getString(R.string.str_menu), "")
    }

    /**
     * Must stay in step with createFragment, which maps positions 0 to 3 explicitly.
     */
    override fun getItemCount(): Int {
        return 5
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> homeFragment
            1 -> deviceFragment
            2 -> controlFragment
            3 -> alertFragment
            else -> menuFragment
        }
    }
}
