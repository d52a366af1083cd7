/*
 * Bundles a timestamp, split into year, month, day, hour and minute, with a Double value and a
 * time string. It is Parcelable so it can travel between Android components, and its fields are
 * written and read in one fixed order.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * value has no default, so callers must always pass it, even when they leave the other fields at
 * their zero or empty defaults.
 */
data class SocData(
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var hour: Int = 0,
    var minute: Int = 0,
    var value: Double,
    var time: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeInt(month)
        dest.writeInt(day)
        dest.writeInt(hour)
        dest.writeInt(minute)
        dest.writeDouble(value)
        dest.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocData> {
        override fun createFromParcel(parcel: Parcel): SocData {
            // These reads must follow the write sequence of five Ints, then a Double, then a
            // String. Reading a type out of turn would shift every value that follows.
            return SocData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SocData?> {
            return arrayOfNulls(size)
        }
    }
}
