/*
 * Holds one family member's id, first and last name and primary-user flag, and flattens them into
 * a Parcel so the value can pass between Android components.
 */
package com.galrelor.views.dialog.familyaccounts

import android.os.Parcel
import android.os.Parcelable

data class FamilyAccount(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val isPrimaryUser: Boolean = true
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeInt(if (isPrimaryUser) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<FamilyAccount> {
        /**
         * Reads the fields back in the exact order writeToParcel wrote them, so both methods must
         * change together; any nonzero int becomes true.
         */
        override fun createFromParcel(parcel: Parcel) = FamilyAccount(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        override fun newArray(size: Int) = kotlin.arrayOfNulls<FamilyAccount>(size)
    }
}
