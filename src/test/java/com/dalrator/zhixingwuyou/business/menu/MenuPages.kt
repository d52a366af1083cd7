package com.dalrator.zhixingwuyou.business.menu

import android.webkit.WebView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.WebActivity
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.loggedIn
import org.robolectric.Shadows.shadowOf
import standin.harness.Seed

/** The steps the menu's page tests share: the main screen on its menu tab, and the page a tap opens. */
object MenuPages {
    /** A fresh owner with one device, started from the launcher, on the menu tab. */
    fun menuTab(): MainActivity {
        loggedIn(Seed.account(devices = 1))
        AppDriver.start(LaunchActivity::class.java)
        val main = AppDriver.next() as MainActivity
        // Switches the main screen to its menu tab.
        AppDriver.tap(main.findViewById(R.id.item_menu))
        return main
    }

    /** The address that the web screen opened next loads. */
    fun openedPage(): String {
        val web = AppDriver.next() as WebActivity
        // Only the last load counts, so a page that redirects is seen at its final address.
        return shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }
}
