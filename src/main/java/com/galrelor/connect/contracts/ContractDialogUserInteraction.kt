/*
 * Defines the closed set of contract-dialog user actions that are reported back to listeners.
 * Every variant is Parcelable so it can travel inside a Bundle. Variants with data write their
 * Calendar with Java serialization. The singleton variants write one placeholder int and, when
 * read back, return the same object instance, so listeners can match them with `==` or `when`
 * after unparcelling. Each CREATOR must read exactly what its writeToParcel wrote, or later values
 * in a shared Parcel are read from the wrong position.
 */
package com.galrelor.connect.contracts

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

sealed class ContractDialogUserInteraction {
    /**
     * Carries the newly picked date; the Calendar is stored by serialization, so the unparcelled
     * instance is a separate object with equal fields.
     */
    class DATE_CHANGED(val calendar: Calendar): ContractDialogUserInteraction(), Parcelable {
        override fun describeContents(): Int {
            // 0 means no file descriptors are packed into the parcel.
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeSerializable(calendar) }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DATE_CHANGED> = object : Parcelable.Creator<DATE_CHANGED> {
                // The cast is to a non-null Calendar, so this variant expects a Calendar to have
                // been written.
                override fun createFromParcel(parcel: Parcel): DATE_CHANGED = DATE_CHANGED(parcel.readSerializable() as Calendar)
                override fun newArray(size: Int): Array<DATE_CHANGED?> = arrayOfNulls(size)
            }
        }
    }

    object TERMS_ACCEPTED: ContractDialogUserInteraction(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }
        /**
         * The written 1 carries no meaning; it only keeps write and read symmetric for the
         * singleton.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        @JvmField val CREATOR = object : Parcelable.Creator<TERMS_ACCEPTED> {
            // The int is consumed to keep the parcel position in step, then the singleton is
            // returned instead of a new instance.
            override fun createFromParcel(parcel: Parcel): TERMS_ACCEPTED { parcel.readInt(); return TERMS_ACCEPTED }
            override fun newArray(size: Int): Array<TERMS_ACCEPTED?> = arrayOfNulls(size)
        }
    }
    object FLOW_INTERRUPTED: ContractDialogUserInteraction(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        @JvmField val CREATOR = object : Parcelable.Creator<FLOW_INTERRUPTED> {
            override fun createFromParcel(parcel: Parcel): FLOW_INTERRUPTED { parcel.readInt(); return FLOW_INTERRUPTED }
            override fun newArray(size: Int): Array<FLOW_INTERRUPTED?> = arrayOfNulls(size)
        }
    }
    object SIGNATURE_SUBMITTED: ContractDialogUserInteraction(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        @JvmField val CREATOR = object : Parcelable.Creator<SIGNATURE_SUBMITTED> {
            override fun createFromParcel(parcel: Parcel): SIGNATURE_SUBMITTED { parcel.readInt(); return SIGNATURE_SUBMITTED  }
            override fun newArray(size: Int): Array<SIGNATURE_SUBMITTED?> = arrayOfNulls(size)
        }
    }
    /**
     * Unlike DATE_CHANGED, the calendar here may be null; writeSerializable(null) round-trips as
     * null through the nullable cast on read.
     */
    class DETAILS_ACCEPTED(val calendar: Calendar?): ContractDialogUserInteraction(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeSerializable(calendar) }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DETAILS_ACCEPTED> = object : Parcelable.Creator<DETAILS_ACCEPTED> {
                override fun createFromParcel(parcel: Parcel): DETAILS_ACCEPTED = DETAILS_ACCEPTED(parcel.readSerializable() as Calendar?)
                override fun newArray(size: Int): Array<DETAILS_ACCEPTED?> = arrayOfNulls(size)
            }
        }
    }
}
