/*
 * Holds a call-to-action button's label, whether the dialog closes after its action, and the
 * action itself. Only the label and the flag go through a Parcel.
 */
package com.galrelor.views.dialog

import android.os.Parcel
import android.os.Parcelable

data class CTAButtonData(
    val text: String,
    val dismissOnComplete: Boolean = true,
    val action: () -> Unit = {}
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // The flag is stored as 1 or 0, after the text, and createFromParcel reads both back in
        // that same order.
        parcel.writeInt(if (dismissOnComplete) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CTAButtonData> {
        // The action is not parcelled; restored instances get the default no-op action.
        override fun createFromParcel(parcel: Parcel): CTAButtonData {
            return CTAButtonData(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CTAButtonData?> {
            return arrayOfNulls(size)
        }
    }
}
