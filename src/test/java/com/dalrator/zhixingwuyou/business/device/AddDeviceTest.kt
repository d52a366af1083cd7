/*
 * Adds a device through the add screen's UI and then checks what the server stored. Both tests
 * reach the add screen through the launch and main screens. They fill its rows, mostly through
 * child screens that forResult runs and whose results it feeds back, and then tap the save title.
 * The first test draws a QR picture of a free device's payload and picks it from the scan screen's
 * album, so the serial and secret rows fill themselves. The second test works as a dealer and
 * expects the server to reject a wrong secret and a taken device before a good save. Native
 * graphics mode gives the bitmaps real pixels, which the label and cover pictures rely on.
 */
package com.dalrator.zhixingwuyou.business.device

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.EditText
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.activity.AddDealerActivity
import com.dalrator.zhixingwuyou.business.device.activity.AddDeviceActivity
import com.dalrator.zhixingwuyou.business.device.activity.AddSharerActivity
import com.dalrator.zhixingwuyou.business.device.activity.ScanQCodeActivity
import com.dalrator.zhixingwuyou.business.device.activity.SelectDeviceLocationActivity
import com.dalrator.zhixingwuyou.business.device.activity.SelectUnitActivity
import com.dalrator.zhixingwuyou.business.device.activity.SelectZoneActivity
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView
import com.dalrator.zhixingwuyou.loggedIn
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.harness.AppTestRunner
import standin.harness.Backend
import standin.harness.Seed
import java.io.File
import java.time.Duration

/** Job 13: a device is added from its QR label with its place, zone, units, figures, dealer and cover. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddDeviceTest {
    /**
     * Each form row is a SimpleTxtItemView, and its editTxtValue is the field a test types into or
     * reads.
     */
    private fun field(screen: Activity, row: Int): EditText = screen.findViewById<SimpleTxtItemView>(row).editTxtValue

    /**
     * Reaches the add screen as a user would: log in first, then launch, then the main screen's
     * add button. Each next() takes the activity the step before it started, and the casts fail if
     * a different screen opened.
     */
    private fun open(account: Seed.Account): AddDeviceActivity {
        loggedIn(account)
        AppDriver.start(LaunchActivity::class.java) // which loads the account's role
        val main = AppDriver.next() as MainActivity
        AppDriver.tap(main.findViewById(R.id.addButton))
        return AppDriver.next() as AddDeviceActivity
    }

    @Test
    fun scanLabelAndFillEveryRow() {
        // With roleId 2 this account is a dealer. It is found later in the dealer picker by its
        // phone.
        val dealer = Seed.account(roleId = 2)
        val account = Seed.account()
        val device = Seed.freeDevice()
        val add = open(account)

        // The label, as a picture picked from the album of the scan screen.
        val matrix = QRCodeWriter().encode(Backend.server.qrPayload(device.sn), BarcodeFormat.QR_CODE, 400, 400)
        val label = File(add.cacheDir, "label.png")
        // The pixel array is row-major, so index it maps to x = it % 400 and y = it / 400; index
        // 401, for example, is pixel (1, 1). Set modules become black and the rest white, and the
        // picture is written as a full-quality PNG to the cache file.
        Bitmap.createBitmap(IntArray(400 * 400) { if (matrix[it % 400, it / 400]) Color.BLACK else Color.WHITE }, 400, 400, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.PNG, 100, label.outputStream())
        // The scan screen opens from the arrow of the serial row.
        AppDriver.tap(add.findViewById<SimpleTxtItemView>(R.id.view_sn).findViewById(R.id.iv_right_arrow))
        // forResult runs the scan screen until it finishes and hands its result to the add screen.
        // That result is what fills the two rows checked next.
        forResult(add, ScanQCodeActivity::class.java) {
            pickFromAlbum(it, it.findViewById(R.id.view_to_album), label)
        }
        // Nothing was typed into these rows, so both values can only come from the decoded label.
        assertEquals(device.sn, field(add, R.id.view_sn).text.toString())
        assertEquals(device.secret, field(add, R.id.view_key).text.toString())

        // Capacity and income are typed as text. The server later returns capacity as a number and
        // income as the string "0.8".
        AppDriver.type(field(add, R.id.view_name), "Garage01")
        AppDriver.type(field(add, R.id.view_capacity), "12")
        AppDriver.type(field(add, R.id.view_income), "0.8")
        AppDriver.tap(add.findViewById(R.id.view_device_location))
        // Tapping a country and then a province in the same screen gives a two-level place, and
        // the saved address joins their names with a slash.
        forResult(add, SelectDeviceLocationActivity::class.java) {
            tapRow(it.findViewById(R.id.rv_country), "China")
            tapRow(it.findViewById(R.id.rv_country), "Beijing")
        }
        AppDriver.tap(add.findViewById(R.id.view_zone))
        forResult(add, SelectZoneActivity::class.java) { tapRow(it.findViewById(R.id.rv_list), "UTC+7") }
        AppDriver.tap(add.findViewById(R.id.view_coin))
        // The same unit screen serves both the currency and the temperature rows. Each tap starts
        // it again, and forResult takes the next screen started for a result.
        forResult(add, SelectUnitActivity::class.java) { tapRow(it.findViewById(R.id.rv_list), "USD") }
        AppDriver.tap(add.findViewById(R.id.view_temperature))
        forResult(add, SelectUnitActivity::class.java) { tapRow(it.findViewById(R.id.rv_list), "Fahrenheit") }
        AppDriver.tap(add.findViewById(R.id.view_select_dealer))
        forResult(add, AddDealerActivity::class.java) {
            // The dealer list is searched by phone, and tapRow then waits for the row showing that
            // phone.
            search(it.findViewById(R.id.et_search), dealer.phone)
            tapRow(it.findViewById(R.id.rv_phone), dealer.phone)
        }
        // The cover is a plain 300 by 200 blue picture, picked from the album and confirmed on the
        // clip screen.
        pickCover(add, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })

        // The right title is the save button. The screen finishing is the sign that the save went
        // through.
        AppDriver.tap(add.findViewById(R.id.tv_right_title))
        assertTrue(AppDriver.waitUntil { add.isFinishing })
        assertEquals(add.getString(R.string.str_add_success), AppDriver.toast())
        // The device is read back from the server as the adding account. single() fails unless
        // exactly one device is listed.
        val saved = api(account, "GET", "device/list").asJsonObject
            .getAsJsonArray("list").single().asJsonObject
        assertEquals(device.sn, saved.get("sn").asString)
        assertEquals("Garage01", saved.get("name").asString)
        assertEquals("China/Beijing", saved.get("address").asString)
        assertEquals("1814991,2038349", saved.get("locationId").asString)
        // The temperature unit picked as Fahrenheit comes back in lower case.
        assertEquals(listOf("UTC+7", "USD", "fahrenheit", 12, "0.8"), listOf(saved.get("zone").asString,
            saved.get("monetaryUnit").asString, saved.get("tempUnit").asString, saved.get("capacity").asInt, saved.get("income").asString))
        assertEquals(dealer.userId, saved.getAsJsonObject("bindUserInfo").get("id").asString)
        // Only the prefix of the uploaded cover's key is fixed.
        assertTrue(saved.get("cover").asString.startsWith("ossheader/device/"))
    }

    @Test
    fun dealerPicksOwnerAndServerRejectsWrongSecretAndBoundDevice() {
        // The owner is the account the dealer will assign the device to. The other account already
        // holds a device, and the serial and secret read back from device/detail make that device
        // a taken one.
        val owner = Seed.account()
        val other = Seed.account(devices = 1)
        val taken = detail(other, other.deviceIds[0]).let { Seed.RegisteredDevice(it.get("sn").asString, it.get("deviceSecret").asString) }
        val device = Seed.freeDevice()
        val dealer = Seed.account(roleId = 2)
        // Opened as the dealer, who picks an owner through the sharer screen.
        val add = open(dealer)
        AppDriver.tap(add.findViewById(R.id.view_select_owner))
        forResult(add, AddSharerActivity::class.java) {
            search(it.findViewById(R.id.et_search), owner.phone)
            tapRow(it.findViewById(R.id.rv_phone), owner.phone)
        }
        // The owner row must show the picked phone somewhere among its texts.
        assertTrue(AppDriver.texts(add.findViewById(R.id.view_select_owner)).any { owner.phone in it })
        AppDriver.type(field(add, R.id.view_name), "Shop02")
        // The place found by a search among China's provinces.
        AppDriver.tap(add.findViewById(R.id.view_device_location))
        forResult(add, SelectDeviceLocationActivity::class.java) {
            tapRow(it.findViewById(R.id.rv_country), "China")
            // Waits for the provinces to load after China is tapped, so the typed search filters a
            // loaded list.
            AppDriver.waitUntil { rows(it.findViewById(R.id.rv_country)).any { r -> "Beijing" in r } }
            AppDriver.type(it.findViewById(R.id.et_search), "beij")
            tapRow(it.findViewById(R.id.rv_country), "Beijing")
        }

        // Each case keeps the name and place and swaps only the serial and secret. The first uses
        // a free device with a secret that does not match; the second uses the taken device with
        // its real secret. Both must leave the screen open and show the server's message.
        for ((sn, secret, message) in listOf(Triple(device.sn, "0000000000000000", "The device secret does not match"),
            Triple(taken.sn, taken.secret, "This device has already been added by another account"))) {
            // Without this idle, the second save would fall within the interval of the first and
            // its message would not appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) // one message per 1.5 s
            AppDriver.type(field(add, R.id.view_sn), sn)
            AppDriver.type(field(add, R.id.view_key), secret)
            AppDriver.tap(add.findViewById(R.id.tv_right_title))
            // This wait's result is ignored. The assertion below reports the actual toast if it
            // never matched.
            AppDriver.waitUntil { AppDriver.toast() == message }
            assertEquals(message, AppDriver.toast())
            assertTrue(!add.isFinishing)
        }
        // The last attempt uses the free device's real secret and must be accepted.
        AppDriver.type(field(add, R.id.view_sn), device.sn)
        AppDriver.type(field(add, R.id.view_key), device.secret)
        AppDriver.tap(add.findViewById(R.id.tv_right_title))
        assertTrue(AppDriver.waitUntil { add.isFinishing })
        // The device is listed for the owner even though the dealer added it.
        val saved = api(owner, "GET", "device/list").asJsonObject.getAsJsonArray("list")
            .single().asJsonObject
        // After a dealer's add, ownerUserInfo holds the dealer and bindUserInfo holds the picked
        // owner. In the first test, bindUserInfo held the dealer instead.
        assertEquals(listOf(device.sn, dealer.userId, owner.userId), listOf(saved.get("sn").asString,
            saved.getAsJsonObject("ownerUserInfo").get("id").asString, saved.getAsJsonObject("bindUserInfo").get("id").asString))
        // The province picked through the search also sets the city and the latitude the server
        // stores.
        assertEquals(listOf("China/Beijing", "Beijing", 40.0), listOf(saved.get("address").asString,
            saved.get("city").asString, saved.get("latitude").asDouble))
    }
}
