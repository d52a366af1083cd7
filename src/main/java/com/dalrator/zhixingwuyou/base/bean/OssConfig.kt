/*
 * Moves eight nullable string settings across a Parcel. Every field is a String, so the writer and
 * the Parcel constructor just write and read them in the same fixed order, with no presence flags.
 */
package com.dalrator.zhixingwuyou.base.bean

import android.os.Parcel
import android.os.Parcelable

data class OssConfig(
    val accessKeyId: String? = null,
    val securityToken: String? = null,
    val bucket: String? = null,
    val endPoint: String? = null,
    val accessKeySecret: String? = null,
    val signature: String? = null,
    val region: String? = null,
    val policy: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The order here must match the constructor's readString calls one to one. A null field is
     * written by writeString and comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessKeyId)
        parcel.writeString(securityToken)
        parcel.writeString(bucket)
        parcel.writeString(endPoint)
        parcel.writeString(accessKeySecret)
        parcel.writeString(signature)
        parcel.writeString(region)
        parcel.writeString(policy)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find the static field when unmarshalling.
     */
    companion object CREATOR : Parcelable.Creator<OssConfig> {
        override fun createFromParcel(parcel: Parcel): OssConfig {
            return OssConfig(parcel)
        }

        override fun newArray(size: Int): Array<OssConfig?> {
            return arrayOfNulls(size)
        }
    }

}
