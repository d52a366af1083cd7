/*
 * Binds 21 devices to a new account, more than one page holds, and then drives the station search
 * screen through several steps. A keyword search must show the oldest row only after scrolling,
 * and a search by one serial must narrow the list. The stored history must allow deleting one
 * entry and searching again from another. The more button starts the edit screen, and a row tap
 * returns to the main screen with that station current. Names are "Home " plus the serial's last
 * four characters, and the test rebuilds them to find rows. The account is cancelled in finally so
 * its devices are freed.
 */
package com.dalrator.zhixingwuyou.business.device

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.activity.EditDeviceActivity
import com.dalrator.zhixingwuyou.business.device.activity.StationSearchActivity
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.loggedIn
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 12: the station search finds by keyword, keeps the history, pages, picks and opens for edit. */
@RunWith(AppTestRunner::class)
class StationSearchTest {
    @Test
    fun keywordHistoryPagingEditAndPick() {
        // More stations than one page (20) holds; the account is deleted at the end, which frees them.
        val account = Seed.account()
        // The registry is tried from its end, and a device counts only if device/save succeeds,
        // which skips devices other accounts hold. The sequence is lazy, so take(21) stops trying
        // after the 21st success.
        val bound = Seed.registry.asReversed().asSequence().filter { d ->
            runCatching { api(account, "POST", "device/save", mapOf("sn" to d.sn, "deviceSecret" to d.secret,
                "name" to "Home ${d.sn.takeLast(4)}")) }.isSuccess
        }.take(21).toList()
        try {
            // The check is inside try, so any devices already bound are still freed.
            check(bound.size == 21) { "only ${bound.size} devices of the registry are free" }
            loggedIn(account)
            val screen = AppDriver.start(StationSearchActivity::class.java)
            val field = screen.findViewById<EditText>(R.id.et_search)
            val list = screen.findViewById<RecyclerView>(R.id.rv_device)
            // bound is in binding order, so first is the oldest and last the newest. The list is
            // expected to show the newest first.
            val oldest = "Home ${bound.first().sn.takeLast(4)}"
            val newest = "Home ${bound.last().sn.takeLast(4)}"

            search(field, "Home")
            assertTrue(AppDriver.waitUntil { rows(list).firstOrNull()?.first() == newest })
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // The scroll is repeated inside the wait because the adapter grows when the next page
            // arrives. The 21st and oldest station is only on the second page.
            assertTrue(AppDriver.waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); rows(list).any { oldest in it } })

            search(field, bound[3].sn)
            val one = "Home ${bound[3].sn.takeLast(4)}"
            // Only rows starting with "Home " are compared, so the searched station must be the
            // only station row.
            assertTrue(AppDriver.waitUntil { rows(list).filter { it.any { t -> t.startsWith("Home ") } }.map { it.first() } == listOf(one) })

            // The history lists both keywords, the latest first; a tap searches again.
            AppDriver.waitUntil { runBlocking { DataStoreUtil.getHistory() }?.size == 2 }
            // Losing and then regaining focus on the field is what shows the history list here.
            field.clearFocus()
            field.requestFocus()
            val history = screen.findViewById<RecyclerView>(R.id.rv_search_history)
            AppDriver.waitUntil { rows(history).map { it.first() } == listOf(bound[3].sn, "Home") }
            assertEquals(listOf(bound[3].sn, "Home"), rows(history).map { it.first() })
            // iv_clear in a history row deletes that keyword, while tv_value, tapped next, runs
            // the search again.
            tapRow(history, bound[3].sn, R.id.iv_clear)
            assertTrue(AppDriver.waitUntil { rows(history).map { it.first() } == listOf("Home") })
            tapRow(history, "Home", R.id.tv_value)
            assertTrue(AppDriver.waitUntil { rows(list).firstOrNull()?.first() == newest })

            // The more button must start the edit screen for a result. Only its intent is checked;
            // the screen is not run.
            tapRow(list, newest, R.id.iv_more)
            assertTrue(AppDriver.waitUntil { shadowOf(screen).peekNextStartedActivityForResult() != null })
            val edit = shadowOf(screen).nextStartedActivityForResult.intent
            assertEquals(EditDeviceActivity::class.java.name, edit.component?.className)

            // Tapping the row itself picks the station: the main screen opens and DeviceManager's
            // latest device is the one picked.
            tapRow(list, newest)
            assertEquals(MainActivity::class.java, AppDriver.next().javaClass)
            assertEquals(newest, DeviceManager.getLatestDevice()?.name)
        } finally {
            // The cancel call runs however the try ended.
            api(account, "POST", "device/user/cancel", mapOf("password" to Seed.PASSWORD))
        }
    }
}
