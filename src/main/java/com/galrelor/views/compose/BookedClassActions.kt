/*
 * Default actions for a dialog about a booked class. Implementers supply the activity, class,
 * dialog and fragment manager. Each action starts an intent, calendar or clipboard call, then logs
 * an analytics event naming itself. The four referral actions also send one shared conversion
 * event to the A/B test framework. Among the actions, only navDeals closes the dialog.
 */
package com.galrelor.views.compose

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.common.utilities.IntentUtil
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject

interface BookedClassActions {
    val context: FragmentActivity
    val cto: ClassTypeObject
    val dialog: MBDialogFragment
    val fragmentManager: FragmentManager

    fun addToCalendar() {
        // The sync check gets the direct add as a callback and CalendarUtils decides whether that
        // runs; the event below is logged when this call returns, not inside the callback.
        CalendarUtils.addClassToCalendarCheckSyncFirst(context, fragmentManager, cto) {
            CalendarUtils.addClassToCalendar(context, cto)
        }
        trackPendoEvent("Add_To_Calendar")
    }

    fun shareThisClass() {
        IntentUtils.shareClassBookingIntent(context, cto)
        trackPendoEvent("Share_This_Class")
    }

    fun navDeals() {
        val intent = Intent(context, MainActivity::class.java)
        // The deals URI is put in static state before startActivity so it is set when MainActivity
        // opens; CLEAR_TOP reuses an existing MainActivity and closes activities above it.
        StaticInstance.setDeepLinkedData(DeepLinkUtils.getDealsTabUri())
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
        trackPendoEvent("View_Deals")
        dismiss()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun message() {
        // The text is the formatted string resource with the free-length value from the A/B test
        // framework, plus a fixed link; shareLink builds identical text.
        IntentUtil.shareWithDefaultSmsApp(
            context,
            context.resources.getString(
                R.string.message_classpass,
                ServiceLocator.abTestFramework.getFeatureVariableString("invite_a_friend_android", "free_classpass_length")
            ) + " https://classpass.com/walkthrough/mindbodyspecial"
        )
        trackPendoEvent("CP_Message")
        trackOptimizelyEvent()
    }

    fun shareLink() {
        val messageSubject = context.resources.getString(R.string.classpass_share_title)
        IntentUtil.shareLinkWithPreview(
            context,
            messageSubject,
            context.resources.getString(
                R.string.message_classpass,
                ServiceLocator.abTestFramework.getFeatureVariableString("invite_a_friend_android", "free_classpass_length")
            ) + " https://classpass.com/walkthrough/mindbodyspecial",
            R.drawable.invite_hero_classpass
        )
        trackPendoEvent("CP_Share")
        trackOptimizelyEvent()
    }

    fun copyLink() {
        IntentUtils.copyToClipboard(context, "https://classpass.com/walkthrough/mindbodyspecial")
        trackPendoEvent("CP_Copy_Link")
        trackOptimizelyEvent()
    }

    fun learnMore() {
        IntentUtils.launchWebsite(context, "https://classpass.com/try/mbfriend")
        trackPendoEvent("CP_Learn_More")
        trackOptimizelyEvent()
    }

    fun trackPendoEvent(attribute: String) {
        // All events share one name; Event_Name tells the action apart and Feature_Variation
        // attaches the invite test variation.
        val environment = mapOf(
            "Event_Name" to attribute,
            "Feature_Variation" to ServiceLocator.abTestFramework.getVariation("invite_a_friend_android_test")
        )
        AnalyticsUtils.logEvent(
            "(Invite A Friend) | Dialog Event",
            environment
        )
    }

    fun trackOptimizelyEvent() {
        // Every referral action sends this same event, so which action happened is recorded only
        // by the analytics event.
        ServiceLocator.abTestFramework.track("Invite A Friend - ClassPass Shared")
    }
}
