/*
 * Drives the station list screen: its total, normal and offline counters, its filters by place and
 * status, and picking a station. The first test gives one of two devices a location through the
 * server and waits for the counters and rows. It then narrows the list to China with no province
 * limit, checks that only that device remains, and taps it. The second test taps the offline
 * counter when no station is offline and expects the empty text in place of station rows.
 */
package com.dalrator.zhixingwuyou.business.device

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.activity.SelectDeviceLocationActivity
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.loggedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 12: the station list counts the stations, filters them by status and place, and picks one. */
@RunWith(AppTestRunner::class)
class StationSelectTest {
    @Test
    fun countsFilterByPlaceAndPick() {
        val account = Seed.account(devices = 2)
        val beijing = account.deviceIds[0]
        // Only this device gets this location id, so the later China filter must keep it and drop
        // the other device.
        api(account, "PUT", "device/update", mapOf("deviceId" to beijing, "locationId" to "1814991,2038349"))
        val name = detail(account, beijing).get("name").asString
        loggedIn(account)
        val select = AppDriver.start(StationSelectActivity::class.java)
        val total = select.findViewById<TextView>(R.id.tv_total_count)
        // Each counter reads its label string followed by the count in brackets; with two
        // stations, the total reads the label plus "(2)".
        assertTrue(AppDriver.waitUntil { total.text == select.getString(R.string.str_total) + "(2)" })
        // Both devices count as normal and none as offline.
        assertEquals(select.getString(R.string.str_normal) + "(2)", select.findViewById<TextView>(R.id.tv_normal_count).text)
        assertEquals(select.getString(R.string.str_offline) + "(0)", select.findViewById<TextView>(R.id.tv_offline_count).text)
        val list = select.findViewById<RecyclerView>(R.id.rv_stations)
        assertTrue(AppDriver.waitUntil { rows(list).count { it.any { t -> t.startsWith("Home ") } } == 2 })

        // The place: China, then "no limit" among its provinces.
        AppDriver.tap(select.findViewById(R.id.view_select_country))
        forResult(select, SelectDeviceLocationActivity::class.java) {
            val places = it.findViewById<RecyclerView>(R.id.rv_country)
            tapRow(places, "China")
            // The provinces must load before "no limit" is tapped, so the tap lands on the
            // province list's row.
            AppDriver.waitUntil { rows(places).any { r -> "Beijing" in r } }
            tapRow(places, it.getString(R.string.str_no_limit))
        }
        assertEquals("China", select.findViewById<TextView>(R.id.tv_country).text)
        // Only station rows, those starting with "Home ", are compared.
        assertTrue(AppDriver.waitUntil { rows(list).filter { it.any { t -> t.startsWith("Home ") } }.map { it.first() } == listOf(name) })

        tapRow(list, name)
        assertEquals(MainActivity::class.java, AppDriver.next().javaClass)
        // The pick becomes DeviceManager's latest device.
        assertEquals(beijing, DeviceManager.getLatestDevice()?.deviceId)
    }

    @Test
    fun statusWithoutStationsShowsEmptyView() {
        loggedIn(Seed.account(devices = 1))
        val select = AppDriver.start(StationSelectActivity::class.java)
        val list = select.findViewById<RecyclerView>(R.id.rv_stations)
        assertTrue(AppDriver.waitUntil { rows(list).any { it.any { t -> t.startsWith("Home ") } } })
        // The account's only device is not expected to be offline, so this filter should be empty.
        AppDriver.tap(select.findViewById(R.id.view_offline_count))
        val noData = select.getString(R.string.str_no_data)
        // Passes only when the empty text is shown and no station row remains.
        assertTrue(AppDriver.waitUntil { rows(list).flatten().let { noData in it && it.none { t -> t.startsWith("Home ") } } })
    }
}
