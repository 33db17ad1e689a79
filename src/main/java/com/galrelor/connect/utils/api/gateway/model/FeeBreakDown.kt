/*
 * Carries one fee's amount and descriptions between Android components as a Parcelable.
 * writeToParcel flattens the fields and the nested Creator rebuilds them, so both must keep the
 * same field order.
 */
package com.galrelor.connect.utils.api.gateway.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class FeeBreakDown (
        var amount: BigDecimal? = null,
        var description: String? = null,
        var extendedDescription: String? = null) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(this.amount)
            dest.writeString(this.description)
            dest.writeString(this.extendedDescription)
        }

        class Creator : Parcelable.Creator<FeeBreakDown> {
            override fun createFromParcel(parcel: Parcel): FeeBreakDown {
                // Reads the values in the order writeToParcel writes them; swapping the two
                // readString calls would silently exchange description and extendedDescription.
                return FeeBreakDown(parcel.readSerializable() as BigDecimal?, parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<FeeBreakDown?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<FeeBreakDown> = Creator()
        }
}
