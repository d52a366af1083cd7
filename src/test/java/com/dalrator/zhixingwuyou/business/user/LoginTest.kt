/*
 * Fills in the login form and checks three outcomes of pressing log in. Without the agreement box
 * ticked, the agreement dialog opens; an unapproved account gets a refusal shown at the top; a
 * wrong password gets a toast carrying the server's message. fillIn resets the app with
 * AccountScreens.fresh, so each test starts logged out on a new login screen. The two refusal
 * tests tick the agreement box themselves first, so their log-in presses reach the server.
 */
package com.dalrator.zhixingwuyou.business.user

import android.app.Dialog
import android.widget.EditText
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 2: log in with country code, phone and password after accepting the agreement. */
@RunWith(AppTestRunner::class)
class LoginTest {
    /**
     * The password defaults to the account's own; passing another one is how the wrong-password
     * case is built.
     */
    private fun fillIn(account: Seed.Account, password: String = account.password): LoginActivity {
        AccountScreens.fresh()
        val login = AppDriver.start(LoginActivity::class.java)
        // The screen must already show the account's country code before anything is typed.
        assertEquals(account.countryCode, login.loginBinding.tvCountryCode.text.toString())
        AppDriver.type(login.loginBinding.etPhone, account.phone)
        AppDriver.type(login.findViewById<EditText>(R.id.et_pwd), password)
        return login
    }

    @Test
    fun logsInAfterAcceptingTheAgreement() {
        val login = fillIn(Seed.account(devices = 2))
        AppDriver.tap(login.loginBinding.tvLogin)
        // Not yet agreed: the agreement dialog opens, and confirming it only ticks the box.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        AppDriver.tap(dialog.findViewById(R.id.tv_sure))
        assertFalse(dialog.isShowing)
        assertTrue(login.loginBinding.checkboxInfo.isChecked)
        AppDriver.tap(login.loginBinding.tvLogin)
        // With this two-device account, the next screen is the station picker.
        assertEquals(StationSelectActivity::class.java, AppDriver.next().javaClass)
    }

    @Test
    fun inactiveDealerSeesTheTipAndStays() {
        val login = fillIn(Seed.account(roleId = 2, approved = false))
        AppDriver.tap(login.loginBinding.checkboxInfo)
        AppDriver.tap(login.loginBinding.tvLogin)
        val tip = login.getString(R.string.str_no_active_tip)
        // The tip appears after the server answers, so it is polled; both its visibility and its
        // exact text must match.
        assertTrue(AppDriver.waitUntil { login.loginBinding.tvTopTip.isShown && login.loginBinding.tvTopTip.text == tip })
        // A refused log-in keeps the screen open.
        assertFalse(login.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = fillIn(Seed.account(), password = "Wrongpass1")
        AppDriver.tap(login.loginBinding.checkboxInfo)
        AppDriver.tap(login.loginBinding.tvLogin)
        // The toast text is the server's message, matched word for word.
        assertTrue(AppDriver.waitUntil { AppDriver.toast() == "Wrong account or password" })
        assertFalse(login.isFinishing)
    }
}
