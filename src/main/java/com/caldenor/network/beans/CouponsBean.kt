/*
 * Holds one coupon's amount, code, dates and campaign details and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the nine fields in declaration order, and
 * Creator reads them back in that same order, so both must change together.
 */
package com.caldenor.network.beans

import android.os.Parcel
import android.os.Parcelable

data class CouponsBean(
    val birthday: Long = -1,
    val amount: Int = -1,
    val default: Boolean = false,
    val code: String = "",
    val endDate: Long = -1,
    val activityName: String = "",
    val campaignStartTime: Long = -1,
    val campaignEndTime: Long = -1,
    val campaignName: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponsBean> = Creator()
    }

    class Creator : Parcelable.Creator<CouponsBean> {
        override fun createFromParcel(parcel: Parcel): CouponsBean {
            // The !! holds because writeToParcel only ever writes non-null strings.
            return CouponsBean(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CouponsBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(birthday)
        out.writeInt(amount)
        // The Boolean travels as 1 or 0, and any non-zero int reads back as true.
        out.writeInt(if (default) 1 else 0)
        out.writeString(code)
        out.writeLong(endDate)
        out.writeString(activityName)
        out.writeLong(campaignStartTime)
        out.writeLong(campaignEndTime)
        out.writeString(campaignName)
    }

}
