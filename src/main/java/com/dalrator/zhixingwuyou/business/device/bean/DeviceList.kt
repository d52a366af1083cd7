/*
 * Holds one page of the device list with its paging counters and makes it Parcelable. isEnd works
 * out from total, pageNum and pageSize whether more pages remain. writeToParcel and
 * createFromParcel use the same field order, with the item count written ahead of the items.
 */
package com.dalrator.zhixingwuyou.business.device.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 设备列表
 * @property pages Int 总页数
 * @property pageNum Int 当前页
 * @property pageSize Int 每页显示的记录数
 * @property total Int 总记录数
 * @property list ArrayList<Device> 设备列表
 */
data class DeviceList(
    var pages: Int = 1,
    var pageNum: Int = 1,
    var pageSize: Int = 20,
    var total: Int = 0,
    var list: ArrayList<Device> = arrayListOf()
) : Parcelable {
    /**
     * 是否是最后一页
     * @return Boolean
     */
    fun isEnd(): Boolean {
        // An empty list always counts as the end. With items, take total 45 and pageSize 20:
        // pageNum 2 gives 45 <= 40, which is false, and pageNum 3 gives 45 <= 60, which is true.
        return if (list.isNotEmpty()) {
            total <= (pageNum * pageSize)
        } else true
    }

    companion object CREATOR : Parcelable.Creator<DeviceList> {
        override fun createFromParcel(parcel: Parcel): DeviceList {
            val pages = parcel.readInt()
            val pageNum = parcel.readInt()
            val pageSize = parcel.readInt()
            val total = parcel.readInt()
            // The count is read before the items so the loop knows how many Device records follow
            // in the parcel.
            val listSize = parcel.readInt()
            val itemList = ArrayList<Device>(listSize)
            for (i in 0 until listSize) {
                itemList.add(Device.CREATOR.createFromParcel(parcel))
            }
            return DeviceList(pages, pageNum, pageSize, total, itemList)
        }

        override fun newArray(size: Int): Array<DeviceList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pages)
        dest.writeInt(pageNum)
        dest.writeInt(pageSize)
        dest.writeInt(total)
        // Written before the items so createFromParcel can size its list and stop after exactly
        // that many records.
        dest.writeInt(list.size)
        for (item in list) {
            item.writeToParcel(dest, flags)
        }
    }
}
