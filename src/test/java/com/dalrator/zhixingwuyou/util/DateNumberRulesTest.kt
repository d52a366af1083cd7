/*
 * Pins down the shared helpers the screens rely on. These are the date limits, converting a device
 * time at a fixed UTC offset to a calendar date, and rounded division. They also include number
 * formatting in the default locale, short text helpers and the recent-search set. Tests that
 * change the default time zone or locale restore it in finally, so later tests see the original
 * settings. The date dialog test moves the Android clock to the real time before building the
 * dialog, because the dialog's today comes from that clock.
 */
package com.dalrator.zhixingwuyou.util

import android.icu.util.Calendar
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.view.SelectDateDialog
import com.dalrator.zhixingwuyou.util.DateTimeUtil.isDateBefore1970
import com.dalrator.zhixingwuyou.util.DateTimeUtil.isLatestDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.harness.AppTestRunner
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.util.Locale
import java.util.TimeZone

/** The date, number and text helpers the screens use (util/DateTimeUtil, NumUtil, ViewExt, OtherExt, the date dialog). */
@RunWith(AppTestRunner::class)
class DateNumberRulesTest {
    @Test
    fun datesBefore1970AndFromToday() {
        // 1970-01-01 counts as before 1970 too; the limit falls between 1 and 2 January.
        assertTrue(LocalDate.of(1969, 12, 31).isDateBefore1970())
        assertTrue(LocalDate.of(1970, 1, 1).isDateBefore1970())
        assertFalse(LocalDate.of(1970, 1, 2).isDateBefore1970())
        assertFalse(LocalDate.of(1970, 2, 1).isDateBefore1970())
        val today = LocalDate.now()
        // Today and later dates pass; earlier dates fail.
        assertTrue(today.isLatestDate())
        assertTrue(today.plusDays(1).isLatestDate())
        assertTrue(today.plusYears(1).withDayOfYear(1).isLatestDate())
        assertFalse(today.minusDays(1).isLatestDate())
        assertFalse(today.minusMonths(1).isLatestDate())
    }

    @Test
    fun dateDialogWithoutAChosenDateConfirmsTheDayItShows() {
        // Robolectric's Android clock starts in 1970; the dialog shows its today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        // idleFor advances the looper clock by a second as well as running what is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the tap throttle
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: Triple<Int, Int, Int>? = null
        // No date is chosen, so confirming must report the day shown.
        SelectDateDialog(screen, 5, null, null, null).apply { callback = { y, m, d -> picked = Triple(y, m, d) } }.showDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_sure).performClick()
        val today = Calendar.getInstance()
        // Calendar months are zero-based, so one is added to compare with the callback's one-based
        // month.
        assertEquals(Triple(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), picked)
    }

    @Test
    fun updateTimeToTheDeviceDateOrTheLocalOne() {
        val zone = TimeZone.getDefault()
        try {
            // A zone one hour ahead of UTC+8 makes the conversion visible near midnight.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+9"))
            assertEquals(Triple(2024, 1, 1), DateTimeUtil.convertToLocalDate("2024-01-01 20:00:00", "UTC+8"))
            // With true, the time is moved to the default zone: 23:00 at UTC+8 is 00:00 on 2
            // January at GMT+9.
            assertEquals(Triple(2024, 1, 2), DateTimeUtil.convertToLocalDate("2024-01-01 23:00:00", "UTC+8", true))
            // With false, the written date is kept, although 20:00 at UTC-2 would be 2 January at
            // GMT+9.
            assertEquals(Triple(2024, 1, 1), DateTimeUtil.convertToLocalDate("2024-01-01 20:00:00", "UTC-2", false))
            // 00:30 at UTC+10 is 23:30 on 31 December at GMT+9, so the date moves back a day.
            assertEquals(Triple(2023, 12, 31), DateTimeUtil.convertToLocalDate("2024-01-01 00:30:00", "UTC+10", true))
            // A value without the time part is refused.
            assertTrue(runCatching { DateTimeUtil.convertToLocalDate("2024-01-01", "UTC+8") }.isFailure)
            // A region ID such as Asia/Shanghai is refused; the zone is given as a UTC offset.
            assertTrue(runCatching { DateTimeUtil.convertToLocalDate("2024-01-01 20:00:00", "Asia/Shanghai") }.isFailure)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun divisionRoundsHalfUp() {
        // Two decimals, rounded half up: 1/3 = 0.333 gives 0.33, 2/3 = 0.666 gives 0.67, and
        // 320/300 = 1.0666 gives 1.07.
        assertEquals(0.33f, NumUtil.divide(1, 3))
        assertEquals(0.67f, NumUtil.divide(2, 3))
        assertEquals(1.07f, NumUtil.divide(320, 300))
        // With -1 as the third argument, 5/2 = 2.5 comes back as 3.
        assertEquals(3f, NumUtil.divide(5f, 2f, -1))
        // A zero divisor throws instead of returning a value.
        assertTrue(runCatching { NumUtil.divide(1, 0) }.exceptionOrNull() is ArithmeticException)
    }

    @Test
    fun numbersShownWithTheDefaultLocale() {
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.US)
            assertEquals("3.14", 3.14159.format2())
            // 0.005 is rounded up to 0.01, and 25.5 below is rounded up to 26.
            assertEquals("0.01", 0.005.format2())
            assertEquals("26", 25.5.format0())
            assertEquals("25", 25.format0())
            // Whole numbers are padded to two decimals.
            assertEquals("5.00", 5L.format2())
            Locale.setDefault(Locale.FRANCE)
            // The decimal separator follows the default locale: a comma for France.
            assertEquals("3,14", 3.14159.format2())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun textHelpers() {
        assertEquals("-", null.emptyTo("-"))
        assertEquals("-", "".emptyTo("-"))
        // Only null and the empty string are replaced; a blank string is kept.
        assertEquals(" ", " ".emptyTo("-"))
        // The cut keeps that many characters and adds "..." only when something was cut; a
        // negative limit leaves the text whole.
        assertEquals("abc...", "abcdef".ellipsis(3))
        assertEquals("abc", "abc".ellipsis(3))
        assertEquals("abc", "abc".ellipsis(-1))
        // An 11-character number keeps its first four and last four characters around four stars.
        // An 8-character one is not masked, and null gives an empty string.
        assertEquals("1381****5678", "13812345678".maskMiddle())
        assertEquals("12345678", "12345678".maskMiddle())
        assertEquals("", null.maskMiddle())
        assertEquals("fr-FR", "fr-FR".toAppLanguage())
        assertEquals("zh-CN", "zh-CN".toAppLanguage())
        // fr-FR and zh-CN are kept; de-DE and null become en-US.
        assertEquals("en-US", "de-DE".toAppLanguage())
        assertEquals("en-US", null.toAppLanguage())
    }

    @Test
    fun recentSearchesKeepTheLatestFive() {
        val recent = linkedSetOf("a", "b", "c", "d", "e")
        // Adding an element already present moves it to the end.
        recent.addAndKeepLatest("b", 5)
        assertEquals(listOf("a", "c", "d", "e", "b"), recent.toList())
        // Past the limit of five, the oldest element, "a", is dropped.
        recent.addAndKeepLatest("f", 5)
        assertEquals(listOf("c", "d", "e", "b", "f"), recent.toList())
    }
}
