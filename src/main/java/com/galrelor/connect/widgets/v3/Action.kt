/*
 * Builds the intents a home-screen widget fires: opening a visit's details, opening a favorite
 * business, or starting the app at MainActivity or TourActivity. Detail intents carry an id extra
 * plus a widget marker and start in a fresh task. A favorite the user is no longer opted into
 * yields no intent; instead a snackbar offers removing it from favorites through the repository
 * from ServiceLocator.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.activities.details.AppointmentDetailsActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.info.ProxySnackbarActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Location
import java.io.Serializable

/**
 * Returns an intent to perform an action when a schedule/favorite card is clicked.
 */
fun getVisitClickIntent(context: Context, visit: BaseVisit, visitType: String): Intent {
    // Any visitType other than VISIT_TYPE_APPOINTMENT takes the class branch, which casts visit to
    // ClassTypeVisit and throws ClassCastException for other visit types.
    return if (visitType == VISIT_TYPE_APPOINTMENT) {
        val intent = Intent(context, AppointmentDetailsActivity::class.java)
        intent.putExtra("KEY_VISIT_ID", visit.BookingRefJson)
        intent.putExtra(
            "key_bundle_origin_component",
            OriginComponent.WIDGET as Serializable
        )
        // NEW_TASK with CLEAR_TASK replaces the app's existing task, so back navigation does not
        // return into earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent
    } else {
        val classTypeVisit = visit as ClassTypeVisit
        // Writes the converted class into the process-wide StaticInstance before the intent is
        // built, as a side effect of building it.
        StaticInstance.selectedClassTypeObject =
            DomainObjectUtils.convertVisitToClassTypeObject(classTypeVisit)

        val intent = Intent(context, ClassTypeDetailsActivity::class.java)
        intent.putExtra(
            "KEY_BUNDLE_CLASS_INSTANCE_ID",
            classTypeVisit.siteVisitId
        )
        intent.putExtra(
            "key_bundle_origin_component",
            OriginComponent.WIDGET as Serializable
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent
    }
}

/**
 * Returns an intent to perform an action when a schedule/favorite card is clicked.
 */
fun getFavoritesCLickIntent(
    context: Context,
    optedIn: Boolean,
    business: Location
): Intent? {
    val locationReference = business.toLocationReference()
    return if (optedIn) {
        val intent = Intent(context, BusinessDetailsActivity::class.java)
        intent.putExtra("key_bundle_locationReference", locationReference)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("from_widget", true)
        intent
    } else {
        // Returns null here, so callers must launch nothing; removal only happens if the user taps
        // the snackbar action.
        val snackLabel = context.getString(R.string.business_no_longer_listed_message)
        ProxySnackbarActivity.make(context, snackLabel, Snackbar.LENGTH_SHORT)
            .setAction(context.getString(R.string.remove_caps)) {
                ToastUtils.show(context.getString(R.string.removing_business_toast_message))
                removeLocation(context, business)
            }.show()
        null
    }
}

private fun removeLocation(context: Context, result: Location?) {
    // A null location is ignored, with no toast.
    if (result == null) {
        return
    }
    val favoriteLocationRepository = ServiceLocator.getFavoriteLocationRepository()
    favoriteLocationRepository.removeFavorite(result)
    // Shown right after removeFavorite returns, following the earlier removing toast.
    ToastUtils.show(context.getString(R.string.remove_from_favorites_success))
}

/**
 * getVisitClickIntent never compares against this value; it picks the class branch for anything
 * but VISIT_TYPE_APPOINTMENT.
 */
const val VISIT_TYPE_CLASS = "type_class"

/**
 * Returns an intent that is designed to either launch Tour Activity or MainActivity depending
 * on if the user is logged in or not.
 */
fun getApplicationIntent(context: Context): Intent =
    Intent(
        context, if (StaticInstance.MEMORY_DESTROYED_IF_NULL != null && MBAuth.isLoggedIn()) {
            // MainActivity needs both a non-null StaticInstance.MEMORY_DESTROYED_IF_NULL and a
            // logged-in user; either failing opens TourActivity.
            MainActivity::class.java
        } else {
            TourActivity::class.java
        }
    ).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra("from_widget", true)
    }

const val VISIT_TYPE_APPOINTMENT = "type_appointment"
