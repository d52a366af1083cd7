/*
 * Drives the menu tab into the version screen and the help centre, and checks each destination
 * through the screen's own views or through MenuPages.openedPage, which reports the address the
 * app opened. The manual, contact and video entries are all compared as full addresses under
 * Seed.HOST. The video list fills after a load, so its rows are read only once waitUntil sees all
 * three.
 */
package com.dalrator.zhixingwuyou.business.user

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.BuildConfig
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.menu.MenuPages
import com.dalrator.zhixingwuyou.business.user.activity.CurrentVersionActivity
import com.dalrator.zhixingwuyou.business.user.activity.HelpCenterActivity
import com.dalrator.zhixingwuyou.business.user.activity.VideoTeachActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 11: the version screen, and the help centre's manual, teaching videos and contact page. */
@RunWith(AppTestRunner::class)
class HelpCenterTest {
    @Test
    fun versionAndHelpCentrePages() {
        val main = MenuPages.menuTab()
        AppDriver.tap(main.findViewById(R.id.view_version))
        val version = AppDriver.next() as CurrentVersionActivity
        // The label may carry text before it; only "v" plus the build's version name at the end is
        // fixed.
        assertTrue(version.findViewById<TextView>(R.id.tv_current_version).text.endsWith("v${BuildConfig.VERSION_NAME}"))

        AppDriver.tap(main.findViewById(R.id.view_help))
        val help = AppDriver.next() as HelpCenterActivity
        AppDriver.tap(help.findViewById(R.id.view_user_book))
        assertEquals(Seed.HOST + "h5/manual", MenuPages.openedPage())
        AppDriver.tap(help.findViewById(R.id.view_contact_us))
        assertEquals(Seed.HOST + "h5/contact", MenuPages.openedPage())

        AppDriver.tap(help.findViewById(R.id.view_video))
        val videos = AppDriver.next() as VideoTeachActivity
        val list = videos.findViewById<RecyclerView>(R.id.rv_video)
        // Rows arrive after a load, so reading the children any earlier could find an empty list.
        assertTrue(AppDriver.waitUntil { list.childCount == 3 })
        assertEquals("Reading the home dashboard", AppDriver.texts(list.getChildAt(1)).single())
        // Row 1 is the row whose only text was just checked, so the tap and the expected media
        // path belong to the same entry.
        AppDriver.tap(list.getChildAt(1))
        assertEquals(Seed.HOST + "media/home-dashboard.mp4", MenuPages.openedPage())
    }
}
