package com.dalrator.zhixingwuyou.business.device

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.activity.PictureClipActivity
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.harness.Seed
import java.io.File

/** Steps the device tests share: rows of a list, screens opened for a result, the album. */

/** The rows a list shows, as their texts. */
internal fun rows(list: RecyclerView): List<List<String>> =
    (0 until list.childCount).map { AppDriver.texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }

/** Waits for the row that shows [text] and taps it (or the child [childId] in it). */
internal fun tapRow(list: RecyclerView, text: String, childId: Int? = null) {
    // The row is set inside the wait, so the view found on the last check is the one tapped.
    var row: View? = null
    check(AppDriver.waitUntil {
        row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> AppDriver.texts(r).any { it.contains(text) } }
        row != null
    }) { "no row shows $text: ${rows(list)}" }
    Thread.sleep(500) // lists take one tap per 500 ms of the wall clock
    // The check above ensures row is set here.
    AppDriver.tap(if (childId == null) row!! else row!!.findViewById(childId))
}

/** Opens the screen that [caller] started for a result, runs [steps] on it, and hands its result back. */
internal fun <T : Activity> forResult(caller: Activity, cls: Class<T>, steps: (T) -> Unit): T {
    // Taking the next started activity consumes it, so a second call sees the one after it.
    val started = checkNotNull(shadowOf(caller).nextStartedActivityForResult) { "nothing was started for a result" }
    check(started.intent.component?.className == cls.name) { "started ${started.intent.component}" }
    // Starts the screen with the caller's own intent, so its extras arrive.
    val screen = AppDriver.start(cls, started.intent)
    steps(screen)
    // The screen has to finish by itself; otherwise the failure lists what it shows and the last
    // toast.
    check(AppDriver.waitUntil { screen.isFinishing }) {
        "${cls.simpleName} did not finish: ${AppDriver.texts(screen.window.decorView)} ${AppDriver.toast()}"
    }
    // Hands the screen's result code and intent to the caller as its activity result.
    shadowOf(caller).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    // The predicate never holds, so this waits out the full 1000 and lets the caller handle the
    // result.
    AppDriver.waitUntil(1000) { false }
    return screen
}

/** Types into a search field and presses the keyboard's Done key. */
internal fun search(field: EditText, text: String) {
    AppDriver.type(field, text)
    // Lists search on the Done key, not while typing.
    field.onEditorAction(EditorInfo.IME_ACTION_DONE)
}

/** Taps [open] on [screen] and picks [picture] in the album it opens (reading pictures is allowed). */
internal fun pickFromAlbum(screen: Activity, open: View, picture: File) {
    // Granted before the tap, so the screen goes straight to the album instead of asking.
    shadowOf(screen.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
    AppDriver.tap(open)
    val pick = checkNotNull(shadowOf(screen).nextStartedActivityForResult) { "the album was not opened" }
    check(pick.intent.action == Intent.ACTION_PICK) { "started ${pick.intent}" }
    // The album answers with a file Uri of the picture.
    shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
}

/** Taps the cover picture of [screen], picks [picture] from the album and clips it. */
internal fun pickCover(screen: Activity, picture: Bitmap) {
    // nanoTime gives each call its own file name.
    val file = File(screen.cacheDir, "cover-${System.nanoTime()}.png")
    file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    AppDriver.tap(screen.findViewById(R.id.iv_device_pic))
    // Tapping the cover opens a dialog, and its album item opens the album.
    pickFromAlbum(screen, ShadowDialog.getLatestDialog().findViewById(R.id.tv_album), file)
    // The picked picture goes to the clip screen, and iv_sure accepts the clip.
    forResult(screen, PictureClipActivity::class.java) { AppDriver.tap(it.findViewById(R.id.iv_sure)) }
}

/** Calls the server as [account]; returns the `data` of a successful answer. */
internal fun api(account: Seed.Account, method: String, path: String, body: Map<String, Any?>? = null): JsonElement =
    JsonParser.parseString(Seed.callText(method, path, body, account.token))

/** The device as the server's device/detail gives it to [account]. */
internal fun detail(account: Seed.Account, deviceId: String): JsonObject =
    api(account, "GET", "device/detail?deviceId=$deviceId").asJsonObject
