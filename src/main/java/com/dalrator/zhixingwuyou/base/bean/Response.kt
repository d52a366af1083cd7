/*
 * Bundles a message, a nullable code and a nullable Data into one Parcelable. The Data is written
 * inline into the same parcel, so this layout depends on Data's own field order.
 */
package com.dalrator.zhixingwuyou.base.bean

import android.os.Parcel
import android.os.Parcelable

data class Response(
    val msg: String? = null,
    val code: Int? = null,
    val data: Data? = null
): Parcelable {
    // Nullable fields are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) Data.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * A null code or data writes only 0. Otherwise it writes 1 and then the value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Data's fields are appended inline here, and the constructor reads them back with
            // Data.CREATOR.
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Response> {
        override fun createFromParcel(parcel: Parcel): Response {
            return Response(parcel)
        }

        override fun newArray(size: Int): Array<Response?> {
            return arrayOfNulls(size)
        }
    }
}
