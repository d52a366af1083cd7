/*
 * Holds one device's live readings (identity, time, location and weather text, power, charge and
 * distance figures, an alert count, a status flag and a temperature) and flattens them into an
 * Android Parcel so they can pass between components. writeToParcel writes the fields in
 * declaration order, and CREATOR reads them back positionally in exactly that order, so both lists
 * must change together whenever a field is added, removed or reordered.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable

data class DeviceRealData(
    var deviceId: String = "",
    var updateTime: String = "",
    var zone: String = "",
    var unit: String = "",
    var weather: String = "",
    var address: String = "",
    var weatherImgUrl: String = "",
    var soc: Double = 0.0,
    var resCap: Double = 0.0,
    var alertCount: Int = 0,
    var loadPower: Double = 0.0,
    var pvPower: Double = 0.0,
    var extPower: Double = 0.0,
    var batteryPower: Double = 0.0,
    var electricityOut: Double = 0.0,
    var electricityUse: Double = 0.0,
    var mileage: Double = 0.0,
    var status: Boolean = true,
    var currentTemp: Double = 0.0,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceId)
        parcel.writeString(updateTime)
        parcel.writeString(zone)
        parcel.writeString(unit)
        parcel.writeString(weather)
        parcel.writeString(address)
        parcel.writeString(weatherImgUrl)
        parcel.writeDouble(soc)
        parcel.writeDouble(resCap)
        parcel.writeInt(alertCount)
        parcel.writeDouble(loadPower)
        parcel.writeDouble(pvPower)
        parcel.writeDouble(extPower)
        parcel.writeDouble(batteryPower)
        parcel.writeDouble(electricityOut)
        parcel.writeDouble(electricityUse)
        parcel.writeDouble(mileage)
        // The Boolean is sent as an Int, 1 for true and 0 for false; the reader turns any nonzero
        // value back into true.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeDouble(currentTemp)
    }

    /**
     * Returns 0 because only strings, ints and doubles are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceRealData> {
        override fun createFromParcel(parcel: Parcel): DeviceRealData {
            // Arguments are positional, so each read must line up with the matching write: seven
            // strings, two doubles, one Int, seven doubles, the status Int, then currentTemp. Each
            // !! throws NullPointerException if a string slot reads back as null.
            return DeviceRealData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readDouble(),
            )
        }

        /**
         * Supplies an empty typed array for the Parcelable framework to fill; every slot starts
         * null.
         */
        override fun newArray(size: Int): Array<DeviceRealData?> {
            return arrayOfNulls(size)
        }
    }
}
