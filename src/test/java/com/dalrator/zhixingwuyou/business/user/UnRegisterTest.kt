/*
 * Deletes an account through the unregister screen's warning and password dialogs, and logs out
 * from the menu tab. It then checks with the server that each step took effect.
 * confirmWithPassword always works on the dialog shown last, so calls must follow the order in
 * which the dialogs open. After a deletion the old credentials fail to log in; after a log-out the
 * old token is refused with 40401.
 */
package com.dalrator.zhixingwuyou.business.user

import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.AccountScreens.dialog
import com.dalrator.zhixingwuyou.business.user.AccountScreens.logIn
import com.dalrator.zhixingwuyou.business.user.AccountScreens.tap
import com.dalrator.zhixingwuyou.business.user.AccountScreens.tapIn
import com.dalrator.zhixingwuyou.business.user.AccountScreens.toastOf
import com.dalrator.zhixingwuyou.business.user.activity.AccountActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.business.user.activity.UnRegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 9: deleting the account, and logging out from the menu. */
@RunWith(AppTestRunner::class)
class UnRegisterTest {

    /** Types a password into the dialog shown last and confirms it. */
    private fun confirmWithPassword(password: String) {
        // dialog() gives the dialog shown most recently.
        val shown = dialog()
        // The password field is looked up inside the dialog's window, not in the activity.
        AppDriver.type(AccountScreens.field(shown.window!!.decorView, R.id.view_pwd), password)
        tapIn(shown, R.id.tv_sure)
    }

    @Test
    fun accountIsDeleted() {
        val account = Seed.account()
        AccountScreens.fresh()
        logIn(account.phone, account.password)
        val screen = AppDriver.start(AccountActivity::class.java)
        tap(screen, R.id.view_unregister)
        val unregister = AppDriver.next() as UnRegisterActivity
        tap(unregister, R.id.tv_unregister)
        confirmWithPassword(account.password) // the warning
        // The wrong password goes into the password dialog that follows the warning, and the toast
        // comes from that refusal.
        assertEquals("The password is wrong", toastOf { confirmWithPassword("Wr0ngPassword") })
        // After the refusal, the deletion is started again from the warning.
        tap(unregister, R.id.tv_unregister)
        // The warning again.
        confirmWithPassword(account.password)
        // The right password this time; the account is deleted and the app returns to Login.
        confirmWithPassword(account.password)
        assertEquals(LoginActivity::class.java, AppDriver.next().javaClass)
        // The old credentials no longer log in.
        assertEquals(null, logIn(account.phone, account.password).second)
        assertEquals("Wrong account or password", AppDriver.toast())
    }

    @Test
    fun logOutFromMenu() {
        val account = Seed.account(devices = 1)
        AccountScreens.fresh(account)
        val main = AppDriver.start(MainActivity::class.java)
        AppDriver.tap(main.findViewById(R.id.item_menu))
        AppDriver.tap(main.findViewById(R.id.view_exit_login))
        tapIn(dialog(), R.id.tv_sure)
        assertEquals(LoginActivity::class.java, AppDriver.next().javaClass)
        // A request with the account's old token, expected to fail with a message that holds
        // 40401.
        val answer = runCatching { AccountScreens.profile(account) }
        assertTrue("the token still works: $answer", answer.exceptionOrNull()?.message?.contains("40401") == true)
    }
}
