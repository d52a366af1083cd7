/*
 * Holds the four string fields of a country entry, each defaulting to empty. It writes them into a
 * Parcel as four strings in declaration order and rebuilds them through CREATOR.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

data class Country(
    var region:String = "",
    var abbr:String = "",
    var initial:String = "",
    var code:String = ""
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order in step with createFromParcel, which reads region, abbr, initial and code
     * back by position in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(region)
        dest.writeString(abbr)
        dest.writeString(initial)
        dest.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // A null read throws NullPointerException from the !! assertion rather than producing
            // an empty field.
            return Country(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
