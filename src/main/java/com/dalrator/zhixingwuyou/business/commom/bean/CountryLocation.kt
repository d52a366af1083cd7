package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CountryLocation(
    var geonameId:Long = 0L,
    @SerializedName("lat")
    var latitude:Double = 0.0,
    @SerializedName("lng")
    var longitude:Double = 0.0,
    var name:String = "",

    var allId:String = "",

    var countryName:String = "",
    var countryCode:String = "",

    var next:CountryLocation? = null,
    var pre:CountryLocation? = null,
) : Parcelable {
    /**
     * Fields must be read in exactly the order writeToParcel writes them. A 0/1 flag comes before
     * each optional link, and the linked object is read in full right after it; the link back to
     * this node, which is not written, is restored here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel)
    ) {
        next?.pre = this
        pre?.next = this
    }

    /**
     * Each link is written in full, not by reference, so writing recurses through next and pre.
     * The linked node is written without its link back to this one, so a two-way chain ends.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(geonameId)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(name)
        parcel.writeString(allId)
        parcel.writeString(countryName)
        parcel.writeString(countryCode)
        // The 0/1 flag tells the reading constructor whether a nested CountryLocation follows,
        // which keeps a null link out of the stream.
        if (next == null) {
            parcel.writeInt(0)
        } else{
            parcel.writeInt(1)
            next?.copy(pre = null)?.writeToParcel(parcel, flags)
        }

        // pre is written after the whole next chain, matching the reading order of the second flag
        // in the constructor.
        if (pre == null) {
            parcel.writeInt(0)
        } else{
            parcel.writeInt(1)
            pre?.copy(next = null)?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryLocation> {
        override fun createFromParcel(parcel: Parcel): CountryLocation {
            return CountryLocation(parcel)
        }

        override fun newArray(size: Int): Array<CountryLocation?> {
            return arrayOfNulls(size)
        }
    }
}
