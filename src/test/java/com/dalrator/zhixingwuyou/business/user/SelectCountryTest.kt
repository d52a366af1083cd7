/*
 * Opens the country picker from the login screen after switching to the international service. It
 * filters the list by typing, then jumps to a letter with the side bar and picks a row. The list
 * is read through CountryListAdapter.items rather than the views, so the checks see every row, not
 * only those laid out. A finished activity's result is not delivered by itself here, so the test
 * hands the picker's result code and intent to the login screen. It then checks the code and
 * country name shown there.
 */
package com.dalrator.zhixingwuyou.business.user

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.commom.adapter.CountryListAdapter
import com.dalrator.zhixingwuyou.business.user.AccountScreens.fill
import com.dalrator.zhixingwuyou.business.user.AccountScreens.tap
import com.dalrator.zhixingwuyou.business.user.AccountScreens.text
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.business.user.activity.SelectCountryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.harness.AppTestRunner

/** Job 7: picking a country code by search and by the letter bar; the caller shows the code picked. */
@RunWith(AppTestRunner::class)
class SelectCountryTest {

    /**
     * Region names in adapter order; their indices match the RecyclerView positions used below.
     */
    private fun regions(picker: Activity): List<String> =
        (picker.findViewById<RecyclerView>(R.id.rv_country).adapter as CountryListAdapter).items.map { it.region }

    /** A finger put down on [letter] of the letter bar. */
    private fun touchLetter(bar: QuickSideBarView, letter: String) {
        val letters = bar.resources.getStringArray(com.bigkoo.quicksidebar.R.array.quickSideBarLetters)
        val item = bar.resources.getDimension(com.bigkoo.quicksidebar.R.dimen.height_quicksidebaritem)
        // Letters are centred vertically when they don't fill the bar, so the offset is half the
        // unused height; maxOf keeps it at zero when they overflow. With a 600 px bar, no padding,
        // 20 px items and 26 letters, top is (600 - 520) / 2 = 40.
        val top = bar.paddingTop + maxOf(0f, (bar.height - bar.paddingTop - bar.paddingBottom - item * letters.size) / 2)
        val now = SystemClock.uptimeMillis()
        // This is the middle of the letter's slot: in that example, a letter at index 20 lands at
        // 40 + 20 × 20.5 = 450.
        val y = top + item * (letters.indexOf(letter) + 0.5f)
        // A down and an up at the same point make a tap; x is the middle of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.width / 2f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
        // Runs what the touch posted to the main thread, such as the list scroll, before the test
        // reads positions.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun countryIsPickedBySearchAndLetterBar() {
        AccountScreens.fresh()
        val login = AppDriver.start(LoginActivity::class.java)
        tap(login, R.id.tv_change_language) // outside mainland China the country can be picked
        tap(login, R.id.tv_select_country)
        val picker = AppDriver.next() as SelectCountryActivity
        AppDriver.waitUntil { regions(picker).isNotEmpty() }
        // The picker leaves China out once the international service is chosen.
        assertFalse("mainland China is not offered abroad", regions(picker).contains("China"))

        fill(picker, R.id.et_search to "VIET")
        // The search ignores case: "VIET" finds Vietnam and nothing else.
        assertEquals(listOf("Vietnam"), regions(picker))
        tap(picker, R.id.iv_clear)
        // Clearing the search brings back the full list.
        assertTrue(regions(picker).size > 10)

        val list = picker.findViewById<RecyclerView>(R.id.rv_country)
        touchLetter(picker.findViewById(R.id.quickSideBarTipsView), "U")
        // The bar's jump scrolls the list, so the test waits until the first visible row is no
        // longer the top one.
        AppDriver.waitUntil { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 }
        val row = (list.layoutManager as LinearLayoutManager).findViewByPosition(regions(picker).indexOf("United Kingdom"))
        // The row is null if the scroll did not bring it into the laid-out range.
        assertTrue("the letter bar scrolled to U", row != null && row.isShown)
        AppDriver.tap(row!!)
        assertTrue(picker.isFinishing)
        // The result is handed over by hand, using the intent that started the picker.
        shadowOf(login).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue("the login screen shows +44", AppDriver.waitUntil { text(login, R.id.tv_country_code) == "+44" })
        // The country name appears as the second title inside the select-country row.
        val country = login.findViewById<View>(R.id.tv_select_country).findViewById<TextView>(R.id.tv_second_title)
        assertEquals("United Kingdom", country.text.toString())
    }
}
