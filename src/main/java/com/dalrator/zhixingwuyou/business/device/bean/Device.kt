/*
 * Models one device record, with helpers that read its status codes and hand-written Parcelable
 * support so it can be passed between Android components. The status helpers compare fields with
 * fixed values: udStatus against "offline", activateStatus and bindStatus against 1, and
 * ownerUserRoleId against the dealer and normal user-type constants. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order. Booleans are stored
 * as ints. Each nullable OwnerUserInfo value, and the share list, is preceded by a 0/1 presence
 * flag.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo
import com.dalrator.zhixingwuyou.business.user.bean.USER_TYPE_DEALER
import com.dalrator.zhixingwuyou.business.user.bean.USER_TYPE_NORMAL

/**
 * The -1 defaults for activateStatus and bindStatus mean isActive and isBind return false until
 * real values are assigned.
 */
data class Device(
    var deviceId: String = "",
    var name: String = "",
    val deviceSecret: String = "",
    val sn: String = "",
    val iccid: String = "",
    val activateStatus: Int = -1,
    val bindStatus: Int = -1,
    val dateTime: String = "",
    val lastDate: String = "",
    val zone: String = "",
    val tempUnit: String = "",
    val monetaryUnit: String = "",
    val pvTotalPower: String = "",    //电站功率
    val income: String = "",       //收入
    var cover: String = "",
    var udStatus: String = "",       //  offline：离线
    var address: String = "",
    var locationId: String = "",
    var country: String = "",
    var city: String = "",
    var udAlarmStatus: String = "",
    var status: Boolean = true,
    var isGps: Boolean = true, //默认是gps类型设备。
    var capacity: Int = -1,
    var ownerUserRoleId: Int = -1,
    var ownerUserInfo: OwnerUserInfo? = null,
    var bindUserInfo: OwnerUserInfo? = null,
    var sharesUserInfos: java.util.ArrayList<OwnerUserInfo>? = null,
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var isOwner: Boolean = false,
    var isBindOwner: Boolean = false
) : Parcelable {
    //  offline：离线
    fun isOffline(): Boolean {
        // This is an exact, case-sensitive match, so any other value, including the empty default,
        // is treated as not offline.
        return "offline" == udStatus
    }

    fun ownerIsSuper(): Boolean {
        // This returns true for any role id other than the two constants, including the default
        // -1, so a device with no role set reports a super owner.
        return USER_TYPE_DEALER != ownerUserRoleId && USER_TYPE_NORMAL != ownerUserRoleId
    }

    fun isActive(): Boolean {
        return activateStatus == 1
    }

    fun latLngIsValid(): Boolean {
        // Both bounds are inclusive: longitude 180.0 with latitude -90.0 passes, while longitude
        // 180.5 fails. The 0.0/0.0 defaults also pass, so an unset location counts as valid.
        if (longitude < -180 || longitude > 180) {
            return false
        }
        if (latitude < -90 || latitude > 90) {
            return false
        }
        return true
    }


    /**
     * 是否有经销商绑定该设备
     */
    fun isDealerExist(): Boolean {
        // A bind user whose id is empty or only whitespace counts as no dealer.
        return !(bindUserInfo == null || bindUserInfo!!.id.isBlank())
    }

    fun isBind(): Boolean {
        return bindStatus == 1
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a contract with createFromParcel. A field added here must be read back at
     * the same position there, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceId)
        parcel.writeString(name)
        parcel.writeString(deviceSecret)
        parcel.writeString(sn)
        parcel.writeString(iccid)
        parcel.writeInt(activateStatus)
        parcel.writeInt(bindStatus)
        parcel.writeString(dateTime)
        parcel.writeString(lastDate)
        parcel.writeString(zone)
        parcel.writeString(tempUnit)
        parcel.writeString(monetaryUnit)
        parcel.writeString(pvTotalPower)
        parcel.writeString(income)
        parcel.writeString(cover)
        parcel.writeString(udStatus)
        parcel.writeString(address)
        parcel.writeString(locationId)
        parcel.writeString(country)
        parcel.writeString(city)
        parcel.writeString(udAlarmStatus)
        // Each Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeInt(if (isGps) 1 else 0)
        parcel.writeInt(capacity)
        parcel.writeInt(ownerUserRoleId)
        // The presence flag tells the reader whether to call OwnerUserInfo.CREATOR. Without it, a
        // null value could not be told apart from the next field.
        if (ownerUserInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ownerUserInfo!!.writeToParcel(parcel, flags)
        }

        if (bindUserInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bindUserInfo!!.writeToParcel(parcel, flags)
        }

        // The layout is the flag, then the count, then each item in order. A null list writes just
        // 0, while an empty list writes 1 followed by 0, so the two stay distinct after the round
        // trip.
        if (sharesUserInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sharesUserInfos!!.size)
            for (item in sharesUserInfos!!) {
                item.writeToParcel(parcel, flags)
            }
        }

        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeInt(if (isOwner) 1 else 0)
        parcel.writeInt(if (isBindOwner) 1 else 0)
    }

    class Creator : Parcelable.Creator<Device> {
        override fun createFromParcel(`in`: Parcel): Device {
            // The !! calls throw if a string comes back null. The non-null String fields mean the
            // writer never emits null here.
            val deviceId = `in`.readString()!!
            val name = `in`.readString()!!
            val deviceSecret = `in`.readString()!!
            val sn = `in`.readString()!!
            val iccid = `in`.readString()!!
            val activateStatus = `in`.readInt()
            val bindStatus = `in`.readInt()
            val dateTime = `in`.readString()!!
            val lastDate = `in`.readString()!!
            val zone = `in`.readString()!!
            val tempUnit = `in`.readString()!!
            val monetaryUnit = `in`.readString()!!
            val pvTotalPower = `in`.readString()!!
            val income = `in`.readString()!!
            val cover = `in`.readString()!!
            val udStatus = `in`.readString()!!
            val address = `in`.readString()!!
            val locationId = `in`.readString()!!
            val country = `in`.readString()!!
            val city = `in`.readString()!!
            val udAlarmStatus = `in`.readString()!!
            val status = `in`.readInt() != 0
            val isGps = `in`.readInt() != 0
            val capacity = `in`.readInt()
            val ownerUserRoleId = `in`.readInt()
            var ownerUserInfo: OwnerUserInfo? = null
            // A single isExist variable is reused for all three presence flags. Each flag is read
            // immediately before its own value.
            var isExist = `in`.readInt()
            if (isExist != 0) {
                ownerUserInfo = OwnerUserInfo.CREATOR.createFromParcel(`in`)
            }

            var bindUserInfo: OwnerUserInfo? = null
            isExist = `in`.readInt()
            if (isExist != 0) {
                bindUserInfo = OwnerUserInfo.CREATOR.createFromParcel(`in`)
            }

            var sharesUserInfos: java.util.ArrayList<OwnerUserInfo>? = null
            isExist = `in`.readInt()
            if (isExist != 0) {
                val len = `in`.readInt()
                // The count read from the parcel pre-sizes the list, and the loop then reads
                // exactly that many OwnerUserInfo entries.
                sharesUserInfos = ArrayList(len)
                for (i in 0 until len) {
                    sharesUserInfos.add(OwnerUserInfo.CREATOR.createFromParcel(`in`))
                }
            }

            val longitude = `in`.readDouble()
            val latitude = `in`.readDouble()
            val isOwner = `in`.readInt() != 0
            val isBindOwner = `in`.readInt() != 0

            // The arguments are passed by position, so their order must match the constructor's
            // parameter order.
            return Device(
                deviceId,
                name,
                deviceSecret,
                sn,
                iccid,
                activateStatus,
                bindStatus,
                dateTime,
                lastDate,
                zone,
                tempUnit,
                monetaryUnit,
                pvTotalPower,
                income,
                cover,
                udStatus,
                address,
                locationId,
                country,
                city,
                udAlarmStatus,
                status,
                isGps,
                capacity,
                ownerUserRoleId,
                ownerUserInfo,
                bindUserInfo,
                sharesUserInfos,
                longitude,
                latitude,
                isOwner,
                isBindOwner
            )
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Device> = Creator()
    }
}
