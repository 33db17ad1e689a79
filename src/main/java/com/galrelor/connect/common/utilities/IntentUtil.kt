/*
 * Builds and launches intents for sharing visits, rebooking visits and sending share text, plus
 * PendingIntent flag helpers. shareVisit sets the static ShareIntentDialog.shareLinkObject before
 * handing off to IntentUtils.shareBookingIntent. Rebooking routes on the visit type id to a class
 * list, an event list or appointment details. shareLinkWithPreview first inserts a drawable into
 * the media store so its Uri can be attached as a preview.
 */
package com.galrelor.connect.common.utilities

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Telephony
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.activities.details.AppointmentTypeDetailsActivity
import com.galrelor.connect.activities.list.services.EventListActivity
import com.galrelor.connect.activities.list.services.classes.RebookClassListActivity
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.connv1.Visit
import com.galrelor.views.dialog.ShareIntentDialog
import java.io.ByteArrayOutputStream
import kotlin.jvm.JvmStatic

object IntentUtil {
    @JvmStatic
    fun shareVisit(
        activity: FragmentActivity,
        visit: Visit,
        fromAppointmentBookingFlow: Boolean = false
    ) {
        // baseVisit is used only to choose the share link object. The name, site and program type
        // still come from the original visit.
        val baseVisit = DomainObjectUtils.convertToBaseVisit(visit)

        AnalyticsUtils.startLogShare(
            "(User share booking)",
            "Program type",
            visit.programType
        )

        // If the visit is neither type, shareLinkObject keeps whatever value it held before.
        if (baseVisit is AppointmentTypeVisit) {
            ShareIntentDialog.shareLinkObject = baseVisit
        } else if (baseVisit is ClassTypeVisit) {
            ShareIntentDialog.shareLinkObject =
                DomainObjectUtils.convertVisitToClassTypeObject(baseVisit)
        }

        IntentUtils.shareBookingIntent(
            activity,
            visit.name,
            visit.location?.siteName,
            "appointment".equals(visit.programType, true),
            true,
            null,
            fromAppointmentBookingFlow
        )
    }

    @JvmStatic
    fun launchRebookActivity(context: Context, visit: BaseVisit) {
        // Visit type ids: 1 = class, 6 = event, 2 = appointment
        when (visit.visitTypeId) {
            // Any visit type id other than 1, 6 or 2 starts nothing.
            1 -> {
                val intent = Intent(context, RebookClassListActivity::class.java).apply {
                    // This casts the visit so the class fields below resolve. A type-1 visit that
                    // is not a ClassTypeVisit throws ClassCastException.
                    visit as ClassTypeVisit
                    putExtra("KEY_BUNDLE_CLASS_DESCRIPTION_ID", visit.ClassDescriptionId)
                    putExtra("KEY_BUNDLE_CLASS_TYPE_ID", visit.ClassTypeId)
                    putExtra("KEY_BUNDLE_CLASS_TITLE", visit.ClassName)
                    putExtra("KEY_BUNDLE_LOCATION_NAME", visit.combinedSiteLocationName)
                    putExtra("KEY_SITE_ID", visit.SiteID)
                    putExtra("KEY_BUNDLE_VISIT_TYPE_ID", visit.visitTypeId)
                    putExtra("KEY_SITE_LOCATION_ID", visit.SiteLocationID)
                    putExtra("location_master_id", visit.MasterLocationID)
                }
                context.startActivity(intent)
            }

            6 -> {
                val intent = EventListActivity.newIntent(context, visit.MasterLocationID)
                context.startActivity(intent)
            }

            2 -> {
                val ctx = context.unwrapToActivity()
                val appointmentDetails = AppointmentTypeDetailsActivity.newIntent(
                    ctx,
                    visit.locationReference,
                    visit.AppointmentServiceRefJson
                )
                // When unwrapped down to an activity, start for result so control
                // comes back to the current activity
                if (ctx is Activity) {
                    ctx.startActivityForResult(appointmentDetails, 716)
                } else {
                    // This path is taken when unwrapToActivity does not yield an Activity, so no
                    // result returns to a caller.
                    ContextCompat.startActivities(ctx, arrayOf(appointmentDetails))
                }
            }
        }
    }

    fun shareLinkWithPreview(context: Context, title: String, text: String, resId: Int) {
        val uri = convertDrawableToUri(context, resId)
        val intent = Intent().apply {
            this.action = Intent.ACTION_SEND
            this.putExtra(Intent.EXTRA_TITLE, title)
            this.putExtra(Intent.EXTRA_SUBJECT, title)
            this.putExtra(Intent.EXTRA_TEXT, text)
            // This lets the receiving app read the media-store Uri placed in clipData.
            this.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            this.type = "text/plain"
            if (uri != null) {
                // The share sheet draws its preview image from ClipData. When the Uri is null, the
                // text is shared without a preview.
                this.clipData = ClipData.newRawUri("", uri)
            }
        }
        // The chooser is given a null title, so the system's default chooser heading is used.
        context.startActivity(Intent.createChooser(intent, null))
    }

    fun shareWithDefaultSmsApp(context: Context, text: String) {
        // Package of the default SMS app
        val smsPackageName = Telephony.Sms.getDefaultSmsPackage(context)
        // Define share intent
        if (smsPackageName != null) { // Can be null in case that there is no default, or no
            // provider could be found.
            val intent = Intent().apply {
                this.action = Intent.ACTION_SEND
                this.putExtra(Intent.EXTRA_TEXT, text)
                this.type = "text/plain"
                this.setPackage(smsPackageName)
            }
            // Nothing is launched when no default SMS package is found, and the caller is not
            // told.
            context.startActivity(intent)
        }
    }

    /**
     * Saves a drawable with given source into the media store.
     * @param context e.g activity context.
     * @param resId A resource id corresponds to a drawable that you want to save and get its uri.
     * @return Uri of given drawable resource id.
     */
    private fun convertDrawableToUri(context: Context, resId: Int): Uri? {
        val drawable = AppCompatResources.getDrawable(context, resId)?.toBitmap()
        val outStream = ByteArrayOutputStream()
        drawable?.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        val pathOfBmp = try {
            // Each call adds a new image to the media store.
            MediaStore.Images.Media.insertImage(context.contentResolver, drawable, "", null)
        } catch (e: Exception) {
            // Any failure during insertion gives a null Uri, so shareLinkWithPreview falls back to
            // sharing plain text.
            null
        }
        return if (pathOfBmp != null) Uri.parse(pathOfBmp) else null
    }

    @JvmStatic
    fun getFlagImmutableOrZero(): Int {
        // FLAG_IMMUTABLE is returned on every call.
        return PendingIntent.FLAG_IMMUTABLE
    }

    @JvmStatic
    fun getFlagUpdateCurrent(): Int {
        val flag = PendingIntent.FLAG_UPDATE_CURRENT

        // The combined flags refresh the extras of a matching existing PendingIntent while keeping
        // it immutable to the app that fires it.
        return flag or PendingIntent.FLAG_IMMUTABLE
    }
}
