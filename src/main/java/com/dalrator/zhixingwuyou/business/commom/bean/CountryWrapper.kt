/*
 * Holds a list of Country entries under one index string and makes the pair Parcelable. The parcel
 * constructor reads back exactly what writeToParcel writes, in the same order: the string, a 0/1
 * presence flag, then a count followed by each Country.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class CountryWrapper(
    var initial: String = "", //索引
    var items: ArrayList<Country>? = null, //同一首字母下的位置信息集合
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) {
            null
        } else {
            ArrayList<Country>().apply {
                repeat(parcel.readInt()) {
                    add(Country.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(initial)
        // Null and empty stay distinct: null writes only flag 0, while empty writes flag 1 and
        // then count 0.
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items!!.size)
            items!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryWrapper> {
        override fun createFromParcel(parcel: Parcel): CountryWrapper {
            return CountryWrapper(parcel)
        }

        override fun newArray(size: Int): Array<CountryWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
