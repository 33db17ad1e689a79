package com.zalvilin.discosdk

import android.os.Parcelable
import androidx.annotation.FontRes
import kotlinx.parcelize.Parcelize

/**
 * A font family for the widget's text, one face per weight and slope. Missing faces resolve to
 * the nearest weight in FontLoader.
 */
sealed class CustomFont : Parcelable {

    /** Faces given as paths under the app's assets folder. */
    @Parcelize
    data class AssetPack(
        val thin: String? = null,
        val thinItalic: String? = null,
        val light: String? = null,
        val lightItalic: String? = null,
        val regular: String? = null,
        val italic: String? = null,
        val medium: String? = null,
        val mediumItalic: String? = null,
        val semiBold: String? = null,
        val semiBoldItalic: String? = null,
        val bold: String? = null,
        val boldItalic: String? = null,
        val extraBold: String? = null,
        val extraBoldItalic: String? = null,
    ) : CustomFont()

    /** Faces given as res/font resource ids. */
    @Parcelize
    data class ResourcePack(
        @FontRes val thin: Int? = null,
        @FontRes val thinItalic: Int? = null,
        @FontRes val light: Int? = null,
        @FontRes val lightItalic: Int? = null,
        @FontRes val regular: Int? = null,
        @FontRes val italic: Int? = null,
        @FontRes val medium: Int? = null,
        @FontRes val mediumItalic: Int? = null,
        @FontRes val semiBold: Int? = null,
        @FontRes val semiBoldItalic: Int? = null,
        @FontRes val bold: Int? = null,
        @FontRes val boldItalic: Int? = null,
        @FontRes val extraBold: Int? = null,
        @FontRes val extraBoldItalic: Int? = null,
    ) : CustomFont()
}
