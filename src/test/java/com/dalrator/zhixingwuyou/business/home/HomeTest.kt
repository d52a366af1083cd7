/*
 * Drives the home tab through the launcher with a seeded account and checks what it shows against
 * the answers the same server gives to direct telemetry queries. openHome sets the shared account
 * and home view, which every helper reads, so it has to run first in each test. Each check sits
 * inside AppDriver.waitUntil because the screen fills in from asynchronous requests. The tests
 * cover the live reading and the totals for each period, the chart entry counts and axis labels
 * for each period and chosen date, and the empty state after the device stops being shared.
 */
package com.dalrator.zhixingwuyou.business.home

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.home.fragment.HomeFragment
import com.dalrator.zhixingwuyou.loggedIn
import com.github.mikephil.charting.charts.Chart
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.harness.AppTestRunner
import standin.harness.Seed
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Job 16: the home tab shows the live reading, the totals and the charts of the chosen period. */
@RunWith(AppTestRunner::class)
class HomeTest {
    /**
     * Set by openHome; get reads its first device id and its token, so an account seeded without
     * devices would fail there.
     */
    private lateinit var account: Seed.Account
    /**
     * The HomeFragment's root view, found once in openHome; every lookup helper searches inside
     * it.
     */
    private lateinit var home: View

    /** Opens the app as [user] and waits until the home tab shows the first live reading. */
    private fun openHome(user: Seed.Account): FragmentActivity {
        account = user
        loggedIn(user)
        AppDriver.start(LaunchActivity::class.java)
        // The cast expects the launcher to have opened the main screen directly, with no screen in
        // between.
        val main = AppDriver.next() as FragmentActivity
        home = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        // The "%" suffix on the battery field shows that a first reading has arrived; without this
        // wait the checks that follow would race it.
        assertTrue(AppDriver.waitUntil { text(R.id.tv_value_battery_soc).endsWith("%") })
        return main
    }

    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()
    private fun date(selector: Int) = home.findViewById<View>(selector).findViewById<TextView>(R.id.tv_date).text.toString()
    /**
     * Collects every text under the view, so callers check that the list contains a value rather
     * than matching a single string.
     */
    private fun values(id: Int) = AppDriver.texts(home.findViewById(id))
    private fun select(selector: Int, button: Int) = AppDriver.tap(home.findViewById<View>(selector).findViewById<RadioButton>(button))

    /**
     * Queries the server directly with the account's token, so the expected numbers come from the
     * same source as the app's; date is a ready query fragment such as "year=Y&month=M".
     */
    private fun get(path: String, date: String) = JsonParser.parseString(Seed.callText("GET",
        "telemetry/$path?deviceId=${account.deviceIds[0]}&$date", token = account.token))
    private fun stats(path: String, date: String): JsonArray = get(path, date).asJsonArray
    private fun totals(date: String): JsonObject = get("electricity/statistics", date).asJsonObject
    /** The x-axis label under the 5th group of 4 bars (0.3 wide, 0.05 apart, groups 0.3 apart). */
    private fun label(chart: Int) = home.findViewById<Chart<*>>(chart).xAxis.let { it.valueFormatter.getAxisLabel(4 * 1.7f + 1f, it) }
    /**
     * Null when the chart has no data; the day-chart check expects exactly that for a day with no
     * readings.
     */
    private fun entries(chart: Int) = home.findViewById<Chart<*>>(chart).data?.dataSets?.map { it.entryCount }

    @Test
    fun showsLiveReadingAndTotalsByDayMonthYear() {
        openHome(Seed.account(devices = 1))
        // Queries and the expected date label use this zone's calendar day, which can differ from
        // the device zone's day near midnight.
        val today = LocalDate.now(ZoneId.of("Asia/Shanghai"))
        val day = "year=${today.year}&month=${today.monthValue}&day=${today.dayOfMonth}"
        // The socket's latest reading is the last one of the device's day.
        assertTrue(AppDriver.waitUntil {
            // The last element of the day's series counts as the latest reading; each value is
            // compared as Kotlin's Double text, so 1.5 must show as "1.5kW".
            val last = stats("device/statistics/daily", day).last().asJsonObject
            text(R.id.tv_value_pv_power) == "${last.get("pvPower").asDouble}kW" &&
                text(R.id.tv_value_ele_power) == "${last.get("loadEnergy").asDouble}kW" &&
                text(R.id.tv_value_ele_net) == "${last.get("externalPower").asDouble}kW" &&
                text(R.id.tv_value_battery_soc) == "${last.get("soc").asDouble}%"
        })
        // The selector shows the date as day/month/year without zero padding, for example "5/3/Y"
        // for the 5th of the 3rd month.
        assertEquals("${today.dayOfMonth}/${today.monthValue}/${today.year}", date(R.id.view_select_time))
        // Each period button is paired with the query fragment for its totals, and the totals are
        // fetched again on every poll of the wait.
        for ((button, date) in listOf(R.id.rb_day to day, R.id.rb_month to "year=${today.year}&month=${today.monthValue}",
                R.id.rb_year to "year=${today.year}")) {
            select(R.id.view_select_time, button)
            assertTrue(date, AppDriver.waitUntil {
                val t = totals(date)
                values(R.id.tv_value_hotovoltaic_create_ele).contains("${t.get("electricityOut").asDouble}kWh") &&
                    values(R.id.tv_value_client_use_ele).contains("${t.get("electricityLoad").asDouble}kWh")
            })
        }
    }

    @Test
    fun chartsFollowPeriodAndChosenDate() {
        // Robolectric's Android clock starts in 1970; the date dialog offers the days up to its today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        openHome(Seed.account(devices = 1))
        val today = LocalDate.now(ZoneId.of("Asia/Shanghai"))
        select(R.id.view_select_time_chart, R.id.rb_month)
        // The month chart should hold four data sets with one entry per day, for example 31 each
        // in a 31-day month.
        assertTrue(AppDriver.waitUntil { entries(R.id.view_chart_month) == List(4) { today.lengthOfMonth() } })
        assertEquals("5", label(R.id.view_chart_month)) // the 5th group of bars: the 5th day
        select(R.id.view_select_time_chart, R.id.rb_year)
        // The year chart likewise holds four data sets of 12 entries, one per month.
        assertTrue(AppDriver.waitUntil { entries(R.id.view_chart_year) == List(4) { 12 } })
        assertEquals("5", label(R.id.view_chart_year)) // May
        // Back to day mode, so the date dialog below picks a day rather than a month or a year.
        select(R.id.view_select_time_chart, R.id.rb_day)

        // The date dialog: the user turns the day wheel to the 1st and confirms.
        AppDriver.tap(home.findViewById<View>(R.id.view_select_time_chart).findViewById(R.id.tv_date))
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // The date layout's first three children are taken as the year, month and day wheels, in
        // that order.
        val (yearWheel, monthWheel, dayWheel) = (0..2).map { dialog.findViewById<DateWheelLayout>(R.id.time_picker).getChildAt(it) as NumberPicker }
        val (year, month, old) = listOf(yearWheel.value, monthWheel.value, dayWheel.value)
        // Uses the default zone's date, not Shanghai's: the dialog is expected to open on the
        // current month.
        assertEquals(LocalDate.now().withDayOfMonth(1), LocalDate.of(year, month, 1))
        dayWheel.value = 1
        // Setting the value alone does not notify anyone, so the listener is called by hand for
        // the layout to register the new day.
        shadowOf(dayWheel).onValueChangeListener.onValueChange(dayWheel, old, 1)
        AppDriver.tap(dialog.findViewById(R.id.iv_sure))
        assertEquals("1/$month/$year", date(R.id.view_select_time_chart))
        val date = "year=$year&month=$month&day=1"
        assertTrue(AppDriver.waitUntil {
            // n == 0 means the server has no readings for that day: both charts must then have no
            // data at all. Otherwise the energy chart has four sets of n entries and the soc chart
            // one set as long as the soc series.
            val n = stats("device/statistics/daily", date).size()
            entries(R.id.view_line_chart_ele) == (if (n == 0) null else List(4) { n }) &&
                entries(R.id.view_line_chart_soc) == (if (n == 0) null else listOf(stats("soc/statistics", date).size()))
        })
    }

    @Test
    fun removedDeviceEmptiesHome() {
        // The owner holds the device; the manager has none of its own and sees it only through the
        // share below.
        val owner = Seed.account(devices = 1)
        val manager = Seed.account()
        val share = { users: List<Map<String, String>> -> Seed.callText("POST", "device/user/regular/update/device",
            mapOf("deviceId" to owner.deviceIds[0], "users" to users), owner.token) }
        share(listOf(mapOf("id" to manager.userId)))
        val main = openHome(manager)
        // An empty user list takes the share away while the manager is already on the home tab.
        share(emptyList())
        assertTrue(AppDriver.waitUntil { AppDriver.toast() == main.getString(R.string.str_device_had_deleted) })
        assertTrue(AppDriver.waitUntil { home.findViewById<View>(R.id.view_empty).isShown })
        assertEquals(main.getString(R.string.str_no_device_tip2), text(R.id.tv_top_tip))
    }
}
