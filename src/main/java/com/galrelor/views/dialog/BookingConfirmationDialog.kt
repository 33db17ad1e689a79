/*
 * Shows a booking confirmation sheet at the bottom of the screen that the user can cancel, filled
 * by a Compose screen built from the class the caller assigns to classTypeObject before the dialog
 * is created. onCreateDialog logs an analytics event and builds the window. onCreateView chooses a
 * plain or a pick-a-spot confirmation and routes the screen's events to InviteAFriendActions.
 * onViewCreated then sizes the window and clears its background. The chosen confirmation type
 * carries the string ids and the optional button action that the composable reads.
 */
package com.galrelor.views.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.ui.screen.booking.BookingConfirmation
import com.galrelor.ui.screen.booking.model.BookingConfirmationEvents
import com.galrelor.ui.screen.booking.model.BookingConfirmationUiState
import com.galrelor.ui.screen.booking.model.MarketingUiState
import com.galrelor.views.compose.InviteAFriendActions

class BookingConfirmationDialog : MBDialogFragment() {
    /**
     * Read once, in onCreateView, so changing it after the view is built does not update the
     * screen.
     */
    var classTypeObject: ClassTypeObject? = null

    // CTA Data associated with the current dialog booked and its type
    sealed class BookedConfirmationType(
        val confirmationMessage: Int,
        val confirmationSubMessage: Int? = null,
        val ctaState: CTAState? = null
    ) {
        /**
         * Title only, so the screen gets a null subtitle and a null button label.
         */
        object ClassConfirmation : BookedConfirmationType(R.string.class_booked_confirmation_title)
        /**
         * Adds a subtitle and the button, whose label and action come from ctaData.
         */
        class PASClassConfirmation(ctaData: CTAState) : BookedConfirmationType(
            R.string.booked_confirmation_title,
            R.string.class_booked_confirmation_pas_subtitle,
            ctaState = ctaData
        )
    }

    /**
     * Pairs a string resource id for the button label with the action that onCtaClick invokes when
     * the button is tapped.
     */
    class CTAState(
        val ctaTitle: Int,
        val ctaAction: () -> Unit
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again after a recreation, the dialog has lost the classTypeObject that its caller
        // set, so it closes instead of showing an empty view.
        if (classTypeObject == null) {
            // The state-loss variant avoids the exception that dismiss throws once the fragment
            // state has been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        /**
         * This is logged on every dialog creation.
         */
        AnalyticsUtils.logEvent(
            "(Invite A Friend) | Dialog Event",
            mapOf(
                "Event_Name" to "Dialog_Shown",
                "Feature_Variation" to ServiceLocator.abTestFramework
                    .getVariation("invite_a_friend_android_test")
            )
        )

        // Every window call uses a safe call, so if the dialog has no window these settings are
        // skipped. Full width with wrap-content height plus bottom gravity makes it a sheet along
        // the bottom edge.
        return Dialog(requireContext(), R.style.DialogSlideAnim).apply {
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window?.setGravity(Gravity.BOTTOM)
            // Both back and a tap outside close it, so leaving never needs the button.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is applied again once the content view exists. The transparent background
        // leaves only the composable's own drawing visible.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Without a classTypeObject the view is an empty ComposeView and onCreate has closed the
        // dialog, so the caller must set it before showing.
        val currentClassTypeObject = classTypeObject ?: return ComposeView(context)

        return ComposeView(context).apply {
            // If the fragment has no activity, the ComposeView is returned with no content set.
            val currentActivity = activity ?: return this
            // Its methods back every screen event except the button tap.
            val actions = InviteAFriendActions(currentActivity,
                currentClassTypeObject,
                childFragmentManager, this@BookingConfirmationDialog)
            // Both the flag and the class must agree. For example, with the flag on but a regular
            // class, the result is ClassConfirmation with no button.
            val bookedConfirmationType =
                if (
                    FeatureFlag.PICK_A_SPOT.isFeatureEnabled() &&
                    currentClassTypeObject.isPASClass()
                ) {
                    // The schedule deep link is stored statically before MainActivity starts with
                    // CLEAR_TOP, which clears the activities above it in the task. The dialog then
                    // closes itself.
                    BookedConfirmationType.PASClassConfirmation(
                        ctaData = CTAState(
                            ctaTitle = R.string.pas_confirmation_cta,
                            ctaAction = {
                                val intent = Intent(currentActivity, MainActivity::class.java)
                                StaticInstance.setDeepLinkedData(DeepLinkUtils.buildScheduleDeepLink(0))
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                                dismiss()
                            }
                        )
                    )
                } else {
                    BookedConfirmationType.ClassConfirmation
                }
            // uiState is rebuilt on each recomposition, and stringResource only works inside
            // composition, so the ids are resolved here.
            setContent {
                val uiState = BookingConfirmationUiState(
                    confirmationTitle = stringResource(bookedConfirmationType.confirmationMessage),
                    confirmationSubtitle = bookedConfirmationType.confirmationSubMessage?.let { stringResource(it) },
                    ctaButtonLabel = bookedConfirmationType.ctaState?.ctaTitle?.let { stringResource(it) },
                    marketingUiState = MarketingUiState(
                        freeClassPassLength = "1 month",
                        showShareClassPass = true,
                        showClassPassIcon = false,
                        showDeals = true
                    )
                )

                // remember, keyed on actions or on the type, keeps the same callback instances
                // across recompositions. onCtaClick does nothing when the type has no ctaState.
                val events = BookingConfirmationEvents(
                    onCloseClick = remember(actions) { actions::dismiss },
                    onCtaClick = remember(bookedConfirmationType) { { bookedConfirmationType.ctaState?.ctaAction?.invoke() } },
                    onAddToCalendarClick = remember(actions) { actions::addToCalendar },
                    onShareClassClick = remember(actions) { actions::shareThisClass },
                    onMessageClick = remember(actions) { actions::message },
                    onCopyLinkClick = remember(actions) { actions::copyLink },
                    onShareLinkClick = remember(actions) { actions::shareLink },
                    onLearnMoreClick = remember(actions) { actions::learnMore },
                    onViewDealsClick = remember(actions) { actions::navDeals }
                )

                // Draws the screen from uiState and sends every tap back through events.
                BookingConfirmation(
                    state = uiState,
                    events = events
                )
            }
        }
    }
}
