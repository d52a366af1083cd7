/*
 * Carries device counts (total, online, offline and faulty) and moves them through a Parcel as
 * four Ints, written and read back in the same fixed order.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Each count defaults to -1, a value no real count of zero or more can take.
 */
data class DeviceStatus(
    var total: Int = -1,// 设备总数
    var online: Int = -1,// 在线设备总数
    var offline: Int = -1,// 离线设备总数
    var alarmNum: Int = -1// 故障设备总数
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(online)
        parcel.writeInt(offline)
        parcel.writeInt(alarmNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceStatus> {
        /**
         * Reads the four Ints in writeToParcel's order: total, online, offline, alarmNum.
         */
        override fun createFromParcel(parcel: Parcel): DeviceStatus {
            return DeviceStatus(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DeviceStatus?> {
            return arrayOfNulls(size)
        }
    }
}
