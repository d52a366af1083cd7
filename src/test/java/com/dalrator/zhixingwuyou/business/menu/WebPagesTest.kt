/*
 * Starting from the login screen, taps the two clickable spans of the terms text, then, from the
 * menu tab, the service and privacy rows and the home tab's alarm icon. After each tap it checks
 * which URL the opened web screen loaded, against the seeded host.
 */
package com.dalrator.zhixingwuyou.business.menu

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.freshInstall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Backend
import standin.harness.Seed

/** Job 18: the agreement, privacy and notification pages open in the web screen. */
@RunWith(AppTestRunner::class)
class WebPagesTest {
    @Test
    fun agreementPrivacyAndNotificationPages() {
        freshInstall()
        Backend.server // started before the login screen asks for its config
        val login = AppDriver.start(LoginActivity::class.java)
        // Waits until the base config flow has cached a value before the links are tapped.
        assertTrue(AppDriver.waitUntil { OssConstantManager.baseConfigFlow.replayCache.isNotEmpty() })
        val links = login.findViewById<TextView>(R.id.tv_service_and_privacy)
        // The spans come back in text order: the first opens the agreement, the second the privacy
        // page.
        val spans = (links.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans[0].onClick(links)
        assertEquals(Seed.HOST + "h5/agreement", MenuPages.openedPage())
        spans[1].onClick(links)
        assertEquals(Seed.HOST + "h5/privacy", MenuPages.openedPage())

        // menuTab logs in a new one-device account and opens the menu tab.
        val main = MenuPages.menuTab()
        AppDriver.tap(main.findViewById(R.id.view_service_info))
        assertEquals(Seed.HOST + "h5/agreement", MenuPages.openedPage())
        AppDriver.tap(main.findViewById(R.id.view_privacy))
        assertEquals(Seed.HOST + "h5/privacy", MenuPages.openedPage())
        // The alarm icon is on the home tab, so the test switches to it first.
        AppDriver.tap(main.findViewById(R.id.item_home))
        AppDriver.tap(main.findViewById(R.id.iv_alarm))
        assertEquals(Seed.HOST + "h5/notification", MenuPages.openedPage())
    }
}
