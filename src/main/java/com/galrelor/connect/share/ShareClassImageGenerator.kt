/*
 * Builds the class share image. It binds the class name, type tag, studio name with distance, date
 * and time, a studio detail card, the studio logo and the staff row into the share layout. It then
 * passes the view to onPostViewCreated, which measures it at a fixed width and writes it to a
 * file. The private helpers format the location and time strings from the class object and the
 * location. Default drawables replace a null logo or staff image, and the staff row and divider
 * are hidden when the class has no staff.
 */
package com.galrelor.connect.share

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.R
import com.galrelor.connect.common.components.BusinessDetailCardViewModel
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.viewmodeladapters.BusinessDetailCardViewModelAdapter
import com.galrelor.connect.databinding.ViewShareClassBinding
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location

import java.util.Locale

/**
 * Generates the share image for any of the scheduling objects.
 */
class ShareClassImageGenerator(
    private val classTypeObject: ClassTypeObject,
    private val location: Location,
    private val staffImage: Drawable?,
    private val studioLogo: Drawable?,
    container: ViewGroup,
    filename: String
) : ViewImageGenerator(container, filename, R.layout.view_share_class) {
    override fun onViewCreated(view: View) {

        val binding = ViewShareClassBinding.bind(view)

        binding.banner.text = classTypeObject.name
        // An Enrollment always shows the event tag, even when it has class types. Otherwise the
        // types are joined with "/", so ["Yoga", "Hot"] gives "Yoga/Hot". An empty list gives
        // null.
        val classType = when {
            classTypeObject is Enrollment -> view.resources.getString(R.string.event_tag)
            !Utils.isEmpty(classTypeObject.classTypes) -> classTypeObject.classTypes.joinToString("/")
            else -> null
        }
        val classTypeView = binding.classRowType
        classType?.let { binding.classRowType.text = classType }

        // A null type hides the row, so no stale layout text appears in the image.
        classTypeView.setVisible(classType != null)
        binding.className.text = classTypeObject.name
        binding.classLocation.text = getLocationDistanceString(view.context)
        binding.classDate.text = getTimeDateString(view.context)
        binding.businessDetailCard.setViewModel(createStudioDetailCardViewModel(location))

        // The !! throws if the layout has no studio_logo view.
        view.findViewById<ImageView>(R.id.studio_logo)!!.setImageDrawable(
            studioLogo ?: ContextCompat.getDrawable(view.context, R.drawable.no_biz_logo)
        )

        val staff = classTypeObject.staff
        if (staff != null) {
            binding.staffListRowStaffName.text = staff.displayName
            binding.staffListRowImageView.setImageDrawable(
                staffImage
                    ?: ContextCompat.getDrawable(view.context, R.drawable.ic_default_one_or_any_staff)
            )
        } else {
            binding.staffListCell.setVisible(false)
            binding.staffDivider.setVisible(false)
        }

        // Runs after all binding so the measured height reflects the hidden rows.
        onPostViewCreated(view)
    }

    /**
     * Without a distance only the studio name is returned, and it may be null.
     */
    private fun getLocationDistanceString(context: Context): String? {
        val distanceInKm = classTypeObject.distanceInKm
        return if (distanceInKm != null) {
            // distanceInKm is widened to Double and formatted with the kilometer unit before it
            // joins the studio name in location_name_and_distance.
            val distanceString =
                GeoLocationUtils.getNumDistanceString(DistanceUnit.KILOMETERS, distanceInKm.toDouble())
            context.getString(R.string.location_name_and_distance, location.studioName, distanceString)
        } else location.studioName
    }

    private fun getTimeDateString(context: Context): String {
        // The date always comes from startDate.
        val dateStr = TimeUtils.DAY_MONTH_DATE_FORMAT_2.format(classTypeObject.startDate)
        // Equal start and end times are treated as an undetermined time, so only the date is shown
        // through qb_tbd_time_format.
        val timeStr = if (classTypeObject.startTime == classTypeObject.endTime) {
            context.getString(R.string.qb_tbd_time_format, dateStr)
        } else {
            // The start time is formatted from startDate. The end time from getShortEndTime is
            // lowercased with Locale.ROOT, so the casing does not depend on the device locale.
            context.getString(
                R.string.appointment_details_date_time,
                TimeUtils.getTimeFormat(context, false).format(classTypeObject.startDate),
                classTypeObject
                    .getShortEndTime(context).lowercase(Locale.ROOT),
                dateStr
            )
        }
        return timeStr
    }

    private fun createStudioDetailCardViewModel(location: Location): BusinessDetailCardViewModel {
        // The card leaves the rating and count null. Its address list pairs address with
        // addressLine2 from the adapter, and it keeps the raw phone beside the adapter's localized
        // one.
        return BusinessDetailCardViewModel(
            businessImageUrl = location.studioImageUrl,
            studioName = location.studioName,
            address = listOf(location.address, with(BusinessDetailCardViewModelAdapter) { location.addressLine2 }),
            averageRating = null,
            numRatings = null,
            formattedPhoneNumber = with(BusinessDetailCardViewModelAdapter) { location.localizedPhone },
            unformattedPhoneNumber = location.phone
        )
    }
}
