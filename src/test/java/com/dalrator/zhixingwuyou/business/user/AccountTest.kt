/*
 * Drives the account and security screens for seeded accounts and checks each change both on the
 * server, through the profile request, and on the account screen. Phone and email changes first
 * pass through verify: it opens the check screen for the current value, requests a code and
 * returns the screen opened next. requestCode reads the codes the backend sent, and toastOf
 * captures the toast left by each confirming tap. The tests cover company, phone and email changes
 * for roleId 2, a number with the +33 code, an owner binding an email, and rejected codes and
 * taken numbers.
 */
package com.dalrator.zhixingwuyou.business.user

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.user.AccountScreens.fill
import com.dalrator.zhixingwuyou.business.user.AccountScreens.logIn
import com.dalrator.zhixingwuyou.business.user.AccountScreens.requestCode
import com.dalrator.zhixingwuyou.business.user.AccountScreens.tap
import com.dalrator.zhixingwuyou.business.user.AccountScreens.toastOf
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.user.activity.AccountActivity
import com.dalrator.zhixingwuyou.business.user.activity.BindOrChangeEmailActivity
import com.dalrator.zhixingwuyou.business.user.activity.ChangePhoneActivity
import com.dalrator.zhixingwuyou.business.user.activity.UnbindCheckPhoneOrEmailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 8: account and security: company name, phone and email, each after verifying the current one. */
@RunWith(AppTestRunner::class)
class AccountTest {

    /**
     * Clears the stored login, logs in through the login screen, then opens the account screen
     * directly.
     */
    private fun accountScreen(account: Seed.Account): AccountActivity {
        AccountScreens.fresh()
        logIn(account.phone, account.password)
        return AppDriver.start(AccountActivity::class.java)
    }

    /**
     * The sub-view part inside the row with this id, for example its value or its second title.
     */
    private fun row(screen: Activity, id: Int, part: Int): TextView = screen.findViewById<View>(id).findViewById(part)

    private fun profile(account: Seed.Account) = AccountScreens.profile(account)

    /** Verifies the current phone or email with a code; returns the screen that opens next. */
    private fun verify(screen: Activity, row: Int, current: String): Activity {
        AppDriver.tap(row(screen, row, R.id.tv_value))
        val check = AppDriver.next() as UnbindCheckPhoneOrEmailActivity
        fill(check, R.id.et_verify_code to requestCode(check, current))
        tap(check, R.id.tv_sure)
        // The next screen comes back untyped; callers cast it to the screen they expect.
        return AppDriver.next()
    }

    @Test
    fun companyPhoneAndEmailAreChanged() {
        val account = Seed.account(roleId = 2)
        val screen = accountScreen(account)
        // The first tap on the company value opens it for editing; the second tap, inside toastOf,
        // saves it.
        AppDriver.tap(row(screen, R.id.view_company, R.id.tv_value))
        fill(screen, R.id.view_company to "Harbour Solar Ltd")
        assertEquals(screen.getString(R.string.str_change_success2), toastOf { AppDriver.tap(row(screen, R.id.view_company, R.id.tv_value)) })
        assertEquals("Harbour Solar Ltd", profile(account).get("companyName").asString)

        val phone = Seed.newPhone()
        val change = verify(screen, R.id.view_phone, account.phone) as ChangePhoneActivity
        fill(change, R.id.et_phone to phone)
        fill(change, R.id.et_verify_code to requestCode(change, phone))
        assertEquals(change.getString(R.string.str_change_success), toastOf { tap(change, R.id.tv_sure) })
        assertEquals(phone, profile(account).get("phone").asString)
        // The account screen, still open behind, has to refresh to show the new number.
        assertTrue("the account screen shows the new phone", AppDriver.waitUntil { row(screen, R.id.view_phone, R.id.tv_second_title).text.toString() == phone })

        val email = "new$phone@mail.example"
        // The current email is read from the server profile before it is verified.
        val bind = verify(screen, R.id.view_email, profile(account).get("email").asString) as BindOrChangeEmailActivity
        fill(bind, R.id.et_email to email)
        fill(bind, R.id.et_verify_code to requestCode(bind, email))
        assertEquals(bind.getString(R.string.str_change_success), toastOf { tap(bind, R.id.tv_sure) })
        assertEquals(email, profile(account).get("email").asString)
        assertTrue("the account screen shows the new email", AppDriver.waitUntil { row(screen, R.id.view_email, R.id.tv_second_title).text.toString() == email })
    }

    @Test
    fun phoneOfAnotherCountryIsChangedWithinIt() {
        // The app's default country code is +86; this account's number is French.
        val account = Seed.account(countryCode = "+33")
        AccountScreens.fresh(account)
        AppDriver.start(LaunchActivity::class.java) // which loads the account
        // Takes the screen the launcher opened, so that it does not stand in for the next expected
        // screen.
        AppDriver.next()
        val screen = AppDriver.start(AccountActivity::class.java)
        val phone = Seed.newPhone()
        val change = verify(screen, R.id.view_phone, account.phone) as ChangePhoneActivity
        fill(change, R.id.et_phone to phone)
        fill(change, R.id.et_verify_code to requestCode(change, phone))
        assertEquals(change.getString(R.string.str_change_success), toastOf { tap(change, R.id.tv_sure) })
        // The country code stays +33 after the number changes.
        assertEquals(listOf("+33", phone), profile(account).let { listOf(it.get("countryCode").asString, it.get("phone").asString) })
    }

    @Test
    fun ownerBindsEmailWithoutCheck() {
        val account = Seed.account()
        val screen = accountScreen(account)
        // The email row fills in asynchronously, so the test waits for text before reading its
        // label.
        AppDriver.waitUntil { row(screen, R.id.view_email, R.id.tv_value).text.isNotEmpty() }
        assertEquals(screen.getString(R.string.str_bind), row(screen, R.id.view_email, R.id.tv_value).text.toString())
        // With the default seed, the company row is not shown.
        assertTrue("owners have no company row", !screen.findViewById<View>(R.id.view_company).isShown)
        AppDriver.tap(row(screen, R.id.view_email, R.id.tv_value))
        val bind = AppDriver.next() as BindOrChangeEmailActivity
        val email = "o${account.phone}@mail.example"
        fill(bind, R.id.et_email to email)
        fill(bind, R.id.et_verify_code to requestCode(bind, email))
        assertEquals(bind.getString(R.string.str_bind_success), toastOf { tap(bind, R.id.tv_sure) })
        assertEquals(email, profile(account).get("email").asString)
    }

    @Test
    fun verificationAndNewPhoneRejections() {
        val other = Seed.account()
        val account = Seed.account()
        val screen = accountScreen(account)
        AppDriver.tap(row(screen, R.id.view_phone, R.id.tv_value))
        val check = AppDriver.next() as UnbindCheckPhoneOrEmailActivity
        // A code the server never sent has to be rejected with this toast.
        fill(check, R.id.et_verify_code to "000000")
        assertEquals("The verification code is wrong or has expired", toastOf { tap(check, R.id.tv_sure) })
        // A code that was actually sent then passes the check.
        fill(check, R.id.et_verify_code to requestCode(check, account.phone))
        tap(check, R.id.tv_sure)
        val change = AppDriver.next() as ChangePhoneActivity
        fill(change, R.id.et_phone to other.phone)
        // Another account's number is refused as soon as a code is requested, and the stored phone
        // stays the same.
        assertEquals("This phone number is already registered", toastOf { tap(change, R.id.tv_get_verify_code) })
        assertEquals(account.phone, profile(account).get("phone").asString)
    }
}
