/*
 * Makes a name plus an optional list of SimpleText Parcelable by hand, so writeToParcel and
 * Creator.createFromParcel must handle fields in the same order: name, presence flag, size, then
 * each item.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

data class ZoneData(
    var name: String = "",
    var values: ArrayList<SimpleText>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        val values = values
        // A leading 0/1 flag marks whether the list is present
        if (values == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        // The count lets the reader know how many SimpleText records follow, so an empty list
        // reads back as empty, not null.
        dest.writeInt(values.size)
        for (item in values) {
            item.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<ZoneData> {
        override fun createFromParcel(parcel: Parcel): ZoneData {
            val name = parcel.readString()!!
            val values = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<SimpleText>(size)
                repeat(size) { items.add(SimpleText.CREATOR.createFromParcel(parcel)) }
                items
            }
            return ZoneData(name, values)
        }

        override fun newArray(size: Int): Array<ZoneData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneData> = Creator()
    }
}
