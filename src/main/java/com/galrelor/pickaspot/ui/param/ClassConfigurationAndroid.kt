package com.galrelor.pickaspot.ui.param

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The class a pick-a-spot screen shows, as handed over in the fragment's arguments.
 */
@Parcelize
data class ClassConfigurationAndroid(
    val classInstanceId: String,
    val classLocationId: String,
    val classSiteId: String,
    val ppEnabled: Boolean,
    val lorrenorUnlimited: Boolean,
) : Parcelable
