/*
 * Holds the values a Stripe payment screen needs and makes them Parcelable, so the object can be
 * written to a Parcel and rebuilt from it when it is passed between Android components.
 */
package com.galrelor.connect.stripe

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class to hold stripe payment data information
 */
data class StripePaymentData(
    val clientSecret: String,
    val publishableKey: String,
    val paymentIntentId: String,
    val paymentMethodName: String,
    val userEmail: String?,
    val isForContract: Boolean,
    val isForKlarna: Boolean,
    val isPollingEnabled: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The four required strings
     * are non-null asserted, so a parcel missing one throws, while userEmail may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientSecret)
        parcel.writeString(publishableKey)
        parcel.writeString(paymentIntentId)
        parcel.writeString(paymentMethodName)
        parcel.writeString(userEmail)
        // Booleans travel as ints, 1 for true and 0 for false, and reading treats any non-zero
        // value as true.
        parcel.writeInt(if (isForContract) 1 else 0)
        parcel.writeInt(if (isForKlarna) 1 else 0)
        parcel.writeInt(if (isPollingEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StripePaymentData> {
        override fun createFromParcel(parcel: Parcel): StripePaymentData {
            return StripePaymentData(parcel)
        }

        override fun newArray(size: Int): Array<StripePaymentData?> {
            return arrayOfNulls(size)
        }
    }
}
