/*
 * Signs up owners and dealers through the chooser screen and checks how the forms handle refusals,
 * some caught by the form and some reported by the server. Every test starts from
 * AccountScreens.fresh and a phone number from Seed.newPhone. form opens the chosen kind of form
 * and fills the fields both kinds share. enterCode asks the server for a code for that number and
 * types it. Each sign-up is proved by logging in, and a new dealer can log in only after
 * Backend.server.approve.
 */
package com.dalrator.zhixingwuyou.business.user

import android.app.Activity
import android.widget.CheckBox
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.AccountScreens.awaitDialog
import com.dalrator.zhixingwuyou.business.user.AccountScreens.dialog
import com.dalrator.zhixingwuyou.business.user.AccountScreens.fill
import com.dalrator.zhixingwuyou.business.user.AccountScreens.logIn
import com.dalrator.zhixingwuyou.business.user.AccountScreens.requestCode
import com.dalrator.zhixingwuyou.business.user.AccountScreens.tap
import com.dalrator.zhixingwuyou.business.user.AccountScreens.tapIn
import com.dalrator.zhixingwuyou.business.user.AccountScreens.text
import com.dalrator.zhixingwuyou.business.user.AccountScreens.toastOf
import com.dalrator.zhixingwuyou.business.user.activity.DealerRegisterActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.business.user.activity.PreRegisterActivity
import com.dalrator.zhixingwuyou.business.user.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Backend
import standin.harness.Seed

/** Job 5: signing up as an owner or a dealer, and the checks on the sign-up form. */
@RunWith(AppTestRunner::class)
class RegisterTest {

    /** Opens the owner or dealer form from the chooser and fills what both forms ask for. */
    private fun form(choice: Int, phone: String, userName: String = "u$phone", confirm: String = Seed.PASSWORD): Activity {
        // choice is the id of the chooser entry to tap, R.id.view_owner or R.id.view_dealer; the
        // screen it opens is the form returned.
        val chooser = AppDriver.start(PreRegisterActivity::class.java)
        tap(chooser, choice)
        val form = AppDriver.next()
        // The default user name is built from the phone, so each new phone gives a new name.
        // confirm defaults to the same password, so leaving it out gives matching entries.
        fill(form, R.id.et_user_name to userName, R.id.view_name to "Ann Lee", R.id.et_phone to phone,
            R.id.view_pwd to Seed.PASSWORD, R.id.view_sure_pwd to confirm)
        // The agreement box is set directly instead of tapped, so no agreement dialog comes up.
        form.findViewById<CheckBox>(R.id.checkbox_info).isChecked = true
        return form
    }

    /**
     * Must run after the phone is filled in, because the code is requested for that number.
     */
    private fun enterCode(form: Activity, phone: String) = fill(form, R.id.et_verify_code to requestCode(form, phone))

    @Test
    fun ownerAndDealerSignUp() {
        AccountScreens.fresh()
        val owner = Seed.newPhone()
        val ownerForm = form(R.id.view_owner, owner)
        // The owner entry opens RegisterActivity, and the dealer entry opens
        // DealerRegisterActivity.
        assertTrue(ownerForm is RegisterActivity)
        enterCode(ownerForm, owner)
        assertEquals(ownerForm.getString(R.string.str_register_success), toastOf { tap(ownerForm, R.id.tv_register) })
        assertEquals(LoginActivity::class.java, AppDriver.next().javaClass)
        assertEquals(MainActivity::class.java, logIn(owner, Seed.PASSWORD).second?.javaClass)

        val dealer = Seed.newPhone()
        val dealerForm = form(R.id.view_dealer, dealer)
        assertTrue(dealerForm is DealerRegisterActivity)
        // Dealers also give a company, an organisation code and an email; the email is built from
        // the phone so that it stays unique.
        fill(dealerForm, R.id.et_company to "Harbour Solar Ltd", R.id.et_organize_code to "ORG103", R.id.et_email to "d$dealer@mail.example")
        enterCode(dealerForm, dealer)
        tap(dealerForm, R.id.tv_register)
        // The dealer form answers with a dialog rather than a toast, and it must be confirmed to
        // get back to Login.
        awaitDialog()
        tapIn(dialog(), R.id.tv_sure)
        assertEquals(LoginActivity::class.java, AppDriver.next().javaClass)
        // A new dealer waits for review, then logs in.
        val (login, opened) = logIn(dealer, Seed.PASSWORD)
        // The first log-in opens no screen and shows the not-yet-active tip at the top.
        assertEquals(null, opened)
        assertEquals(login.getString(R.string.str_no_active_tip), text(login, R.id.tv_top_tip))
        Backend.server.approve(dealer)
        assertEquals(MainActivity::class.java, logIn(dealer, Seed.PASSWORD).second?.javaClass)
    }

    @Test
    fun formRejections() {
        AccountScreens.fresh()
        val taken = Seed.account()
        val phone = Seed.newPhone()
        val form = form(R.id.view_owner, phone, confirm = Seed.PASSWORD + "x")
        fill(form, R.id.et_verify_code to "000000")
        // Mismatched entries are caught before any request: the message is the app's own string,
        // not a server text.
        assertEquals(form.getString(R.string.str_tip_pwd_not_equal), toastOf { tap(form, R.id.tv_register) })
        fill(form, R.id.view_sure_pwd to Seed.PASSWORD)
        // The server's answers are shown: a wrong code, a user name that is taken, a phone that is taken.
        assertEquals("The verification code is wrong or has expired", toastOf { tap(form, R.id.tv_register) })
        // After the server rejects the code, the code field is emptied.
        assertEquals("", text(form, R.id.et_verify_code))
        fill(form, R.id.et_user_name to taken.name, R.id.et_verify_code to "000000")
        // With a taken name and the same rejected code, the answer names the user name.
        assertEquals("This user name is already taken", toastOf { tap(form, R.id.tv_register) })
        fill(form, R.id.et_phone to taken.phone)
        // A taken phone is refused already when a code is asked for.
        assertEquals("This phone number is already registered", toastOf { tap(form, R.id.tv_get_verify_code) })
    }

    @Test
    fun dealerWithUnknownOrganisationIsRefused() {
        AccountScreens.fresh()
        val phone = Seed.newPhone()
        val form = form(R.id.view_dealer, phone)
        // The server does not know this organisation code; the rest of the form is valid.
        fill(form, R.id.et_organize_code to "ORG999", R.id.et_email to "d$phone@mail.example", R.id.et_verify_code to "000000")
        tap(form, R.id.tv_register)
        awaitDialog()
        // The failure dialog is checked by searching every text in its window.
        assertTrue(AppDriver.texts(dialog().window!!.decorView).contains(form.getString(R.string.str_register_fail)))
        tapIn(dialog(), R.id.tv_sure)
        // Confirming the failure clears the form; the phone field is polled until it is empty.
        AppDriver.waitUntil { text(form, R.id.et_phone).isEmpty() }
        assertEquals("", AccountScreens.field(form, R.id.et_organize_code).text.toString())
        // With the fields cleared, the register button is turned off.
        assertEquals(false, form.findViewById<android.view.View>(R.id.tv_register).isEnabled)
    }
}
