/*
 * Carries a location's inventory source and its reference as a raw JSON string, and writes both to
 * an Android Parcel and reads them back in the same order. fetchEventingStudioId parses that JSON
 * into LocationRefJson and picks an id from it.
 */
package com.galrelor.connect.utils.api.gateway.model.refs

import android.os.Parcel
import android.os.Parcelable
import com.galrelor.android.util.SafeGson

data class LocationReference(
        val inventory_source: String = "MB",
        val location_ref_json: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.inventory_source)
        dest.writeString(this.location_ref_json)
    }

    companion object CREATOR : Parcelable.Creator<LocationReference> {
        override fun createFromParcel(parcel: Parcel): LocationReference {
            // Reads the two strings in the same order writeToParcel wrote them; a null string read
            // here throws.
            return LocationReference(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LocationReference?> {
            return arrayOfNulls(size)
        }
    }
}

fun LocationReference.fetchEventingStudioId(): String? {
    val locationRef = SafeGson.fromJson(this.location_ref_json, LocationRefJson::class.java)

    // booker_location_id wins over mb_site_id; e.g. booker null and site 12 gives "12", and a null
    // parse result or both absent gives null.
    return locationRef?.booker_location_id?.toString()
            ?: locationRef?.mb_site_id?.toString()
}
