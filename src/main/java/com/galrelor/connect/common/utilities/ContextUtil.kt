/*
 * Context extension helpers that read theme attributes with fallbacks, unwrap wrapper contexts to
 * an Activity, switch the light status bar flag, and decide whether a location can be used.
 */
package com.galrelor.connect.common.utilities

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.galrelor.connect.R
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import dagger.hilt.android.internal.managers.ViewComponentManager

fun Context.getColorFromTheme(@AttrRes colorAttr: Int): ColorStateList {
    val typedValue = TypedValue()
    // When the attribute does not resolve, the result falls back to cyan.
    if (!theme.resolveAttribute(colorAttr, typedValue, true)) {
        return ColorStateList.valueOf(Color.CYAN)
    }
    return try {
        // A null color state list also falls back to cyan.
        ContextCompat.getColorStateList(this, typedValue.resourceId)
                ?: ColorStateList.valueOf(Color.CYAN)
    } catch (e: Resources.NotFoundException) {
        // the attribute holds a raw color rather than a resource
        ColorStateList.valueOf(typedValue.data)
    }
}

fun Context.getBooleanFromTheme(@AttrRes flag: Int, defaultVal: Boolean): Boolean {
    val typedValue = TypedValue()
    val theme = theme
    // The resolve result is ignored. If the attribute is missing, the value keeps its default
    // non-boolean type and defaultVal is returned.
    theme.resolveAttribute(flag, typedValue, true)
    val flagType = typedValue.type
    return if (flagType == TypedValue.TYPE_INT_BOOLEAN) {
        typedValue.data != 0
    } else defaultVal
}

fun Context.getDimenFromTheme(@AttrRes dimen: Int): Float {
    val typedVale = TypedValue()
    theme.resolveAttribute(dimen, typedVale, true)
    // The resolve result is ignored. An unresolved attribute leaves data at 0, which converts to a
    // dimension of 0.
    return typedVale.getDimension(resources.displayMetrics)
}

val Context.colorControlNormal
    get() =
        getColorFromTheme(R.attr.colorControlNormal)

/**
 * This is true whenever the theme does not define the flag as a boolean.
 */
val Context.isFitsSystemWindows
    get() =
        getBooleanFromTheme(android.R.attr.fitsSystemWindows, true)

val Context.actionBarSize
    get() =
        getDimenFromTheme(android.R.attr.actionBarSize)

// Unwraps context wrappers until an Activity or a non-wrapper context is reached
fun Context.unwrapToActivity(): Context =
        when (this) {
            is Activity -> this
            is ViewComponentManager.FragmentContextWrapper -> baseContext?.unwrapToActivity() ?: this
            is ContextThemeWrapper -> baseContext?.unwrapToActivity() ?: this
            is android.view.ContextThemeWrapper -> baseContext?.unwrapToActivity() ?: this
            else -> this
        }

fun Activity.showLightStatusBarOverlay(isLight: Boolean){
    // The non-null assertion throws if the content view cannot be found.
    with(findViewById<View>(android.R.id.content)!!) {
        val currentBarVisibilityFlags = systemUiVisibility
        // OR sets the light-bar flag and AND with its inverse clears it, so every other visibility
        // flag keeps its current state.
        systemUiVisibility = if (isLight) currentBarVisibilityFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else currentBarVisibilityFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

/**
 * Location counts as available when location access is granted, or otherwise when a non-empty
 * previous location query is stored. Only if neither holds is the result false.
 */
fun Context?.isLocationAvailable() =
        when {
            GeoLocationUtils.locationAccessAvailable(this) -> true
            !SharedPreferencesUtils.getLastLocationQuery().isNullOrEmpty() -> true
            else -> false
        }
