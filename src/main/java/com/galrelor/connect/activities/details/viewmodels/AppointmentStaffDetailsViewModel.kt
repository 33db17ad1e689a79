/*
 * Drives a staff details screen for appointment booking. initialize stores the location,
 * appointment and staff references, then a coroutine loads the location and the first matching
 * staff member, resolves favorite state, posts the staff model and logs the shown event. Favorite
 * state lives in one LiveData that the favorite, add and remove methods write through repository
 * callbacks, and the icon LiveData is mapped from it. The other methods read location, staff and
 * the references, so they do nothing or yield null until initialize has filled them.
 */
package com.galrelor.connect.activities.details.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.AppointmentTimeSlotActivity
import com.galrelor.connect.activities.workflow.BookAppointmentActivity
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker
import com.galrelor.connect.analytics.getStaffId
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.model.refs.fetchEventingStudioId
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.FeatureFlag
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AppointmentStaffDetailsViewModel : ViewModel() {
    class StaffModel(val fullName: String?, val bio: String?, val imageUrl: String?)

    private val _staffModel = MutableLiveData<StaffModel>()
    val staffModel: LiveData<StaffModel> = _staffModel

    /**
     * Starts as true and is only changed in initialize, so the icon mapping assumes favorites are
     * allowed until then.
     */
    private var favoriteStaffIsAllowed: Boolean = true

    private val _favoriteStaffMember: MutableLiveData<FavoriteStaff?> = MutableLiveData()
    /**
     * The map only runs when the favorite LiveData gets a value. So posting null, not skipping the
     * post, is what makes the icon appear, or disappear when favorites are not allowed.
     */
    val staffFavoriteImageRes = _favoriteStaffMember.map {
        getCorrectFavoriteImageResId(it)
    }

    private val _intentCreated: MutableLiveData<Intent?> = MutableLiveData()
    val intentCreated: LiveData<Intent?> = _intentCreated

    var location: Location? = null
        private set
    private var locationReference: LocationReference? = null
    private var appointmentReference: String? = null
    private var staffReference: String? = null

    var staff: AppointmentStaffAttributes? = null
        private set

    fun initialize(
        locationReference: LocationReference,
        appointmentReference: String,
        staffReference: String
    ) {
        this.locationReference = locationReference
        this.appointmentReference = appointmentReference
        this.staffReference = staffReference
        // Favorites are only supported for MB inventory
        favoriteStaffIsAllowed = locationReference.inventory_source == "MB"
        // Location is assigned before staff is requested, and both come before the favorite
        // lookup, because fetchFavoriteStaff matches on staff's id and addFavoriteStaff needs
        // location.
        viewModelScope.launch {
            val locationDataSource =
                ServiceLocator.locationRepository as LocationDataSource
            location = locationDataSource.getLocation(locationReference)
            val appointmentDataSource =
                ServiceLocator.appointmentRepository as AppointmentDataSource
            // Only the first returned staff entry is used. A null or empty result leaves staff
            // null, so no StaffModel is posted and no favorite can match.
            staff = appointmentDataSource.getAppointmentStaff(
                locationReference,
                appointmentReference,
                staffReference
            )
                ?.firstOrNull()
            // Stops here if the ViewModel scope was cancelled while loading, so nothing is posted
            // or logged for a cleared screen.
            if (isActive.not()) return@launch
            if (favoriteStaffIsAllowed) {
                fetchFavoriteStaff()
            } else {
                // Null is posted so the icon mapping runs and yields no icon.
                _favoriteStaffMember.postValue(null)
            }
            staff?.let {
                _staffModel.postValue(StaffModel(it.name, it.bio, it.avatar))
            }
            sendApptStaffDetailsEvent(AppointmentStaffDetailsEvents.StaffDetailsShown)
        }
    }

    /**
     * postValue applies later, so right after an add or remove callback this can still report the
     * old state.
     */
    fun isStaffFavorited() = _favoriteStaffMember.value != null

    private fun fetchFavoriteStaff() {
        // Compares each favorite's StaffId, converted to Int, with the loaded staff id. With no
        // staff loaded, nothing matches.
        ServiceLocator.favoriteStaffRepository.getFavoriteStaff({ favorites ->
            val favorite = favorites.firstOrNull { favorite ->
                staff?.getStaffId()?.let { staffId ->
                    favorite.StaffId.toInt() == staffId
                } ?: false
            }
            // The match is posted, or null when there is none, so the outlined icon is shown.
            _favoriteStaffMember.postValue(favorite)
        }, null)
    }

    /**
     * Only acts when a favorite with a positive FavoriteUserStaffId is held. Otherwise it returns
     * null and calls nothing.
     */
    fun removeFavoriteStaff() = _favoriteStaffMember.value?.FavoriteUserStaffId?.takeIf { it > 0 }
        ?.let {
            ServiceLocator.favoriteStaffRepository
                .removeFavoriteStaff(it, callback = {
                    _favoriteStaffMember.postValue(null)
                }, onError = null)
        }

    /**
     * A silent no-op unless both location and a staff id are known. On error, null is posted, so
     * the outlined icon shows even if the staff member was favorited before.
     */
    fun addFavoriteStaff() {
        location?.let { nonNullLocation ->
            staff?.getStaffId()?.let { staffIdInt ->
                ServiceLocator.favoriteStaffRepository.addFavoriteStaff(
                    staffIdInt.toLong(),
                    nonNullLocation.id,
                    callback = { favorite ->
                        _favoriteStaffMember.postValue(favorite)
                    },
                    onError = {
                        _favoriteStaffMember.postValue(null)
                    }
                )
            }
        }
    }

    /**
     * Logs fixed values. "Has bio" gets the bio text itself, or an empty string when staff or bio
     * is null.
     */
    fun logSelectedStaff() {
        AnalyticsUtils.logEvent(
            "(Appointment Booking) | Staff member selected",
            "Selected any staff",
            false,
            "Number of staff",
            1,
            "Has bio",
            staff?.bio ?: ""
        )
    }

    /**
     * A key is only added when its source value is present. appointment_type_id prefers
     * booker_treatment_id, then mb_appointment_type_id, then an empty string. For example, a
     * reference holding only mb_appointment_type_id 5 logs 5. If the reference does not parse, the
     * key is left out.
     */
    fun sendApptStaffDetailsEvent(event: AppointmentStaffDetailsEvents) {
        val data = mutableMapOf<String, Any?>()
        location?.let {
            data["location_id"] = it.id
        }
        location?.toLocationReference()?.let {
            data["inventory_source"] = it.inventory_source
            it.fetchEventingStudioId()?.let {
                data["studio_id"] = it
            }
        }
        staff?.let {
            it.name?.let { name ->
                data["staff_name"] = name
            }
        }
        appointmentReference?.let {
            SafeGson.fromJson(it, AppointmentServiceRefJson::class.java)?.let {
                data["appointment_type_id"] = it.booker_treatment_id ?: it.mb_appointment_type_id ?: ""
            }
        }
        AnalyticsUtils.logEvent(event.eventName, data)
    }

    /**
     * The intent is null when either reference is missing, and it is still posted, so observers
     * also receive null.
     */
    fun navigateToBookAvailability(context: Context) {
        logSelectedStaff()
        // Inside this lambda, location is the LocationReference, while this.location is the loaded
        // Location passed to the tracker.
        val launchIntent = locationReference?.let { location ->
            appointmentReference?.let { appt ->
                AppointmentEventTracker.trackAppointmentStaffViewAvailabilityInteractedEvent(
                    staff,
                    null,
                    this.location
                )
                // The feature flag decides which booking activity opens. Both get the same
                // arguments.
                if (FeatureFlag.UPDATED_APPT_CALENDAR.isFeatureEnabled()) {
                    AppointmentTimeSlotActivity.newIntent(
                        context,
                        location,
                        appt,
                        staffReference
                    )
                } else {
                    BookAppointmentActivity.newIntent(
                        context,
                        location,
                        appt,
                        staffReference
                    )
                }
                    .apply {
                        // Forwards this activity's result target, so a result set by the booking
                        // screen goes to whoever started this screen.
                        addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    }
            }
        }
        _intentCreated.postValue(launchIntent)
    }

    private fun getCorrectFavoriteImageResId(favorite: FavoriteStaff?): Int? = when {
        favoriteStaffIsAllowed.not() -> null
        favorite != null -> R.drawable.ic_heart_hibiscus_filled_in_24
        else -> R.drawable.ic_heart_bottom_nav_outlined
    }

    /**
     * Parses the reference JSON, overwrites mb_site_id with siteId and serializes it back.
     */
    private fun addSiteId(appointmentRef: String, siteId: Int) = appointmentRef.let {
        val ref = SafeGson.fromJson(it, AppointmentServiceRefJson::class.java)
        ref?.apply {
            mb_site_id = siteId
        }
        ref.toJson()
    }

    /**
     * Null until both location and a staff id are available.
     */
    fun createDeepLinkUri(): Uri? = location?.let { nonNullLocation ->
        staff?.getStaffId()?.let { staffIdInt ->
            DeepLinkUtils.getStaffDetailsUri(nonNullLocation.id.toLong(), staffIdInt.toLong())
        }
    }

    /**
     * Each event's eventName is the analytics name that sendApptStaffDetailsEvent logs.
     */
    sealed class AppointmentStaffDetailsEvents(val eventName: String) {
        object StaffDetailsShown : AppointmentStaffDetailsEvents("booking_appointment_staffdetails_view")
        object StaffDetailsReadMore : AppointmentStaffDetailsEvents("booking_appointment_staffdetails_readmore_tap")
        object StaffFavoriteSelected : AppointmentStaffDetailsEvents("booking_appointment_staffdetails_favorite_tap")
    }
}
