/*
 * Holds an owner's id, company, country code, phone and real name and carries them through a
 * Parcel. writeToParcel writes the five strings in declaration order and Creator reads them back
 * in that same order, so a field added, removed or moved must change in both places.
 */
package com.dalrator.zhixingwuyou.business.user.bean

import android.os.Parcel
import android.os.Parcelable

data class OwnerUserInfo(
    val id: String = "",
    val companyName: String = "",
    val countryCode: String = "",
    val phone: String = "",
    val realName: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(companyName)
        dest.writeString(countryCode)
        dest.writeString(phone)
        dest.writeString(realName)
    }

    class Creator : Parcelable.Creator<OwnerUserInfo> {
        override fun createFromParcel(parcel: Parcel): OwnerUserInfo {
            // Each !! throws if the parcel holds a null string at that slot; writeToParcel never
            // writes one because every field is non-null.
            return OwnerUserInfo(
                id = parcel.readString()!!,
                companyName = parcel.readString()!!,
                countryCode = parcel.readString()!!,
                phone = parcel.readString()!!,
                realName = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OwnerUserInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnerUserInfo> = Creator()
    }
}
