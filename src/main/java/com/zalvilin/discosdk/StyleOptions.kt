/*
 * Holds the colour, spacing, font, corner and border settings for the widget and implements
 * Parcelable by hand. writeToParcel writes every field in declaration order, and the Parcel
 * constructor reads them back in that same order. CREATOR builds each instance through that
 * constructor.
 */
package com.zalvilin.discosdk

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.zalvilin.discosdk.extensions.getDp

data class StyleOptions(
    val widgetBackgroundColor: Int = 0,
    val slotBackgroundColor: Int = 0xFFFFFFFF.toInt(),
    val slotVerticalSpacing: Int = 16.getDp(),
    val slotSidePadding: Int = 0.getDp(),
    val acceptButtonBackgroundColor: Int = 0xFF008363.toInt(),
    val acceptButtonTextColor: Int = 0xFFFFFFFF.toInt(),
    val promoCodeBackgroundColor: Int = 0xFF2DA784.toInt(),
    val pullupBackgroundColor: Int = Color.WHITE,
    val pullupOverlayTitle: String? = null,
    val font: CustomFont? = null,
    val cornerRadius: Int = 0,
    val border: Int = 0,
    val borderColor: Int = 0,
) : Parcelable {
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // Any field added, removed or reordered here must change the Parcel constructor in the
        // same way, or values land in the wrong fields.
        parcel.writeInt(widgetBackgroundColor)
        parcel.writeInt(slotBackgroundColor)
        parcel.writeInt(slotVerticalSpacing)
        parcel.writeInt(slotSidePadding)
        parcel.writeInt(acceptButtonBackgroundColor)
        parcel.writeInt(acceptButtonTextColor)
        parcel.writeInt(promoCodeBackgroundColor)
        parcel.writeInt(pullupBackgroundColor)
        parcel.writeString(pullupOverlayTitle)
        // A null font is written as null and read back as null.
        parcel.writeParcelable(font, flags)
        parcel.writeInt(cornerRadius)
        parcel.writeInt(border)
        parcel.writeInt(borderColor)
    }

    override fun describeContents(): Int = 0

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(CustomFont::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    companion object CREATOR : Parcelable.Creator<StyleOptions> {
        override fun createFromParcel(parcel: Parcel): StyleOptions = StyleOptions(parcel)

        override fun newArray(size: Int): Array<StyleOptions?> = arrayOfNulls(size)
    }
}
