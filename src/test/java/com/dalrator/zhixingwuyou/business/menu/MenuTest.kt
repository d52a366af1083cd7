/*
 * Logs in an account seeded with roleId 2, opens the menu tab and checks the profile texts, then
 * sets the avatar twice: once through the camera path and once through the album path, each
 * reached through choose, which answers the permission request. Results from the camera, the
 * picker and the permission screen are fed in by hand with receiveResult. The clip screen is
 * started for real so that it produces a genuine result. The upload is confirmed by fetching the
 * profile and the stored image from the server over plain OkHttp, and through Glide's target tag
 * on the portrait. Native graphics mode gives bitmaps real pixels for the colour check.
 */
package com.dalrator.zhixingwuyou.business.menu

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.activity.PictureClipActivity
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.loggedIn
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import standin.harness.AppTestRunner
import standin.harness.Seed
import java.io.File

/** Job 10: the menu tab shows the profile; a photo or album picture is clipped, uploaded and shown. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuTest {
    @Test
    fun profileAndAvatarFromCameraOrAlbum() {
        val account = Seed.account(devices = 1, roleId = 2)
        loggedIn(account)
        AppDriver.start(LaunchActivity::class.java)
        val main = AppDriver.next() as MainActivity
        AppDriver.tap(main.findViewById(R.id.item_menu))
        // The menu's root view, used to gather every text it shows.
        val menu = main.findViewById<TextView>(R.id.tv_name).rootView
        assertTrue(AppDriver.waitUntil { main.findViewById<TextView>(R.id.tv_name).text == account.name })
        val texts = AppDriver.texts(main.findViewById(R.id.tv_orgnize_name))
        // For this role, some text on the menu starts with "Dealer".
        assertTrue(AppDriver.texts(menu).toString(), AppDriver.texts(menu).any { it.startsWith("Dealer") })
        // The organisation row holds exactly one text, which ends with the code in parentheses.
        assertTrue(texts.toString(), texts.single().endsWith("(ORG1001)"))

        // The camera, after its permission: the photo it takes into the app's file goes to the clip screen.
        val red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The camera intent carries EXTRA_OUTPUT; the test writes a 300 × 200 red JPEG to that
        // URI, as a camera would.
        val shot = choose(main, R.id.tv_camera)
        val output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        main.contentResolver.openOutputStream(output)!!.use { red.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // No result data is passed, because the photo already sits at the output URI.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null)
        val fromCamera = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PictureClipActivity::class.java.name, fromCamera.component!!.className)
        // A width of 300 shows that the clip screen gets a path to the photo that was just
        // written.
        assertEquals(300, BitmapFactory.decodeFile(fromCamera.getStringExtra(PictureClipActivity.INTENT_KEY_OF_IMG_PATH)).width)

        // The album: a solid red picture, picked after the permission is asked for and granted.
        val picture = File(main.cacheDir, "album-red.png")
        // A PNG file in the cache directory, handed back below as a file URI, as a picker would.
        picture.outputStream().use { red.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = choose(main, R.id.tv_album)
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        // The clip screen opens with the picture; its result comes back to the menu.
        val clipIntent = shadowOf(main).nextStartedActivityForResult.intent
        // Started from the captured intent so that its own result code and intent can be sent back
        // to the menu.
        val clip = AppDriver.start(PictureClipActivity::class.java, clipIntent)
        AppDriver.tap(clip.findViewById(R.id.iv_sure))
        assertTrue(clip.isFinishing)
        shadowOf(main).receiveResult(clipIntent, shadowOf(clip).resultCode, shadowOf(clip).resultIntent)

        assertTrue(AppDriver.waitUntil { AppDriver.toast() == main.getString(R.string.str_change_avatar_success) })
        // The avatar key is read from data.avatar of the server's profile.
        val avatar = get("device/user/app/info", account.token).use { JsonParser.parseString(it.body!!.string()) }
            .asJsonObject.getAsJsonObject("data").get("avatar").asString
        assertTrue(avatar, avatar.startsWith("ossheader/device/"))
        val stored = get("oss/$avatar").use { BitmapFactory.decodeStream(it.body!!.byteStream()) }
        val middle = stored.getPixel(stored.width / 2, stored.height / 2)
        // Loose bounds on the middle pixel leave room for JPEG and scaling changes while still
        // requiring red.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50)
        val portrait = main.findViewById<ImageView>(R.id.iv_portrait)
        // Glide's tag on the portrait names the new key once the view loads the uploaded avatar.
        assertTrue(AppDriver.waitUntil { portrait.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)?.toString()?.contains(avatar) == true })
    }

    /** Taps the portrait, then [source] in the dialog, allows the permission asked for; returns the screen then opened. */
    private fun choose(main: Activity, source: Int): ShadowActivity.IntentForResult {
        AppDriver.tap(main.findViewById(R.id.iv_portrait))
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(source))
        val asked = shadowOf(main).nextStartedActivityForResult.intent
        // Robolectric shows the permission prompt as an activity started for a result with this
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.action)
        val names = shadowOf(main).lastRequestedPermission.requestedPermissions
        shadowOf(main.application).grantPermissions(*names)
        // The reply marks every requested permission as granted, after which the app starts the
        // camera or picker that is returned.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
        return shadowOf(main).nextStartedActivityForResult
    }

    /** A GET to the server (Seed.call's JSON classes belong to another class loader than the test's). */
    private fun get(path: String, token: String? = null) = OkHttpClient().newCall(Request.Builder()
        .url(Seed.HOST + path).apply { token?.let { header("Token", it) } }.build()).execute()
}
