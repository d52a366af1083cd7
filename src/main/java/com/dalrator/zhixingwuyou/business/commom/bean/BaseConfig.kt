/*
 * Holds ten string settings that Gson fills from the JSON keys named in the SerializedName
 * annotations, each defaulting to an empty string. For Parcelable, writeToParcel writes the ten
 * strings in a fixed order and CREATOR reads them back in the same order, passing them straight
 * into the constructor by position.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BaseConfig (
    @SerializedName("H5_CONTROL_NOTIFICATION")
    var h5Notification: String = "",
    @SerializedName("H5_ALERTS")
    var h5Alerts: String = "",
    @SerializedName("H5_EQUIPMENT")
    var h5Equipment: String = "",
    @SerializedName("H5_CONTROL")
    var h5Control: String = "",
    @SerializedName("OSS_HOST")
    var ossHost: String = "",
    @SerializedName("PRIVACY")
    var privacy: String = "",
    @SerializedName("USER_AGREEMENT")
    var userAgreement: String = "",
    @SerializedName("DISCLAIMER")
    var disclaimer: String = "",
    @SerializedName("H5_MANUAL")
    var manual: String = "",
    @SerializedName("H5_CONTACTVENDOR")
    var contactVendor: String = "",
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor-parameter order, because createFromParcel passes its reads
     * by position; reordering or adding a field here without the same change there puts values
     * into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(h5Notification)
        dest.writeString(h5Alerts)
        dest.writeString(h5Equipment)
        dest.writeString(h5Control)
        dest.writeString(ossHost)
        dest.writeString(privacy)
        dest.writeString(userAgreement)
        dest.writeString(disclaimer)
        dest.writeString(manual)
        dest.writeString(contactVendor)
    }

    companion object CREATOR : Parcelable.Creator<BaseConfig> {
        override fun createFromParcel(parcel: Parcel): BaseConfig {
            // Each read is asserted non-null with !!, so a null string in the parcel throws
            // NullPointerException instead of falling back to an empty default.
            return BaseConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        /**
         * Allocates an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<BaseConfig?> {
            return arrayOfNulls(size)
        }
    }
}
