/*
 * Carries six string fields from a device scan as a Parcelable. writeToParcel writes them in
 * declaration order, and CREATOR.createFromParcel reads them back by position into the
 * constructor, so the two lists must stay aligned.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 扫描并解密设备结果
 * @param sn 序列号
 */
data class ScanDecryptResult(
    var sn: String = "",
    var secret: String = "",
    var key: String = "",
    var v: String = "",
    var iv: String = "",
    var qrCode: String = ""
): Parcelable {

    /**
     * Every field is a non-null String that defaults to empty, so each write stores a non-null
     * value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sn)
        dest.writeString(secret)
        dest.writeString(key)
        dest.writeString(v)
        dest.writeString(iv)
        dest.writeString(qrCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanDecryptResult> {
        override fun createFromParcel(parcel: Parcel): ScanDecryptResult {
            // Each !! treats the string it reads as non-null. That holds for parcels written by
            // writeToParcel above, but a parcel that holds a null string would throw here.
            return ScanDecryptResult(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScanDecryptResult?> {
            return arrayOfNulls(size)
        }
    }
}
