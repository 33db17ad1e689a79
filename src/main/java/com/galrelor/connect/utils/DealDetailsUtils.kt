/*
 * Builds display strings for a deal and resolves its business location for navigation and lookups.
 * The location lookup reads the repository's intro-offer locations, keyed by master location id.
 * The details intent depends on that lookup and is returned only when both the context and the
 * location resolve. Fetching a deal by product id runs a location search through an
 * activity-scoped view model and delivers the match through a callback.
 */
package com.galrelor.connect.utils

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.list.search.SearchDealsViewModel
import com.galrelor.connect.activities.list.search.SearchDealsViewModelFactory
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location

object DealDetailsUtils {
    @JvmStatic
    fun getSessionCountString(context: Context, deal: Deal): String = if (deal.sessionCount >= 1000) {
        context.getString(if (deal.programType == ProgramType.APPOINTMENT) R.string.unlimited_appt_pass else R.string.unlimited_class_pass)
    } else {
        // Enrollment counts read as sessions. Other types read as passes, with a class or
        // appointment visit word passed as the second format argument.
        if (deal.programType == ProgramType.ENROLLMENT) {
            context.resources.getQuantityString(R.plurals.num_sessions, deal.sessionCount, deal.sessionCount)
        } else {
            context.resources.getQuantityString(R.plurals.numberOfPasses,
                deal.sessionCount,
                deal.sessionCount,
                context.getString(if (deal.programType == ProgramType.APPOINTMENT) R.string.visit_appointment_type_string else R.string.visit_class_type_string))
        }
    }

    @JvmStatic
    fun getLocationFromMasterLocationId(masterLocationId: Int?): Location? {
        // A null or unknown id finds no entry, so the method returns null.
        val locationAttributes = ServiceLocator.locationRepository.introOfferLocations[masterLocationId]

        return locationAttributes?.toDomainModel()
    }

    @JvmStatic
    fun getBusinessFocusedDealDetailsIntent(context: Context?, deal: Deal?, originView: OriginView, originComponent: OriginComponent): Intent? {
        val masterLocationId = deal?.location?.masterLocationId
        val location = getLocationFromMasterLocationId(masterLocationId)

        return if (location != null && context != null) {
            BusinessDetailsActivity.newIntent(context, location.toLocationReference(), deal, originView, originComponent)
        } else {
            null
        }
    }

    /**
     * The deal that a link names by its product id, from the business's deals as its deals list
     * gets them; null when the business has no such deal.
     */
    @JvmStatic
    fun fetchDealByProductId(activity: ComponentActivity, masterLocationId: Int, productId: Int, callback: (Deal?) -> Unit) {
        // The key joins this class name with the master location id, so each location gets its own
        // view model in the activity, and repeat calls for that location reuse it.
        val deals = ViewModelProvider(activity, SearchDealsViewModelFactory(SwamisAPI.getInstance(), activity, null,
            ServiceLocator.globalLocationIndicatorRepository, ServiceLocator.timeZoneApi))["${DealDetailsUtils::class.java.name}:$masterLocationId", SearchDealsViewModel::class.java]
        // This clears observers left by an earlier call on a reused view model, so their callbacks
        // do not fire for this search.
        deals.dealsResponse.removeObservers(activity)
        // The callback gets the first deal whose subscriber product id matches, or null when the
        // response, its data or a match is absent.
        deals.dealsResponse.observe(activity) { response -> callback(response?.data?.firstOrNull { it.subscriberProductId == productId }) }
        deals.searchDealsByMasterLocationID(masterLocationId, false)
    }

    @JvmStatic
    fun getQualifiedServiceStringResource(deal: Deal): Int {
        val qualifiedButton: Int
        // Program types other than these three fall back to the classes label.
        qualifiedButton = when (deal.programType) {
            ProgramType.CLASS -> R.string.view_all_qualified_classes
            ProgramType.ENROLLMENT -> R.string.view_all_qualified_events
            ProgramType.APPOINTMENT -> R.string.view_all_qualified_appointments
            else -> R.string.view_all_qualified_classes
        }
        return qualifiedButton
    }
}
