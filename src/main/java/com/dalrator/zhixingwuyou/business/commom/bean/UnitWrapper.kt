/*
 * Bundles two optional SimpleText lists, temp and currency, into one Parcelable. Each list is
 * written as a 0/1 presence flag, then, if present, its size and each element through SimpleText's
 * own writeToParcel. The parcel constructor reads the two lists back in the same order, temp
 * first.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class UnitWrapper (
    var temp:ArrayList<SimpleText>? = null,
    var currency:ArrayList<SimpleText>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else ArrayList<SimpleText>().apply {
            repeat(parcel.readInt()){
                add(SimpleText.CREATOR.createFromParcel(parcel))
            }
        },
        if(parcel.readInt() == 0) null else ArrayList<SimpleText>().apply {
            repeat(parcel.readInt()){
                add(SimpleText.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (temp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(temp!!.size)
            temp!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // Must follow temp, matching the reading order in the parcel constructor.
        if (currency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currency!!.size)
            currency!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnitWrapper> {
        override fun createFromParcel(parcel: Parcel): UnitWrapper {
            return UnitWrapper(parcel)
        }

        override fun newArray(size: Int): Array<UnitWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
