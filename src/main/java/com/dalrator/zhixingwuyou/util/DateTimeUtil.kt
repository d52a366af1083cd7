/*
 * Date helpers on java.time: two LocalDate checks against a fixed day or today, and a parser that
 * turns a zone-tagged timestamp string into a year, month and day triple, optionally shifted into
 * the device zone.
 */
package com.dalrator.zhixingwuyou.util

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateTimeUtil {

    /**
     * 判断是否为 1970 年 1 月 1 日或更早的日期
     */
    fun LocalDate.isDateBefore1970(): Boolean {
        val year = this.year
        val month = this.monthValue
        val day = this.dayOfMonth

        // Only years before 1970 and the single day 1970-01-01 pass, since month <= 1 with day <=
        // 1 matches nothing else in 1970.
        return year < 1970 ||
                (year == 1970 && month <= 1 && day <= 1)
    }

    fun LocalDate.isLatestDate():Boolean {
        val year = this.year
        val month = this.monthValue
        val day = this.dayOfMonth

        val currentYear = LocalDate.now().year
        val currentMonth = LocalDate.now().monthValue
        val currentDay = LocalDate.now().dayOfMonth

        // True for today or any later day, judged by the device clock and zone.
        return year > currentYear ||
                (year == currentYear && (month > currentMonth || (month == currentMonth && day >= currentDay)))
    }



    fun convertToLocalDate(updateTime: String, zone: String, needTrans: Boolean = false): Triple<Int, Int, Int> {
        // "UTC+8" becomes "+8" and then an offset of +08:00; only whole hours are accepted, and
        // any other text throws NumberFormatException.
        val zoneOffset = ZoneOffset.ofHours(zone.replace("UTC", "").trim().toInt())
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val dateTime = LocalDateTime.parse(updateTime, formatter)

        if (!needTrans) {
            return Triple(dateTime.year, dateTime.monthValue, dateTime.dayOfMonth)
        } else {
            val sourceZoneDateTime = ZonedDateTime.of(dateTime, zoneOffset)
            // The instant stays the same but the calendar day can change: 02:00 at UTC+8 is 18:00
            // of the previous day on a UTC device.
            val localZonedDateTime = sourceZoneDateTime.withZoneSameInstant(ZoneId.systemDefault())

            return Triple(localZonedDateTime.year, localZonedDateTime.monthValue, localZonedDateTime.dayOfMonth)
        }
    }
}
