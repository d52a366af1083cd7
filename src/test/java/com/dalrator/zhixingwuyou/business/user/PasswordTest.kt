/*
 * Covers resetting a forgotten password with a code and changing the password from the account
 * screen, then proves each change by logging in again. AccountScreens supplies the shared steps.
 * fill types into fields by id, requestCode asks for a code and returns it, and toastOf runs an
 * action and returns the toast it raises. logIn returns a pair whose second item is the screen
 * opened after logging in, or null when the log-in failed. That null is how the tests show the old
 * password no longer works.
 */
package com.dalrator.zhixingwuyou.business.user

import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.AccountScreens.fill
import com.dalrator.zhixingwuyou.business.user.AccountScreens.logIn
import com.dalrator.zhixingwuyou.business.user.AccountScreens.requestCode
import com.dalrator.zhixingwuyou.business.user.AccountScreens.tap
import com.dalrator.zhixingwuyou.business.user.AccountScreens.text
import com.dalrator.zhixingwuyou.business.user.AccountScreens.toastOf
import com.dalrator.zhixingwuyou.business.user.activity.AccountActivity
import com.dalrator.zhixingwuyou.business.user.activity.ForgetPwdActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.business.user.activity.ResetPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 6: a forgotten password reset by a code, and a password changed from the account screen. */
@RunWith(AppTestRunner::class)
class PasswordTest {
    /**
     * Both success paths accept this value, so it passes the forms' password rules.
     */
    private val newPassword = "NewPassw0rd"

    @Test
    fun forgottenPasswordIsResetByCode() {
        val account = Seed.account()
        AccountScreens.fresh()
        val login = AppDriver.start(LoginActivity::class.java)
        tap(login, R.id.tv_forget_pwd)
        val forget = AppDriver.next() as ForgetPwdActivity
        // The code is requested only after the phone is typed, because requestCode asks for it for
        // that number.
        fill(forget, R.id.et_phone to account.phone, R.id.view_pwd to newPassword, R.id.view_sure_pwd to newPassword)
        fill(forget, R.id.et_verify_code to requestCode(forget, account.phone))
        assertEquals(forget.getString(R.string.str_change_pwd_success), toastOf { tap(forget, R.id.tv_sure) })
        assertEquals(LoginActivity::class.java, AppDriver.next().javaClass)
        // The old password now fails: no screen opens after the log-in.
        assertEquals(null, logIn(account.phone, account.password).second)
        assertEquals(MainActivity::class.java, logIn(account.phone, newPassword).second?.javaClass)
    }

    @Test
    fun resetRejections() {
        AccountScreens.fresh()
        val forget = AppDriver.start(ForgetPwdActivity::class.java)
        fill(forget, R.id.et_phone to Seed.newPhone())
        // An unregistered number is refused already at the get-code step, before any password
        // rules apply.
        assertEquals("This account is not registered", toastOf { tap(forget, R.id.tv_get_verify_code) })
        val account = Seed.account()
        fill(forget, R.id.et_phone to account.phone, R.id.view_pwd to newPassword, R.id.view_sure_pwd to newPassword,
            R.id.et_verify_code to "000000")
        // On the same form the phone is now a registered one, so this refusal comes from the code
        // alone.
        assertEquals("The verification code is wrong or has expired", toastOf { tap(forget, R.id.tv_sure) })
        // A rejected code is cleared, so it must be typed again.
        assertEquals("", text(forget, R.id.et_verify_code))
    }

    @Test
    fun passwordIsChangedFromAccount() {
        val account = Seed.account()
        AccountScreens.fresh()
        logIn(account.phone, account.password)
        val screen = AppDriver.start(AccountActivity::class.java)
        // The password row opens its editor when its value text is tapped, not the row itself.
        AppDriver.tap(screen.findViewById<android.view.View>(R.id.view_pwd).findViewById(R.id.tv_value))
        val reset = AppDriver.next() as ResetPwdActivity
        fill(reset, R.id.view_old_pwd to "Wr0ngPassword", R.id.view_new_pwd to newPassword, R.id.view_sure_new_pwd to newPassword)
        assertEquals("The current password is wrong", toastOf { tap(reset, R.id.tv_sure) })
        // Only the old password is retyped; the new ones typed earlier must still be in place for
        // the second attempt to succeed.
        fill(reset, R.id.view_old_pwd to account.password)
        assertEquals(reset.getString(R.string.str_change_success2), toastOf { tap(reset, R.id.tv_sure) })
        // A successful change returns to the main screen.
        assertEquals(MainActivity::class.java, AppDriver.next().javaClass)
        assertEquals(null, logIn(account.phone, account.password).second)
        assertEquals(MainActivity::class.java, logIn(account.phone, newPassword).second?.javaClass)
    }
}
