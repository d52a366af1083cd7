/*
 * Carries a teaching video's id, title and URL through a Parcel. Reads are positional, so
 * writeToParcel and Creator must keep the same three-string order.
 */
package com.dalrator.zhixingwuyou.business.user.bean

import android.os.Parcel
import android.os.Parcelable

data class TeachVideo(
    val id: String = "",
    val title: String = "",
    val videoUrl: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(videoUrl)
    }

    class Creator : Parcelable.Creator<TeachVideo> {
        override fun createFromParcel(parcel: Parcel): TeachVideo {
            // Reads id, title, videoUrl in write order; a null string slot makes !! throw.
            return TeachVideo(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                videoUrl = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TeachVideo?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Static field so Android can find the creator by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TeachVideo> = Creator()
    }
}
