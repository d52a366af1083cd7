package com.dalrator.zhixingwuyou

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app's stored state is process-wide (one DataStore, the account and device flows), so each
 * test starts from a fresh install: nothing stored, nobody logged in, earth 0 (mainland).
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun freshInstall() {
    // runBlocking waits for each DataStore write, so the next test step reads the cleared state.
    kotlinx.coroutines.runBlocking {
        com.dalrator.zhixingwuyou.util.DataStoreUtil.clearToken()
        com.dalrator.zhixingwuyou.util.DataStoreUtil.clearSelectedDeviceId()
        // Clearing the whole preferences file also drops values the two calls above do not cover.
        with(DataStoreUtil) { App.appContext.userPreferences.edit { it.clear() } }
    }
    // Without these resets, a new collector would replay the previous test's user and device.
    com.dalrator.zhixingwuyou.business.user.other.AccountManager.userInfoFlow.resetReplayCache()
    com.dalrator.zhixingwuyou.business.device.other.DeviceManager.currentDevice.resetReplayCache()
    // Points the app back at the inner base URL, in case a test switched it.
    com.dalrator.zhixingwuyou.net.NetManager.base_Url = com.dalrator.zhixingwuyou.net.NetManager.CONST_Base_Url_INNER
}

/** A stored log-in, as the app keeps it after the user logged in. */
fun loggedIn(account: standin.harness.Seed.Account) {
    freshInstall()
    // Saved after freshInstall, so the token is the only stored state.
    kotlinx.coroutines.runBlocking { com.dalrator.zhixingwuyou.util.DataStoreUtil.saveToken(account.token) }
}

/** Drives the app's screens as a user would: starts activities, follows the ones they start, waits. */
object AppDriver {

    /** Starts an activity through its whole creation, as Android would for this intent. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Lets the main looper run (and its clock move) while background work answers, until [done]. */
    fun waitUntil(timeoutMs: Long = 30000, done: () -> Boolean): Boolean {
        // The timeout counts in wall-clock time, not in the looper's clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused looper clock so posted delays come due; the sleep gives
            // real background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Waits for the next activity that the app starts, and starts it. */
    fun next(timeoutMs: Long = 30000): Activity {
        var intent: Intent? = null
        // nextStartedActivity removes each intent as it is read, so each call sees the following
        // start.
        waitUntil(timeoutMs) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        val started = checkNotNull(intent) { "no activity was started" }
        // The intent is used as given, extras included, so the new screen sees what the app sent.
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(started.component!!.className) as Class<Activity>, started)
    }

    /** Taps a view as a finger would (a click), then lets the screen react. */
    fun tap(view: View) {
        // A hidden or disabled view fails the test instead of being clicked, since a user could
        // not tap it.
        check(view.isShown && view.isEnabled) { "cannot tap ${view.resources.getResourceEntryName(view.id)}: not shown or disabled" }
        view.performClick()
        // 600 ms of looper time lets the delayed work that the click posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Types into a text field, replacing what it holds. */
    fun type(field: TextView, text: String) {
        field.requestFocus()
        field.text = ""
        (field as? android.widget.EditText)?.text?.append(text) ?: run { field.text = text }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the latest toast, or null. */
    fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

    /** The texts that the screen shows. */
    fun texts(view: View): List<String> = when {
        // Hidden views and everything under them contribute nothing; blank texts are dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the screen into a PNG file. */
    fun picture(activity: Activity, file: File) {
        val root = activity.window.decorView
        // At least 1x1, because createBitmap rejects a zero size, which the window has before
        // layout.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
