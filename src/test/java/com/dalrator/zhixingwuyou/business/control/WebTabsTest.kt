/*
 * Logs in an account with one device, starts at the launch screen and visits the device, control
 * and alert tabs in turn on the same main activity. For each tab it taps the bottom item, finds
 * the web view inside that tab's fragment, and waits for the Robolectric shadow to record a load
 * whose URL ends in the tab's path. It then parses the JSON argument out of the last JavaScript
 * the view evaluated and checks the device and user in it.
 */
package com.dalrator.zhixingwuyou.business.control

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.alert.fragment.AlertFragment
import com.dalrator.zhixingwuyou.business.control.fragment.ControlFragment
import com.dalrator.zhixingwuyou.business.device.fragment.DeviceFragment
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.loggedIn
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 17: the device, control and alert tabs load their pages and hand them the device and user. */
@RunWith(AppTestRunner::class)
class WebTabsTest {
    @Test
    fun tabsLoadPagesWithDeviceAndUser() {
        val account = Seed.account(devices = 1)
        loggedIn(account)
        AppDriver.start(LaunchActivity::class.java)
        // The cast assumes the launch screen's next activity is a FragmentActivity, because the
        // tabs are looked up in its fragment manager.
        val main = AppDriver.next() as FragmentActivity
        // Each triple pairs a bottom-bar item with the fragment class it shows and the path its
        // page must end with. The three paths differ, so a tab's wait cannot pass on an earlier
        // tab's load.
        for ((item, tab, page) in listOf(Triple(R.id.item_device, DeviceFragment::class.java, "/h5/equipment"),
                Triple(R.id.item_control, ControlFragment::class.java, "/h5/control"),
                Triple(R.id.item_alert, AlertFragment::class.java, "/h5/alerts"))) {
            AppDriver.tap(main.findViewById(item))
            // first throws if the tap added no fragment of this class, and requireView throws if
            // the fragment's view is not yet created.
            val web = main.supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView()
                .findViewById<WebView>(R.id.web_view)
            // The page path is the failure message. lastLoadedUrl is null before any load, and the
            // == true comparison treats that as not loaded yet.
            assertTrue(page, AppDriver.waitUntil { shadowOf(web).lastLoadedUrl?.endsWith(page) == true })
            val js = shadowOf(web).lastEvaluatedJavascript
            assertTrue(js, js.startsWith("javascript:Hybrid.getNewInfo('"))
            // The argument is cut between the first "('" and the last "')", and escaped single
            // quotes are restored before parsing. For example, getNewInfo('{"n":"it\'s"}') yields
            // {"n":"it's"}.
            val info = JsonParser.parseString(js.substringAfter("('").substringBeforeLast("')").replace("\\'", "'")).asJsonObject
            // The page must receive the account's first device under device.deviceId and the
            // logged-in user under userInfo.id.
            assertEquals(account.deviceIds[0], info.getAsJsonObject("device").get("deviceId").asString)
            assertEquals(account.userId, info.getAsJsonObject("userInfo").get("id").asString)
        }
    }
}
