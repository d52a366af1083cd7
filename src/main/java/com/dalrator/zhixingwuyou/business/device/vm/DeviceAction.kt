/*
 * Sealed set of device-related intents, each implementing IUiIntent and carrying only the
 * parameters for one operation: scanning, existence and info queries, paged listing, status,
 * energy statistics, updates and user lookup by phone. The two statistics actions store the year
 * and month more than once, one copy per query type. Their setters write every copy, and their
 * getters choose a copy by the current type. Because of this, changing type between year, month
 * and day views keeps each view's own selected date.
 */
package com.dalrator.zhixingwuyou.business.device.vm

import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo

import java.util.ArrayList

sealed class DeviceAction : IUiIntent {

    /**
     * 扫码解析
     * @property sn String?
     * @property v String?
     * @property key String?
     * @property iv String?
     * @constructor
     */
    data class ActionScanDecrypt(
        var sn: String? = null,
        var v: String? = null,
        var key: String? = null,
        var iv: String? = null,
    ) : DeviceAction()

    data class ActionQueryDeviceIsExist(
        var deviceId: String? = null,
    ) : DeviceAction()

    /**
     * needProgress defaults to true, so callers must pass false explicitly to request the info
     * without that flag.
     */
    data class ActionQueryDeviceInfo(
        var deviceId: String? = null,
        var needProgress: Boolean = true
    ) : DeviceAction()

    /**
     * page starts at 1; status, keywords and locationId stay null unless the caller sets them.
     */
    data class ActionGetDeviceList(
        var page: Int = 1,
        var status: String? = null,
        var keywords: String? = null,
        var locationId: String? = null,
    ) : DeviceAction()

    /**
     * A plain class with no fields, so two instances never compare equal the way the data class
     * actions do.
     */
    class ActionGetDeviceStatus : DeviceAction()

    /**
     * 用耗电量
     * @property deviceId String?
     */
    data class ActionGetStatisticsEnergy(var deviceId: String? = null) : DeviceAction()

    /**
     * @param deviceId 设备id
     * @param type 查询类型； 1 - 按年统计；2 - 按月统计；3 - 按天统计；5 - 24小时（横向查询该年、月、日的电量）
     */
    data class ActionGetElectricityStatus(
        var deviceId: String? = null,
        private var year: Int? = null,
        private var month: Int? = null,
        private var yearOfTypeYear: Int? = null,
        private var yearOfTypeMonth: Int? = null,
        private var monthOfTypeMonth: Int? = null,
        private var day: Int? = null,
        var type: Int = 5,
        var hadSet: Boolean = false,
    ) : DeviceAction() {

        /**
         * Picks the year copy that matches type: type 1 returns yearOfTypeYear, type 2 returns
         * yearOfTypeMonth, and every other type (3, 5, …) returns year.
         */
        fun getYear(): Int? {
            return when (type) {
                1 -> yearOfTypeYear
                2 -> yearOfTypeMonth
                else -> year
            }
        }

        /**
         * Type 1 is a whole-year query, so it has no month and gets null; type 2 uses
         * monthOfTypeMonth.
         */
        fun getMonth(): Int? {
            return when (type) {
                1 -> null
                2 -> monthOfTypeMonth
                else -> month
            }
        }

        /**
         * Only types other than 1 and 2 carry a day; year and month queries return null here.
         */
        fun getDay(): Int? {
            return when (type) {
                1, 2 -> null
                else -> day
            }
        }

        /**
         * Writes all three year copies, so any type read afterwards sees the new year until a
         * later setter changes it.
         */
        fun setYear(yearP: Int) {
            year = yearP
            yearOfTypeYear = yearP
            yearOfTypeMonth = yearP
        }

        /**
         * Updates the plain month and the type-2 copy; type 1 never reads a month.
         */
        fun setMonth(monthP: Int) {
            month = monthP
            monthOfTypeMonth = monthP
        }

        /**
         * Only one day field exists because only day-level types use it.
         */
        fun setDay(dayP: Int) {
            day = dayP
        }

        /**
         * Builds a label from the same copies the getters use, e.g. type 2 with month 3 gives
         * "3/<year>". Any field that is still unset prints as "null" in the string template.
         */
        fun getDateDes(): String {
            return when (type) {
                1 -> yearOfTypeYear.toString()
                2 -> "${monthOfTypeMonth}/${yearOfTypeMonth}"
                else -> "${day}/${month}/${year}"
            }
        }
    }

    /**
     * @param deviceId 设备id
     * @param type 查询类型； 1 - 按年统计；2 - 按月统计；3 - 按天统计；5 - 24小时（横向查询该年、月、日的电量）
     */
    data class ActionGetStatisticsDaily(
        var deviceId: String? = null,
        private var year: Int? = null,
        private var month: Int? = null,
        private var day: Int? = null,

        private var yearOfTypeYear: Int? = null,
        private var yearOfTypeMonth: Int? = null,
        private var monthOfTypeMonth: Int? = null,
        var type: Int = 5,
        var hadSet: Boolean = false,
    ) : DeviceAction() {

        /**
         * Same per-type selection as ActionGetElectricityStatus; changes to one class should be
         * mirrored in the other.
         */
        fun getYear(): Int? {
            return when (type) {
                1 -> yearOfTypeYear
                2 -> yearOfTypeMonth
                else -> year
            }
        }

        fun getMonth(): Int? {
            return when (type) {
                1 -> null
                2 -> monthOfTypeMonth
                else -> month
            }
        }

        fun getDay(): Int? {
            return when (type) {
                1, 2 -> null
                else -> day
            }
        }

        /**
         * Sets every year copy, keeping the year, month and day views in step.
         */
        fun setYear(yearP: Int) {
            year = yearP
            yearOfTypeYear = yearP
            yearOfTypeMonth = yearP
        }

        fun setMonth(monthP: Int) {
            month = monthP
            monthOfTypeMonth = monthP
        }

        fun setDay(dayP: Int) {
            day = dayP
        }

        /**
         * Gives the same label format as the electricity action: year alone, month/year, or
         * day/month/year.
         */
        fun getDateDes(): String {
            return when (type) {
                1 -> yearOfTypeYear.toString()
                2 -> "${monthOfTypeMonth}/${yearOfTypeMonth}"
                else -> "${day}/${month}/${year}"
            }
        }
    }

    /**
     * type defaults to -1, and name, countryCode and phone default to empty strings rather than
     * null.
     */
    data class ActionUpdateDevice(
        var type: Int = -1,
        var deviceId: String? = null,
        var cover: String? = null,
        var name: String = "",
        var countryCode: String = "",
        var phone: String = "",
        var orgUserId: String? = null,
        var users: ArrayList<OwnerUserInfo>? = null,
    ) : DeviceAction()

    /**
     * 根据手机号查询用户
     * @property phone String?
     * @property type Int? //1 已选owner；2; 选择管理员
     * @property countryCode String?
     * @constructor
     */
    data class ActionSearchUserByPhone(
        var phone: String? = null,
        var countryCode: String? = null,
        var type: Int? = null,
    ) : DeviceAction()
}
