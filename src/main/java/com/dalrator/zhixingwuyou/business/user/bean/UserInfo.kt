/*
 * Holds a user's profile, token, organisation and role data, answers role and status checks from
 * roleId and state, and travels through a Parcel. writeToParcel writes fourteen strings and four
 * ints in declaration order, with roleId between avatar and roleName and the other three ints
 * last. Creator must read the same sequence, because reads are positional.
 */
package com.dalrator.zhixingwuyou.business.user.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    val id: String = "",
    var token: String = "",
    val email: String = "",
    val countryCode: String = "",
    val username: String = "",
    val avatar: String = "",
    val roleId: Int = -1,
    val roleName: String = "",
    val realName: String = "",
    var phone: String = "",
    var lastDate: String = "",
    var createDate: String = "",
    var companyName: String = "",
    var orgName: String = "",
    var orgId: String = "",
    var state: Int = 0,
    var deviceCount: Int = 0,
    var role: Int = 0
) : Parcelable {

    /**
     * Validity rests only on a non-empty id, so a default-constructed instance returns false.
     */
    fun isValid(): Boolean {
        // id 不能为空
        return !id.isEmpty()
    }

    /**
     * state defaults to 0, so an instance built without a state reports not active.
     */
    fun isNotActive(): Boolean{
        return state == 0
    }

    /**
     * The default roleId of -1 matches none of the role checks below.
     */
    fun isSuperManager(): Boolean{
        return roleId == USER_TYPE_SUPER
    }

    /**
     * True for roleId 4 as well as USER_TYPE_NORMAL (3). For example, roleId 2 gives false here
     * and true in isDealer.
     */
    fun isNormal(): Boolean{
        return roleId == 4 || roleId == USER_TYPE_NORMAL
    }

    fun isDealer(): Boolean{
        return roleId == USER_TYPE_DEALER
    }
    /**
     * Compares against the literal 5, not a constant from UserType.
     */
    fun isAuditor(): Boolean{
        return roleId == 5
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(token)
        dest.writeString(email)
        dest.writeString(countryCode)
        dest.writeString(username)
        dest.writeString(avatar)
        dest.writeInt(roleId)
        dest.writeString(roleName)
        dest.writeString(realName)
        dest.writeString(phone)
        dest.writeString(lastDate)
        dest.writeString(createDate)
        dest.writeString(companyName)
        dest.writeString(orgName)
        dest.writeString(orgId)
        dest.writeInt(state)
        dest.writeInt(deviceCount)
        dest.writeInt(role)
    }

    class Creator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // Reads mirror writeToParcel field by field, with readInt at the four int slots. A
            // read of the wrong type or out of order shifts every later field. Any !! throws if a
            // string slot holds null.
            return UserInfo(
                id = parcel.readString()!!,
                token = parcel.readString()!!,
                email = parcel.readString()!!,
                countryCode = parcel.readString()!!,
                username = parcel.readString()!!,
                avatar = parcel.readString()!!,
                roleId = parcel.readInt(),
                roleName = parcel.readString()!!,
                realName = parcel.readString()!!,
                phone = parcel.readString()!!,
                lastDate = parcel.readString()!!,
                createDate = parcel.readString()!!,
                companyName = parcel.readString()!!,
                orgName = parcel.readString()!!,
                orgId = parcel.readString()!!,
                state = parcel.readInt(),
                deviceCount = parcel.readInt(),
                role = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = Creator()
    }
}
