/*
 * Carries the home screen's live readings and flattens them into a Parcel so they can pass between
 * Android components. writeToParcel and CREATOR.createFromParcel handle the same twelve values in
 * the same order, because a Parcel is read back by position.
 */
package com.dalrator.zhixingwuyou.business.home.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Double fields default to NaN, which marks a reading as not yet set and is distinct from a real
 * 0.0; Int fields default to 0.
 */
data class HomeRealData(
    val deviceId: String = "", val pvPower: String = "", val loadPower: String = "",
    val weather: String = "", val address: String = "",
    var soc: Double = Double.NaN,
    var electricityOut: Double = Double.NaN,
    var electricityUse: Double = Double.NaN,
    var mileage: Double = Double.NaN,
    var resCap: Int = 0,
    //未读告警数量
    var alertCount: Int = 0,
    //当前温度
    var currentTemp: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceId)
        parcel.writeString(pvPower)
        parcel.writeString(loadPower)
        parcel.writeString(weather)
        parcel.writeString(address)
        parcel.writeDouble(soc)
        parcel.writeDouble(electricityOut)
        parcel.writeDouble(electricityUse)
        parcel.writeDouble(mileage)
        parcel.writeInt(resCap)
        parcel.writeInt(alertCount)
        parcel.writeInt(currentTemp)
    }

    companion object CREATOR : Parcelable.Creator<HomeRealData> {
        override fun createFromParcel(parcel: Parcel): HomeRealData {
            // Reads values in the exact order they were written and passes them to the constructor
            // by position. Adding or reordering a property means changing both methods. Each !!
            // throws if a string slot reads back as null.
            return HomeRealData(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble(),
                parcel.readInt(), parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HomeRealData?> {
            return arrayOfNulls(size)
        }
    }
}
