/*
 * Defines a closed set of four singleton categories that can be put into a Bundle. Each object
 * writes a single int marker, and its creator reads and discards that int and returns the same
 * singleton. A restored value is therefore the identical object, so a when over these cases
 * matches it without needing an else branch.
 */
package com.galrelor.views.dialog

import android.os.Parcel
import android.os.Parcelable

sealed class CategoryVertical : Parcelable {
    object Beauty : CategoryVertical() {
        @JvmField val CREATOR = object : Parcelable.Creator<Beauty> {
            // The int is read only to consume what writeToParcel wrote, and its value is ignored.
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { Beauty }
            override fun newArray(size: Int) = arrayOfNulls<Beauty>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Fitness : CategoryVertical() {
        @JvmField val CREATOR = object : Parcelable.Creator<Fitness> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { Fitness }
            override fun newArray(size: Int) = arrayOfNulls<Fitness>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Wellness : CategoryVertical() {
        @JvmField val CREATOR = object : Parcelable.Creator<Wellness> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { Wellness }
            override fun newArray(size: Int) = arrayOfNulls<Wellness>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object All : CategoryVertical() {
        @JvmField val CREATOR = object : Parcelable.Creator<All> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { All }
            override fun newArray(size: Int) = arrayOfNulls<All>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
}
