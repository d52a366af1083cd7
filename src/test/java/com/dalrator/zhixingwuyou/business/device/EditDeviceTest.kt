/*
 * Drives the edit screen for an account's first device and checks the result through the server's
 * device/detail. open logs in and goes through the launch screen to the main screen. It then maps
 * the server's detail into a Device bean, starts the edit screen with the bean as an extra, and
 * waits for the save title to become enabled. pick opens a people screen from a row, searches by
 * phone and taps the match, and forResult carries the choice back. The owner test changes the
 * cover, name, a manager and the dealer; the dealer test changes the owner.
 */
package com.dalrator.zhixingwuyou.business.device

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.activity.AddDealerActivity
import com.dalrator.zhixingwuyou.business.device.activity.AddSharerActivity
import com.dalrator.zhixingwuyou.business.device.activity.EditDeviceActivity
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView
import com.dalrator.zhixingwuyou.loggedIn
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 14: the edit screen changes a device's cover, name, managers, dealer (and, for a dealer, owner). */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditDeviceTest {
    private fun open(account: Seed.Account): EditDeviceActivity {
        loggedIn(account)
        AppDriver.start(LaunchActivity::class.java) // which loads the account's role
        // The edit screen is started directly with an intent, so the main screen is only checked
        // here, not used.
        check(AppDriver.next() is MainActivity)
        // Gson maps the detail answer onto the app's Device bean, so the answer's field names must
        // match the bean's.
        val device = Gson().fromJson(detail(account, account.deviceIds[0]), Device::class.java)
        val edit = AppDriver.start(EditDeviceActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity::class.java)
            .putExtra(EditDeviceActivity.INTENT_KEY_DEVICE, device))
        val save = edit.findViewById<View>(R.id.tv_right_title)
        // The check fails with a message instead of letting later taps act on a form that is not
        // yet filled.
        check(AppDriver.waitUntil { save.isEnabled }) { "the device's details did not load" }
        return edit
    }

    /**
     * Serves both the manager and the dealer pickers, which share the search field and phone list
     * ids.
     */
    private fun pick(edit: EditDeviceActivity, row: View, screen: Class<out android.app.Activity>, phone: String) {
        AppDriver.tap(row)
        forResult(edit, screen) {
            search(it.findViewById(R.id.et_search), phone)
            tapRow(it.findViewById(R.id.rv_phone), phone)
        }
    }

    @Test
    fun ownerChangesCoverNameManagersAndDealer() {
        val account = Seed.account(devices = 1)
        val manager = Seed.account()
        val dealer = Seed.account(roleId = 2)
        val edit = open(account)

        pickCover(edit, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        AppDriver.type(edit.findViewById<SimpleTxtItemView>(R.id.view_name).editTxtValue, "Cabin03")
        // A manager is added from the arrow of the share row.
        pick(edit, edit.findViewById<View>(R.id.view_share).findViewById(R.id.iv_right_arrow), AddSharerActivity::class.java, manager.phone)
        pick(edit, edit.findViewById(R.id.view_select_dealer), AddDealerActivity::class.java, dealer.phone)
        AppDriver.tap(edit.findViewById(R.id.tv_right_title))
        assertTrue(AppDriver.waitUntil { edit.isFinishing })

        val saved = detail(account, account.deviceIds[0])
        assertEquals("Cabin03", saved.get("name").asString)
        assertTrue(saved.get("cover").asString.startsWith("ossheader/device/"))
        // The manager list must hold exactly the one account just picked.
        assertEquals(listOf(manager.userId), saved.getAsJsonArray("sharesUserInfos").map { it.asJsonObject.get("id").asString })
        assertEquals(dealer.userId, saved.getAsJsonObject("bindUserInfo").get("id").asString)
    }

    @Test
    fun dealerChangesOwner() {
        // The dealer holds the device here, so its own detail call can read the device after the
        // owner changes.
        val dealer = Seed.account(devices = 1, roleId = 2)
        val owner = Seed.account()
        val edit = open(dealer)
        pick(edit, edit.findViewById(R.id.view_select_owner), AddSharerActivity::class.java, owner.phone)
        AppDriver.type(edit.findViewById<SimpleTxtItemView>(R.id.view_name).editTxtValue, "Shop04")
        AppDriver.tap(edit.findViewById(R.id.tv_right_title))
        // The wait's result is kept so the failure message can show the last toast.
        val saved = AppDriver.waitUntil { edit.isFinishing }
        assertTrue("${AppDriver.toast()}", saved)
        // After a dealer's edit, the picked owner is in bindUserInfo.
        assertEquals(owner.userId, detail(dealer, dealer.deviceIds[0]).getAsJsonObject("bindUserInfo").get("id").asString)
    }
}
