/*
 * Shows a bottom-anchored options menu for one Visit and reports the user's choice to a host
 * callback. newInstance stores the visit as JSON in the fragment arguments, and onCreate parses it
 * back into visit, dismissing early if it cannot. onViewCreated then sets each button's
 * visibility, mostly from whether the visit has passed, plus livestream, calendar-sync,
 * review-status, feature-flag and subscriber checks. Every button click passes the visit to
 * clickContract and then dismisses the dialog, so the host must set clickContract before the user
 * taps anything.
 */
package com.galrelor.connect.profile.schedule

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentScheduleItemMoreOptionsBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.connv1.isMBLivestream
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.framework.abvariant.DevelopmentFlag

/**
 * A Fragment responsible for displaying the more options menu for a schedule item.
 */
class ScheduleItemOptionsDialog : MBDialogFragment() {
    /**
     * Set only in onCreate from the arguments JSON; onViewCreated and every click handler read it.
     */
    lateinit var visit: Visit
    /**
     * Optional host callback; when it is null, tapping a button only dismisses the dialog.
     */
    var clickContract: ClickContract? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe-call chain yields null when there are no arguments or no string under the key,
        // and a null from fromJson takes the same error path.
        val visit = arguments?.getString(VISIT_BUNDLE_KEY)?.let { json ->
            SafeGson.fromJson(json, Visit::class.java)
        }
        // On failure it reports, shows a toast and dismisses, then returns before visit is
        // assigned.
        if (visit == null) {
            AnalyticsUtils.reportOrThrowException(IllegalStateException("No visit argument passed to options dialog"))
            ToastUtils.showServerErrorToast(SourceUtils.source(ScheduleItemOptionsDialog::class.java, "onCreate"))
            dismiss()
            return
        }
        this.visit = visit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule_item_more_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDialogWidthHeightRatios(-1f, -2f)

        val binding = FragmentScheduleItemMoreOptionsBinding.bind(view)

        // Computed once; it splits the menu into future-only actions (calendar, share) and
        // past-only actions (activity, review, help).
        val isInPast = visit.hasPassed()
        // Null means "not applicable" (not a livestream, or already past); the button shows only
        // for true, so null and false both hide it.
        val showCancelButton: Boolean? = when {
            visit.isMBLivestream() && !isInPast -> visit.isInLivestreamWindow()
            else -> null
        }

        binding.run {
            cancelButton.apply {
                setOnClickListener {
                    clickContract?.onCancelClicked(visit)
                    // The label targets the dialog, because inside apply `this` is the button.
                    this@ScheduleItemOptionsDialog.dismiss()
                }
                setVisible(showCancelButton == true)
            }

            addToCalendarButton.apply {
                setOnClickListener {
                    clickContract?.onAddToCalendarClicked(visit)
                    this@ScheduleItemOptionsDialog.dismiss()
                }
                // Hidden when calendar sync is already on, even for upcoming visits.
                setVisible(!isInPast && !SharedPreferencesUtils.isCalendarSyncEnabled())
            }

            shareButton.apply {
                setOnClickListener {
                    clickContract?.onShareClicked(visit)
                    this@ScheduleItemOptionsDialog.dismiss()
                }
                setVisible(!isInPast)
            }

            myActivityButton.apply {
                setOnClickListener {
                    clickContract?.onViewActivityClicked(visit)
                    this@ScheduleItemOptionsDialog.dismiss()
                }
                setVisible(isInPast)
            }

            val appointmentDetails = visit.appointmentDetails
            // Lookup key fallback: visitDataId, then siteVisitId, then 0L; e.g. with no
            // appointmentDetails and siteVisitId 42 the cache is queried with 42.
            val appointmentId = appointmentDetails?.visitDataId ?: visit.siteVisitId ?: 0L
            // A cached rating only switches the label between edit and share; it does not affect
            // visibility.
            val existingReview = MBStaticCache.getInstance().getRating(appointmentId)
            writeEditReviewButton.apply {
                setText(
                    if (existingReview != null) R.string.edit_your_opinion
                    else R.string.share_your_opinion
                )
                setOnClickListener {
                    clickContract?.onReviewClicked(visit)
                    this@ScheduleItemOptionsDialog.dismiss()
                }

                // Appointments can only be reviewed once one of their statuses has code 3
                val statusProgramPermit = when {
                    // Only appointment types are gated; null details, null statuses or no matching
                    // status give false, and any other program type is always permitted.
                    visit.programType.equals("appointment", ignoreCase = true) -> {
                        appointmentDetails?.statuses?.any { it?.appointmentStatusCode == 3 } == true
                    }
                    else -> true
                }
                setVisible(decideWriteEditReviewButtonVisibility(isInPast, statusProgramPermit))
            }

            helpButton.apply {
                // The `== true` comparisons treat a null user or a null bookedWithFlex as false.
                setVisible(
                    isInPast && MBAuth.getUser()?.isFlexSubscriber == true && visit.bookedWithFlex == true
                )
                setOnClickListener {
                    clickContract?.onNeedHelpClicked(visit)
                    this@ScheduleItemOptionsDialog.dismiss()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The window is full width and pinned to the bottom of the screen, using the slide
        // animation style.
        val dialog = Dialog(requireContext(), R.style.DialogSlideAnim)
        dialog.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        return dialog
    }

    // With the booker rating flag on, only MB inventory bookings can be reviewed
    private fun decideWriteEditReviewButtonVisibility(isInPast: Boolean, statusProgramPermit: Boolean): Boolean {
        // The base rule is that the visit has passed and its status or program type permits a
        // review.
        val original = isInPast && statusProgramPermit
        return if (DevelopmentFlag.DEVELOPMENT_HIDE_BOOKER_RATING.isFeatureEnabled()) {
            // The flag adds a case-sensitive exact match on the booking's inventory source.
            original && visit.bookingReferenceJsonModel.inventory_source == "MB"
        } else {
            original
        }
    }

    /**
     * Callback for communicating clicks on the options presented in this dialog.
     */
    interface ClickContract {

        /**
         * Called when the user chooses to cancel (and potentially refund) his booking.
         */
        fun onCancelClicked(visit: Visit)

        /**
         * Called when the user chooses to add a visit's event to his calendar.
         */
        fun onAddToCalendarClicked(visit: Visit)

        /**
         * Called when the user chooses to share an event.
         */
        fun onShareClicked(visit: Visit)

        /**
         * Called when the user chooses to see the details of his activity (check-in/check-out times).
         */
        fun onViewActivityClicked(visit: Visit)

        /**
         * Called for the review button whether or not a rating already exists; the label is the
         * only difference.
         */
        fun onReviewClicked(visit: Visit)

        /**
         * Called when a user chooses to get help for a booking
         */
        fun onNeedHelpClicked(visit: Visit)
    }

    companion object {
        /**
         * The same key is written by newInstance and read back in onCreate.
         */
        private const val VISIT_BUNDLE_KEY = "VISIT_BUNDLE_KEY"

        /**
         * Creates a {@link ScheduleItemOptionsDialog} with the given visit stored as JSON in its arguments.
         */
        @JvmStatic
        fun newInstance(visit: Visit) = ScheduleItemOptionsDialog().apply {
            // Arguments survive fragment recreation, which is why onCreate reads the visit from
            // there rather than from a constructor.
            arguments = Bundle().apply {
                putString(VISIT_BUNDLE_KEY, visit.toJson())
            }
        }
    }
}
