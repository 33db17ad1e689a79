/*
 * Search helpers that build the summary text shown in the search field, format the selected
 * distance radius and ask the user to turn on location services. updateSearchView builds the text
 * from the term, the area and the distance stored in SharedPreferencesUtils. It passes that
 * distance and the stored unit to getSelectedRadiusString.
 */
package com.galrelor.connect.fragments.search

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager

import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.isLocationAvailable
import com.galrelor.connect.utils.RequestLocationPermissionDialogClickListener
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.span.FontSpan
import com.galrelor.views.dialog.MaterialOptionDialog

/**
 * Writes "term, area - radius" into the TextView, with only the term set in the semibold font. A
 * null or blank term falls back to the anything string, and a null or blank area falls back to the
 * current-location string.
 */
fun updateSearchView(
    searchTextView: TextView,
    searchTerm: CharSequence?,
    searchArea: CharSequence?
) {
    val context = searchTextView.context

    val builder = SpannableStringBuilder()

    val theSearchTerm = (if (searchTerm.isNullOrBlank()) null else searchTerm)
        ?: context.getString(R.string.anything)
    val searchTermString = SpannableString(theSearchTerm)
    // If the font cannot be loaded, the term is shown without the font span.
    ResourcesCompat.getFont(context, R.font.semibold)?.also { semiboldFont ->
        searchTermString.setSpan(FontSpan(semiboldFont),
            0,
            searchTermString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    builder.append(searchTermString)
    builder.append(", ")

    val theSearchArea = (if (searchArea.isNullOrBlank()) null else searchArea)
        ?: context.getString(R.string.my_current_location)
    builder.append(theSearchArea)

    builder.append(" - ")
    // The stored distance is truncated by toInt, so 7.9 becomes 7.
    builder.append(searchTextView.context.getSelectedRadiusString(SharedPreferencesUtils.getLastSelectedDistanceValue()
        .toInt(), SharedPreferencesUtils.getDistanceUnits()))
    searchTextView.text = builder
}

/**
 * Picks the radius label. A value of 51 gives the 50-plus string for the unit, and miles use a
 * plain placeholder. Any other unit, including null, uses the km plural, where the count both
 * chooses the plural form and is the number that gets formatted.
 */
fun Context.getSelectedRadiusString(
    lastSelectedDistance: Int,
    distanceUnit: DistanceUnit?
): String {
    return when {
        lastSelectedDistance == 51 -> {
            this.getString(
                if (distanceUnit == DistanceUnit.MILES) {
                    R.string.distance_filter_50_plus_mi_selection
                } else {
                    R.string.distance_filter_50_plus_kms_selection
                }
            )
        }
        distanceUnit == DistanceUnit.MILES -> {
            this.getString(R.string.distance_mile_placeholder, lastSelectedDistance)
        }
        else -> {
            this.resources.getQuantityString(
                R.plurals.distance_unit_km_placeholder,
                lastSelectedDistance,
                lastSelectedDistance
            )
        }
    }
}

/**
 * True when location is not available, meaning the share-location flow should run.
 */
fun Context.shouldInvokeShareLocation():Boolean = !this.isLocationAvailable()

/**
 * Shows a dialog asking the user to enable location services in the system settings.
 */
fun FragmentManager?.showLocationPermissionRequiredDialog(
    listener: RequestLocationPermissionDialogClickListener? = null
) {
    // A null FragmentManager shows nothing.
    this?.let { fm ->
        val materialOptionDialog = MaterialOptionDialog()
        materialOptionDialog.setText(
            R.string.enableGpsTitle,
            R.string.location_denied_enter_location_description,
            R.string.goto_connection_settings_button_text,
            R.string.cancel
        )
        // The listener is told first, then the location source settings screen opens and the
        // dialog is dismissed.
        materialOptionDialog.setButton1Callback {
            listener?.onPositiveButtonClicked()
            val action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            materialOptionDialog.startActivity(Intent(action))
            it?.dismiss()
        }
        // The listener is told, then the dialog is dismissed without opening settings.
        materialOptionDialog.setButton2Callback {
            listener?.onNegativeButtonClicked()
            it?.dismiss()
        }
        materialOptionDialog.setHorizontalButtonStyle(true)
        // Back presses and outside taps do not close the dialog, so the user has to choose one of
        // the two buttons.
        materialOptionDialog.isCancelable = false
        materialOptionDialog.show(fm, "LocationPermissionRequiredDialog")
    }
}
