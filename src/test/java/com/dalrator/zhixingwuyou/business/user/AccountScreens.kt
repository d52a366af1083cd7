package com.dalrator.zhixingwuyou.business.user

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.freshInstall
import com.dalrator.zhixingwuyou.loggedIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.harness.Seed
import java.time.Duration

/** Steps the account tests share: fields by id, dialogs, toasts, logging in through the login screen. */
internal object AccountScreens {

    /**
     * A fresh install (logged in as [account], if given). The test's clock starts anew near 0 while the
     * app's click throttle and toast limit remember the last test's clock: move past both, as on a phone.
     */
    fun fresh(account: Seed.Account? = null) {
        if (account == null) freshInstall() else loggedIn(account)
        // A static field, so it is set with no receiver. -1 lets the next toast through.
        Class.forName("com.dalrator.zhixingwuyou.util.OtherExtKt").getDeclaredField("lastToastTime")
            .apply { isAccessible = true }.setLong(null, -1L)
        // Two seconds pass both the click throttle and the 1.5 s toast limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** The user's profile on the server, as the app's info request gets it. */
    fun profile(account: Seed.Account): JsonObject =
        JsonParser.parseString(Seed.callText("GET", "device/user/app/info", token = account.token)).asJsonObject

    /** The text field with this id: an EditText, or the one inside a CommonPwdView or SimpleTxtItemView. */
    fun field(screen: Activity, id: Int): EditText = field(screen.window.decorView, id)

    fun field(root: View, id: Int): EditText {
        val view = root.findViewById<View>(id)
        // Tried in this order: the view itself, then a password field inside it, then a value
        // field inside it.
        return view as? EditText ?: view.findViewById(R.id.et_pwd) ?: view.findViewById(R.id.et_value)
    }

    fun fill(screen: Activity, vararg values: Pair<Int, String>) = values.forEach { (id, text) -> AppDriver.type(field(screen, id), text) }

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

    fun tap(screen: Activity, id: Int) = AppDriver.tap(screen.findViewById(id))

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Waits for a dialog with a confirm button (not the progress dialog) to show. */
    fun awaitDialog(): Dialog {
        // The progress dialog is also the latest dialog for a while; only one with tv_sure counts.
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.tv_sure) != null } == true }
        return dialog()
    }

    fun tapIn(dialog: Dialog, id: Int) = AppDriver.tap(dialog.findViewById(id))

    /** Does [action] and returns the toast it shows (the app drops a toast within 1.5 s of the last one). */
    fun toastOf(action: () -> Unit): String? {
        // Two seconds pass the 1.5 s limit, so this toast is not dropped. The reset keeps an
        // earlier toast from being returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ShadowToast.reset()
        action()
        AppDriver.waitUntil { AppDriver.toast() != null }
        // Null if no toast came within the wait.
        return AppDriver.toast()
    }

    /** Taps "get code" and waits until the server has sent a code to [account]. */
    fun requestCode(screen: Activity, account: String): String {
        // The last code sent before the tap, so an old code is never taken as the new one.
        val before = backendCode(account)
        tap(screen, R.id.tv_get_verify_code)
        AppDriver.waitUntil { backendCode(account) != before }
        return checkNotNull(backendCode(account)) { "no code was sent to $account" }
    }

    private fun backendCode(account: String): String? = standin.harness.Backend.server.lastCode(account)

    /** Logs in on the login screen: the login screen (still open when it failed) and the screen it opened. */
    fun logIn(phone: String, password: String): Pair<LoginActivity, Activity?> {
        val login = AppDriver.start(LoginActivity::class.java)
        fill(login, R.id.et_phone to phone, R.id.view_pwd to password)
        // Login needs the agreement box checked.
        login.findViewById<CheckBox>(R.id.checkbox_info).isChecked = true
        val app = shadowOf(login.application)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a failure's toast is not dropped
        ShadowToast.reset()
        tap(login, R.id.tv_login)
        // Stops on whichever comes first: a new screen, the top tip, or a toast other than the
        // success one.
        AppDriver.waitUntil { app.peekNextStartedActivity() != null || login.findViewById<View>(R.id.tv_top_tip).isShown ||
            AppDriver.toast().let { it != null && it != login.getString(R.string.str_login_success) } }
        // The started screen is taken from the queue only if there is one. Otherwise it is null.
        return login to app.peekNextStartedActivity()?.let { AppDriver.next() }
    }
}
