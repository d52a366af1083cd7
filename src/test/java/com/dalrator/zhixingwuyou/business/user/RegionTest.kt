/*
 * Switches the login screen between the mainland and the international service. After each switch
 * it checks that the stored choice, NetManager's base URL and the screen's country code field all
 * follow. The value read by earth() is 1 together with CONST_Base_Url_INTERNET and 0 together with
 * CONST_Base_Url_INNER. The choice outlives the screen, so a login screen opened later starts on
 * it, and a log-in made there is checked to reach the international host.
 */
package com.dalrator.zhixingwuyou.business.user

import android.widget.EditText
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Backend
import standin.harness.Seed

/** Job 3: the login screen switches between the mainland and the international service. */
@RunWith(AppTestRunner::class)
class RegionTest {
    /**
     * DataStoreUtil reads asynchronously, so the read is run blocking.
     */
    private fun earth() = runBlocking { DataStoreUtil.getEarth() }

    @Test
    fun switchesRegionAndLogsInAbroad() {
        val account = Seed.account(devices = 1, countryCode = "+84")
        AccountScreens.fresh()
        val first = AppDriver.start(LoginActivity::class.java).loginBinding
        // Mainland is the default: the code is +86 and country picking is turned off.
        assertEquals("+86", first.tvCountryCode.text.toString())
        assertFalse(first.tvSelectCountry.isEnabled)
        AppDriver.tap(first.tvChangeLanguage)
        // The value is written asynchronously, so it is polled.
        assertTrue(AppDriver.waitUntil { earth() == 1 })
        assertEquals(NetManager.CONST_Base_Url_INTERNET, NetManager.base_Url)
        // The same binding is read again, because the switch updates the open screen in place.
        assertEquals("+84", first.tvCountryCode.text.toString())
        assertTrue(first.tvSelectCountry.isEnabled)

        // The choice is kept: the screen opened again starts on it, and can switch back and forth.
        val login = AppDriver.start(LoginActivity::class.java)
        val b = login.loginBinding
        assertEquals("+84", b.tvCountryCode.text.toString())
        // The button now offers the way back to the inner service.
        assertEquals(login.getString(R.string.str_switch_inner), b.tvChangeLanguage.text.toString())
        AppDriver.tap(b.tvChangeLanguage)
        assertTrue(AppDriver.waitUntil { earth() == 0 })
        assertEquals(NetManager.CONST_Base_Url_INNER, NetManager.base_Url)
        assertEquals("+86", b.tvCountryCode.text.toString())
        assertFalse(b.tvSelectCountry.isEnabled)
        // This third tap leaves the screen on the international service for the log-in below.
        AppDriver.tap(b.tvChangeLanguage)

        // The log-in goes to the international host with the international code.
        AppDriver.type(b.etPhone, account.phone)
        AppDriver.type(login.findViewById<EditText>(R.id.et_pwd), account.password)
        AppDriver.tap(b.checkboxInfo)
        AppDriver.tap(b.tvLogin)
        assertEquals(MainActivity::class.java, AppDriver.next().javaClass)
        // The Host header of the login request shows which service received it.
        assertEquals("service.example", Backend.server.lastHeader("/device/user/passwd/login", "Host"))
    }
}
