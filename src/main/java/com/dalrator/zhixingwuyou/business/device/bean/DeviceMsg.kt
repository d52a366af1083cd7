/*
 * Carries an unread count and a deletion flag as a Parcelable, written and read as two ints in the
 * same order.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class DeviceMsg(
    var unReadCount: Int = 0,
    var isDelete: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceMsg> = object : Parcelable.Creator<DeviceMsg> {
            override fun createFromParcel(parcel: Parcel): DeviceMsg {
                // Arguments are evaluated left to right, so the first int read becomes
                // unReadCount. isDelete is true for any nonzero second int.
                return DeviceMsg(parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DeviceMsg?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(unReadCount)
        // The boolean is stored as 1 or 0 because it travels as an int.
        dest.writeInt(if (isDelete) 1 else 0)
    }
}
