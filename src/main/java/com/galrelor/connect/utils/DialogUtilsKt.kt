/*
 * Builds dialogs, shows them through a FragmentManager, and wires each button to callbacks,
 * analytics or a stored date in SharedPreferencesUtils. The confirmation HUD is shown first and
 * then given a timer that closes it after five seconds. The feedback prompt loads location details
 * on an IO coroutine and builds its dialog there, then hands the dialog to the caller without
 * showing it. Its "love it" choice leads into the Play in-app review flow, and every choice except
 * cancel stores a last-asked date.
 */
package com.galrelor.connect.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.rokt.AppFeedbackDialogEventTracker
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassStatusMessage
import com.galrelor.domain.ClassTypeObject
import com.galrelor.views.dialog.CTAButtonData
import com.galrelor.views.dialog.ConfirmationHUD
import com.galrelor.views.dialog.GenericInformationDialog
import com.galrelor.views.dialog.GenericVerticalCtaDialog
import com.galrelor.views.dialog.MaterialOptionDialog
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

fun showContractConfirmation(fragmentManager: FragmentManager, onComplete: (() -> Unit)? = null) {
    val confirmationHUD = ConfirmationHUD()
    confirmationHUD.setMode(8)
    // onComplete is attached to both the cancel callback and the dismiss listener, so callers
    // should expect it to be invoked from either path.
    confirmationHUD.setCancelCallback { onComplete?.invoke() }
    confirmationHUD.setOnDismissListener { onComplete?.invoke() }
    confirmationHUD.show(fragmentManager, "ConfirmationHUD")
    // The timer starts after show; five seconds later the dismissal is skipped if the HUD has no
    // activity by then.
    confirmationHUD.startTimer()
}

/**
 * Dismisses this dialog automatically after a delay
 */
fun ConfirmationHUD.startTimer() {
    // With the switch off, the HUD stays until something else dismisses it.
    if (!Switches.AUTODISMISS_CONFIRMATION_DIALOG) return
    // Posting to the main looper runs the checks and the dismissal on the UI thread 5000 ms later,
    // whichever thread calls this.
    Handler(Looper.getMainLooper()).postDelayed({
        // couple of sanity-checks: don't kill the dialog if it's still processing a long-running-task
        // or if its activity's fragment manager is already destroyed
        takeIf { !it.isPerformingLongRunningTask }
            ?.takeIf { activity?.supportFragmentManager.let {
                // Passes only when there is an activity and its fragment manager is not destroyed.
                // dismissAllowingStateLoss avoids throwing if state was already saved.
                it != null && !it.isDestroyed
            } }
            ?.dismissAllowingStateLoss()
    }, 5000L)
}

internal fun createApplicationFeedbackDialog(
    context: Activity,
    locationReference: LocationReference?,
    dialogInstanceCallback: ((GenericVerticalCtaDialog) -> (Unit))?
) {
    // The scope is created here and cancelled in finally, so nothing outside tracks it, and
    // everything below, including the callback, runs on an IO thread rather than the main thread;
    // an exception from the fetch is not caught, and then no dialog reaches the callback.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            // With a null locationReference nothing is fetched, and every tracked event gets a
            // null showAds.
            val attributes: LocationDetailsAttributes? = locationReference?.let { ServiceLocator.locationRepository.fetchLocationDetails(it) }
            AppFeedbackDialogEventTracker.trackAppFeedbackViewedEvent(OriginView.POST_TRANSACTION_CONFIRMATION, attributes?.showAds)

            // "Love it" pushes the next ask 20 years out and opens the Play review. "Needs
            // improvement" and "not now" record now as the last ask. Cancelling records no date.
            // onDismiss also runs after a CTA closes the dialog, so only a dismissal with no CTA
            // pressed counts as cancel.
            var ctaPressed = false
            val feedbackDialog = GenericVerticalCtaDialog.newInstance(
                message = context.getString(R.string.message_rate_dialog),
                ctaButtons = listOf(
                    CTAButtonData(
                        text = context.getString(R.string.rate_love_it),
                        action = {
                            ctaPressed = true
                            AppFeedbackDialogEventTracker.trackAppFeedbackInteractedEvent(
                                "like_it_button",
                                OriginView.APP_RATING_POPUP,
                                attributes?.showAds
                            )
                            val nextDate = Calendar.getInstance().apply { add(Calendar.YEAR, 20) } // Remove message forever
                            SharedPreferencesUtils.setLastAskedAppFeedback(nextDate)
                            launchInAppPlaystoreReview(context)
                        },
                    ),
                    CTAButtonData(
                        text = context.getString(R.string.rate_hate_it),
                        action = {
                            ctaPressed = true
                            AppFeedbackDialogEventTracker.trackAppFeedbackInteractedEvent(
                                "needs_improvement_button",
                                OriginView.APP_RATING_POPUP,
                                attributes?.showAds
                            )
                            SharedPreferencesUtils.setLastAskedAppFeedback(Calendar.getInstance())
                            IntentUtils.feedbackIntent(context)
                        },
                    ),
                    CTAButtonData(
                        text = context.getString(R.string.rate_ask_later),
                        action = {
                            ctaPressed = true
                            AppFeedbackDialogEventTracker.trackAppFeedbackInteractedEvent(
                                "not_now_button",
                                OriginView.APP_RATING_POPUP,
                                attributes?.showAds
                            )
                            SharedPreferencesUtils.setLastAskedAppFeedback(Calendar.getInstance())
                        },
                    )
                ),
                onDismiss = {
                    if (!ctaPressed) AppFeedbackDialogEventTracker.trackAppFeedbackInteractedEvent(
                        "cancel_button",
                        OriginView.APP_RATING_POPUP,
                        attributes?.showAds
                    )
                }
            )
            // The dialog is only handed over, on the IO thread, so a caller that shows it must
            // switch to the main thread; with a null callback the dialog is built and dropped.
            dialogInstanceCallback?.invoke(feedbackDialog)
        } finally {
            // Ends this one-off scope once the block finishes, whether or not it threw.
            cancel()
        }
    }
}

/**
 * The review flow is launched only if the request succeeds; a failed request writes nothing, so
 * the last-asked date stays as the "love it" button set it.
 */
fun launchInAppPlaystoreReview(context: Activity) {
    val manager = ReviewManagerFactory.create(context)
    manager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful) {
            manager.launchReviewFlow(context, request.result).addOnCompleteListener {
                // Runs when the launched flow completes, whether or not a review was left, and
                // writes the same 20-year date again.
                val nextDate = Calendar.getInstance().apply { add(Calendar.YEAR, 20) } // Remove message forever
                SharedPreferencesUtils.setLastAskedAppFeedback(nextDate)
            }
        }
    }
}

internal fun launchBookabilityBlockedInformation(fragmentManager: FragmentManager, cto: ClassTypeObject?, context: Context?) {
    // This is the status id only when bookability is blocked and context is present, for example 3
    // for a blocked class; otherwise it is null and no dialog is shown.
    val status: Int? = cto?.status?.id
        .takeIf { cto?.bookabilityIsBlocked() == true }
        .takeIf { context != null }

    if (status != null) {
        val message = ClassStatusMessage.getClassStatusMessageFromBookabilityStatus(status, cto).let {
            // Context cannot be null here because status passed the check above, so the
            // empty-string fallback does not occur on this path.
            context?.run {
                val str = getString(it)
                // The location name is inserted only when the string has a %s or %1$s placeholder;
                // a null name is formatted as the text "null".
                if (str.contains("%s") || str.contains("%1\$s"))
                    str.format(cto?.location?.name)
                else str
            } ?: ""
        }
        GenericInformationDialog.newInstance(message = message).show(fragmentManager, "GenericInformationDialog")
    }
}

/**
 * Declared on a nullable FragmentManager so callers can pass a missing manager, and then nothing
 * is shown.
 */
fun FragmentManager?.showNotificationPermissionRequiredDialog(listener: RequestPushNotificationPermissionDialogClickListener? = null) {
    if (this != null) {
        MaterialOptionDialog().apply {
            setText(
                R.string.notification_permission_denied_title,
                R.string.notification_consent_message,
                R.string.goto_connection_settings_button_text,
                R.string.cancel
            )

            setButton1Callback {
                listener?.onPositiveButtonClicked()
                // Opens this app's notification settings page; the package is also given under
                // app_package, together with app_uid, for settings screens that read those keys.
                val intent = Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    // The dialog must still be attached when the button is pressed, since
                    // context!! throws otherwise.
                    putExtra("android.provider.extra.APP_PACKAGE", context!!.packageName)
                    putExtra("app_package", context!!.packageName)
                    putExtra("app_uid", context!!.applicationInfo.uid)
                }
                context!!.startActivity(intent)
                it?.dismiss()
            }
            setButton2Callback {
                listener?.onNegativeButtonClicked()
                it?.dismiss()
            }
            setHorizontalButtonStyle(true)
            // Not cancelable, so the dialog closes only through one of its two buttons.
            isCancelable = false
        }.show(this, "LocationPermissionRequiredDialog")
    }
}

/**
 * Only the sign-in button gets a callback here; the second button has no action set.
 */
fun promptQuickSignInDialog(context: Context, manager: FragmentManager, visit: BaseVisit, onSignInCallback: TaskCallback<Void>) {
    val dialog = MaterialOptionDialog()
    dialog.apply {
        setText(R.string.signin_query_w_classname, R.string.signin_dialog_message,
            R.string.sign_in_notification_action, R.string.no_thanks_cancel_action)
        // The header shows the title string formatted with the visit's serviceName.
        setHeaderText(context.getString(R.string.signin_query_w_classname, visit.serviceName))
        setHorizontalButtonStyle(true)
        setButton1Callback {
            // The callback gets null as its Void result before the dialog is dismissed.
            onSignInCallback.onTaskComplete(null)
            dialog.dismiss()
        }
    }
    dialog.show(manager, "SignInActionDialog")
}
