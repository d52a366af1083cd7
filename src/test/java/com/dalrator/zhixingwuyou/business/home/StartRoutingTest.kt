/*
 * Checks, in one run, the launcher's three routes: no stored login goes to the login screen, one
 * device goes to the main screen, and two devices go to station selection. freshInstall and
 * loggedIn reset the stored state before each start. In the one-device case, the main screen's
 * intent is taken from the application's queue of started activities and built again separately,
 * so that recreating it checks what is restored.
 */
package com.dalrator.zhixingwuyou.business.home

import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.freshInstall
import com.dalrator.zhixingwuyou.loggedIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 1: the launcher routes by the stored token and the number of devices. */
@RunWith(AppTestRunner::class)
class StartRoutingTest {
    @Test
    fun routesByTokenAndDevices() {
        freshInstall()
        AppDriver.start(LaunchActivity::class.java)
        assertEquals(LoginActivity::class.java, AppDriver.next().javaClass)

        loggedIn(Seed.account(devices = 1))
        AppDriver.start(LaunchActivity::class.java)
        // The launcher starts the main screen asynchronously, so the test waits until an intent is
        // queued before taking it.
        AppDriver.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val main = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // Turned, the main screen is built again with the five tabs the framework restores.
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().recreate()
        // After recreation the fragment manager holds five fragments.
        assertEquals(5, screen.get().supportFragmentManager.fragments.size)

        loggedIn(Seed.account(devices = 2))
        AppDriver.start(LaunchActivity::class.java)
        // Two devices mean a station has to be chosen before the main screen.
        assertEquals(StationSelectActivity::class.java, AppDriver.next().javaClass)
    }
}
