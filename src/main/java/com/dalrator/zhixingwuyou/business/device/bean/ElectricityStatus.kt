/*
 * Holds six Double electricity readings for a device and makes them Parcelable so they can be
 * passed between Android components. writeToParcel and CREATOR.createFromParcel work as a pair:
 * the fields are written and read back in the same fixed order, and the positional constructor
 * call rebuilds an equal object.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable

data class ElectricityStatus(
    var electricityOut: Double = 0.0,
    var electricityIn: Double = 0.0,
    var electricityCharge: Double = 0.0,
    var electricityUse: Double = 0.0,
    var electricityDischarge: Double = 0.0,
    var electricityLoad: Double = 0.0
) : Parcelable {

    /**
     * A Parcel stores no field names, so this write order must match the read order in
     * createFromParcel. Reordering only one side would swap values, for example putting
     * electricityIn into electricityOut.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(electricityOut)
        dest.writeDouble(electricityIn)
        dest.writeDouble(electricityCharge)
        dest.writeDouble(electricityUse)
        dest.writeDouble(electricityDischarge)
        dest.writeDouble(electricityLoad)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * Android looks up this static CREATOR field to rebuild the class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ElectricityStatus> {
        override fun createFromParcel(parcel: Parcel): ElectricityStatus {
            return ElectricityStatus(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }
        
        override fun newArray(size: Int): Array<ElectricityStatus?> {
            return arrayOfNulls(size)
        }
    }
}
