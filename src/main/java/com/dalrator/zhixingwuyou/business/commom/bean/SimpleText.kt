/*
 * Carries a text entry's four strings, an integer type and two boolean flags, and makes them
 * Parcelable.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

data class SimpleText(
    var value: String = "",
    var key: String = "",
    var des: String = "",
    var name:String = "",
    var type:Int = -1,
    var isHeader:Boolean = false,
    var isChecked:Boolean = false,
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: four strings, then type, then the two flags stored
     * as ints. The !! relies on each string having been written non-null, which holds because the
     * fields are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(key)
        parcel.writeString(des)
        parcel.writeString(name)
        parcel.writeInt(type)
        // Booleans go out as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isHeader) 1 else 0)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleText> {
        override fun createFromParcel(parcel: Parcel): SimpleText {
            return SimpleText(parcel)
        }

        override fun newArray(size: Int): Array<SimpleText?> {
            return arrayOfNulls(size)
        }
    }
}
