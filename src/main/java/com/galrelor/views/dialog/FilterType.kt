/*
 * Defines three singleton filter kinds that travel in a Bundle. Each object writes one int, and
 * its creator reads and ignores that int, handing back the same object. FitnessFilterDialog
 * compares the restored value with FilterType.Class to decide whether to show its switch section.
 */
package com.galrelor.views.dialog

import android.os.Parcel
import android.os.Parcelable

sealed class FilterType : Parcelable {
    object Business : FilterType() {
        @JvmField val CREATOR: Parcelable.Creator<Business> = object : Parcelable.Creator<Business> {
            // Reading the int keeps the parcel position in step with writeToParcel. The value
            // itself plays no part in choosing the result.
            override fun createFromParcel(parcel: Parcel): Business = parcel.readInt().let { _ -> Business }
            override fun newArray(size: Int): Array<Business?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flag: Int) { parcel.writeInt(1) }
    }

    object Class : FilterType() {
        @JvmField val CREATOR: Parcelable.Creator<Class> = object : Parcelable.Creator<Class> {
            override fun createFromParcel(parcel: Parcel): Class = parcel.readInt().let { _ -> Class }
            override fun newArray(size: Int): Array<Class?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flag: Int) { parcel.writeInt(1) }
    }

    object NestedBusinessClass: FilterType() {
        @JvmField val CREATOR: Parcelable.Creator<NestedBusinessClass> = object : Parcelable.Creator<NestedBusinessClass> {
            override fun createFromParcel(parcel: Parcel): NestedBusinessClass = parcel.readInt().let { _ -> NestedBusinessClass }
            override fun newArray(size: Int): Array<NestedBusinessClass?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flag: Int) { parcel.writeInt(1) }
    }
}
