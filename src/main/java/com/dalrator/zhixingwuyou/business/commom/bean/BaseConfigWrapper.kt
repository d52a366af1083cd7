/*
 * Wraps a BaseConfig under the ANDROID_CONFIGS JSON key and makes it Parcelable by handing the
 * work to BaseConfig's own writer and CREATOR.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BaseConfigWrapper(
    @SerializedName("ANDROID_CONFIGS")
    var androidConfig: BaseConfig
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Adds no header of its own, so the parcel layout is exactly a bare BaseConfig and must be
        // read back through BaseConfig.createFromParcel.
        androidConfig.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<BaseConfigWrapper> {
        override fun createFromParcel(parcel: Parcel): BaseConfigWrapper {
            return BaseConfigWrapper(
                BaseConfig.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<BaseConfigWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
