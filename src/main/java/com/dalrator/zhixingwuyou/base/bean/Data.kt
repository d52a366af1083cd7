/*
 * Carries thirteen nullable readings as a hand-written Parcelable so the object can be passed
 * through an Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because a Parcel has no field names and a mismatch shifts every later value.
 * CREATOR is the entry point Android uses to rebuild the object.
 */
package com.dalrator.zhixingwuyou.base.bean

import android.os.Parcel
import android.os.Parcelable

data class Data(
    val loadPower: String? = null,
    val address: String? = null,
    val soc: String? = null,
    val electricityOut: String? = null,
    val deviceId: String? = null,
    val electricityUse: String? = null,
    val pvPower: String? = null,
    val extPower: Int? = null,
    val alertCount: Int? = null,
    val weather: String? = null,
    val currentTemp: Int? = null,
    val resCap: Int? = null,
    val mileage: String? = null
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * Strings go in directly, and a null one is read back as null. Each Int? instead writes a 0/1
     * presence flag and then writes the value only when the flag is 1. For example, extPower = 5
     * writes 1 then 5, while null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loadPower)
        parcel.writeString(address)
        parcel.writeString(soc)
        parcel.writeString(electricityOut)
        parcel.writeString(deviceId)
        parcel.writeString(electricityUse)
        parcel.writeString(pvPower)
        if (extPower == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extPower)
        }
        if (alertCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(alertCount)
        }
        parcel.writeString(weather)
        if (currentTemp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentTemp)
        }
        // This is the last flagged int before mileage. The constructor expects the resCap flag
        // here, so moving this block would make the constructor read mileage as resCap's flag.
        if(resCap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(resCap)
        }
        parcel.writeString(mileage)
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Kotlin exposes a static CREATOR field, which Parcelable
     * unmarshalling requires.
     */
    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
