/*
 * Passes one of four outcomes through a Parcel by writing the enum constant's name and reading it
 * back with valueOf.
 */
package com.galrelor.connect.stripe

import android.os.Parcel
import android.os.Parcelable

// Parcelable holder for the outcome of a payment flow
data class PaymentStatus(val status: Status) : Parcelable {
    enum class Status {
        SUCCESS, TIMED_OUT, FAILED, CANCELED
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
    }

    companion object CREATOR : Parcelable.Creator<PaymentStatus> {
        override fun createFromParcel(parcel: Parcel): PaymentStatus {
            // Renaming a constant makes valueOf throw on parcels that still hold the old name.
            return PaymentStatus(Status.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<PaymentStatus?> {
            return arrayOfNulls(size)
        }
    }
}
