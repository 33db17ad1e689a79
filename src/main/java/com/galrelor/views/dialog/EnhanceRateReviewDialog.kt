/*
 * Runs a full-screen dialog where a signed-in user writes, edits or deletes a review of a visit.
 * The caller passes in a visit and an optional callback, and the dialog then decides between the
 * new and the edit flow from a cached rating. The view model supplies the prompt questions and, in
 * the edit flow, the saved answers; the matching observers build the question views and prefill
 * them. Each answer change goes through updateState into the view model's responseAttributeState
 * flow, matched by the question id kept in each view's tag, and isSubmitEnabled then gates the
 * finish button. On every dismissal the callback receives the view model's visitReview, which is
 * null after a discarded new review or a deletion.
 */
package com.galrelor.views.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.connect.common.utilities.capitalizeWords
import com.galrelor.connect.common.utilities.setMargins
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.DialogExperienceRateReviewBinding
import com.galrelor.connect.databinding.ViewReviewLabeledRatingBinding
import com.galrelor.connect.databinding.ViewReviewRangeStarsBinding
import com.galrelor.connect.databinding.ViewReviewTextAreaBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.KeyboardUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.api.gateway.model.Options
import com.galrelor.connect.utils.api.gateway.model.ResponseAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptData
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.span.FontSpan
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.apiModels.VisitReview
import com.galrelor.views.dialog.dataholder.GenericConfirmationDialogData
import com.galrelor.views.dialog.viewmodels.EnhanceRateReviewViewModel
import com.galrelor.views.dialog.viewmodels.EnhanceRateReviewViewModelFactory
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EnhanceRateReviewDialog : MBDialogFragment() {

    /**
     * Must be set with setVisit before the activity is created; while it is null,
     * onActivityCreated dismisses the dialog without loading anything.
     */
    private var visit: BaseVisit? = null
    /**
     * Called from onDismiss with the current draft, which may be null.
     */
    private var successCallback: TaskCallback<VisitReview>? = null
    private var binding: DialogExperienceRateReviewBinding? = null
    /**
     * Holds only the last range-star question view that was inflated; populateReviews fills in the
     * saved rating through it.
     */
    private var rangeStarBinding: ViewReviewRangeStarsBinding? = null
    /**
     * Holds only the last text-area question view that was inflated; populateReviews fills in the
     * saved text through it.
     */
    private var textAreaBinding: ViewReviewTextAreaBinding? = null
    /**
     * Set only through newInstance; it shows the ask-each-time checkbox and makes onDismiss save
     * that checkbox's state.
     */
    private var showAskContainer = false
    /**
     * Id of the cached rating, sent with both submit and delete; it stays null in the new flow.
     */
    private var connectReviewId: Long? = null
    /**
     * True when the cache holds a rating for this visit; it picks fetch versus prompt, the
     * analytics event name, and whether closing clears the draft.
     */
    private var isEditFlow = false
    /**
     * In the edit flow it comes from the loaded review; in the new flow updateReview stamps it
     * with the current time at submit.
     */
    private var submittedDate: String? = null

    private var genericConfirmationDialog: GenericConfirmationDialog? = null

    /**
     * Maps each question id to its labeled-rating view, so populateReviews can put saved responses
     * back by the response's id.
     */
    private val rateReviewBindingMap = HashMap<String, ViewBinding>()

    private val viewModel: EnhanceRateReviewViewModel by viewModels {
        EnhanceRateReviewViewModelFactory(
            ServiceLocator.userRepository,
            this,
            null
        )
    }

    /**
     * Mirrors isSubmitEnabled; while it is true, the close button asks for confirmation instead of
     * dismissing.
     */
    internal var isReviewChanged = false

    companion object {
        const val ENHANCE_REVIEW_DIALOG_TAG = "EnhanceReviewDialog"
        /**
         * The visit and the callback are not arguments here, so they have to be set with setVisit
         * and setSuccessCallback after creation.
         */
        fun newInstance(
            showAskContainer: Boolean = false
        ): EnhanceRateReviewDialog = EnhanceRateReviewDialog().apply {
            this.showAskContainer = showAskContainer
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogExperienceRateReviewBinding.inflate(inflater, container, false).also {
            // Hides the keyboard first; nothing is submitted while visitReview is null, and it is
            // only built in setUpData.
            it.finishReview.setOnClickListener { view ->
                KeyboardUtils.hideKeyboard(context, view)
                viewModel.visitReview?.let { reviewModel ->
                    updateReview(reviewModel)
                }
            }
            it.deleteReview.setOnClickListener {
                deleteDialog(false)
            }
            // With changes pending, the close button opens the discard confirmation; otherwise the
            // new flow drops its draft so the callback gets null, while the edit flow keeps it.
            it.closeButton.setOnClickListener {
                if (isReviewChanged) deleteDialog(true)
                else {
                    if (!isEditFlow) viewModel.visitReview = null
                    dismiss()
                }
            }

            if (showAskContainer) {
                setVisible(it.reviewAskEachTimeGroup, true)

                // The checkbox starts from the stored preference, and a tap anywhere in the group
                // toggles it; onDismiss saves the final state.
                it.askCheckbox.isChecked = SharedPreferencesUtils.getAskForReview()
                it.reviewAskEachTimeGroup.setOnClickListener { _ ->
                    it.askCheckbox.isChecked = !it.askCheckbox.isChecked
                }
            }
        }

        // populateReviews only fills in views that populateQuestions has already created, so the
        // prompt questions must arrive before the saved review data.
        viewModel.reviewPromptResponseData.observe(this) {
            populateQuestions(it)
        }

        viewModel.reviewPromptData.observe(this) {
            it?.let { populateReviews(it) }
        }

        // A true value shows the thank-you dialog before closing; false closes at once.
        viewModel.success.observe(this) {
            displayAndDismiss(it)
        }

        // On any error the loading state is cleared, a generic server toast is shown, and the
        // dialog closes.
        viewModel.error.observe(this) {
            binding?.let { bind ->
                setVisible(bind.progressBar, false)
                setVisible(bind.overlayLayout, false)
            }
            ToastUtils.showServerErrorToast(SourceUtils.source(EnhanceRateReviewDialog::class.java, "error"))
            dismiss()
        }

        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sizes the dialog to fill the screen in both directions.
        setDialogWidthHeightRatios(ViewGroup.LayoutParams.MATCH_PARENT.toFloat(), ViewGroup.LayoutParams.MATCH_PARENT.toFloat())

        // Both a visit and a signed-in user are required. setUpData runs first because it sets
        // isEditFlow, which decides between loading the existing review along with the prompt and
        // loading only the prompt.
        val user = MBAuth.getUser()
        visit?.run {
            if (user != null) {
                setUpData(this)
                if (isEditFlow) {
                    viewModel.fetchReviewPromptAndData(visit)
                } else {
                    viewModel.promptReview(visit)
                }
            } else {
                dismiss()
            }
        } ?: dismiss()
    }

    /**
     * Saves the checkbox choice before the callback runs. This runs on every dismissal path, so
     * the callback sees whatever visitReview holds at that moment.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (showAskContainer) {
            binding?.let {
                SharedPreferencesUtils.setAskForReview(it.askCheckbox.isChecked)
            }
        }
        successCallback?.onTaskComplete(viewModel.visitReview)
        super.onDismiss(dialog)
    }

    fun setVisit(visit: BaseVisit) {
        this.visit = visit
    }

    /**
     * A cached rating for the visit's visitDataId switches on the edit flow and supplies
     * connectReviewId. A fresh VisitReview copies the type, site, visit id and program type from
     * the visit in either flow.
     */
    private fun setUpData(classVisit: BaseVisit) {
        with(viewModel) {
            ratingVisit = MBStaticCache.getInstance().getRating(classVisit.visitDataId)
            if (ratingVisit != null) {
                isEditFlow = true
                connectReviewId = ratingVisit?.id
            } else isEditFlow = false

            visitReview = VisitReview().apply {
                reviewTypeId = classVisit.visitTypeId
                siteId = classVisit.siteId
                visitId = classVisit.visitDataId
                programType = classVisit.ProgramType_2
            }
        }
    }

    /**
     * Inflates one view per question in prompt order and appends each to parentContainer. It
     * records a ResponseAttributes entry for every question, whatever its type, and then starts
     * collecting isSubmitEnabled to drive the finish button and isReviewChanged.
     */
    fun populateQuestions(reviewPromptData: ReviewPromptData) {
        binding?.also { bind ->
            setVisible(bind.progressBar, false)
            setVisible(bind.finishReview, true)
            bind.experienceHeading.text = reviewPromptData.title
            // With four questions the container gets q0, q1, the heading, q2 and q3; with fewer
            // than three questions no heading is added.
            reviewPromptData.questionAttributes?.forEachIndexed { index, rawVisitPromptsQuestion ->
                // The section heading goes in front of the third question
                if (index == 2) {
                    bind.parentContainer.addView(addSectionHeading(reviewPromptData))
                }

                val binding = when (rawVisitPromptsQuestion.type) {
                    "range_stars" -> {
                        ViewReviewRangeStarsBinding.inflate(layoutInflater, bind.parentContainer, false)
                            .apply {
                                overallRating.text = rawVisitPromptsQuestion.label
                                // The tag carries the question id, which updateState uses to find
                                // this answer's entry.
                                overallRating.tag = rawVisitPromptsQuestion.id
                                dialogReviewRating.setCaptionTextView(TextView(context))
                                // The float rating is truncated to an Int, for example 3.5 becomes
                                // 3, before it is stored in both ratingValue and the response
                                // state.
                                dialogReviewRating.setOnRatingBarChangeListener { _, rating, _ ->
                                    viewModel.ratingValue = rating.toInt()
                                    updateState( overallRating, rating.toInt())
                                }
                            }
                            .also {
                                rangeStarBinding = it
                            }
                    }
                    "labeled_rating" -> {
                        ViewReviewLabeledRatingBinding.inflate(layoutInflater, bind.parentContainer, false)
                            .apply {
                                experienceHeading.text = rawVisitPromptsQuestion.label
                                experienceBar.tag =  rawVisitPromptsQuestion.id
                                experienceBar.setOnRatingBarChangeListener { _, rating, _ ->
                                    expDisplayLabel.text = getExpDisplayLabel(rating.toInt(), rawVisitPromptsQuestion.options)
                                    updateState(experienceBar, rating.toInt())
                                }
                            }
                            .also {
                                // Only questions with a non-null id can have saved responses put
                                // back later.
                                rawVisitPromptsQuestion.id?.let { questionId ->
                                    rateReviewBindingMap[questionId] = it
                                }
                            }
                    }
                    "text_area" -> {
                        ViewReviewTextAreaBinding.inflate(layoutInflater, bind.parentContainer, false)
                            .apply {
                                aboutExperience.text = rawVisitPromptsQuestion.label
                                reviewText.tag = rawVisitPromptsQuestion.id

                                // The max may be null and is passed to the counter format as it
                                // is; the min defaults to 50 and is used only in the hint of
                                // required questions.
                                val maxLength = rawVisitPromptsQuestion.rules?.max
                                val minLength = rawVisitPromptsQuestion.rules?.min ?: 50

                                reviewText.hint = if (rawVisitPromptsQuestion.required) {
                                    getString(R.string.your_review_must_be_at_least_x_characters, minLength)
                                } else {
                                    getString(R.string.review_sample_text)
                                }

                                // The counter starts at zero and later counts the raw text length,
                                // while the stored review is trimmed; for "  good " the counter
                                // shows 7 and "good" is stored.
                                reviewRemainingCharacters.text = getString(R.string.rate_characters_left_format, 0, maxLength)
                                reviewText.addTextChangedListener(object : TextWatcher {
                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) = Unit

                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {
                                        reviewRemainingCharacters.text = getString(R.string.rate_characters_left_format, s?.length ?: 0, maxLength)
                                    }

                                    override fun afterTextChanged(review: Editable?) {
                                        viewModel.review = review.toString().trim()
                                        updateState(reviewText, review.toString().trim())
                                    }
                                })
                            }
                            .also {
                                textAreaBinding = it
                            }
                    }
                    else -> {
                        null
                    }
                }
                // Adds the entry to the list held in the flow's current value without emitting;
                // later answers replace the list through update.
                viewModel.responseAttributeState.value.add(
                    ResponseAttributes().apply {
                        questionId = rawVisitPromptsQuestion.id
                        required = rawVisitPromptsQuestion.required
                        rules = rawVisitPromptsQuestion.rules
                        label = rawVisitPromptsQuestion.label
                    }
                )
                bind.parentContainer.addView(binding?.root)
            }

            // Each emitted value both enables the finish button and marks the review as changed.
            lifecycleScope.launch {
                viewModel.isSubmitEnabled.collect {
                    isReviewChanged = it
                    bind.finishReview.isEnabled = it
                }
            }
        }
    }

    fun populateReviews(ratingCardViewModel: RatingCardViewModel) {
        binding?.also { bind ->
            setVisible(bind.progressBar, false)
            setVisible(bind.deleteReview, true)
            // Keeps the original submission date so that a later edit or delete sends it back.
            submittedDate = ratingCardViewModel.dateSubmitted
            rangeStarBinding?.also { rangeInputBinding ->
                rangeInputBinding.dialogReviewRating.setRating(ratingCardViewModel.rating)
                viewModel.ratingValue = ratingCardViewModel.rating

                updateState(rangeInputBinding.overallRating, ratingCardViewModel.rating)
            }

            // Setting the text fires the TextWatcher, which stores the trimmed review and updates
            // its state entry.
            textAreaBinding?.reviewText?.setText(ratingCardViewModel.review)

            ratingCardViewModel.experienceModel?.experienceList?.forEach { attr->
                rateReviewBindingMap[attr.id]?.also { viewBinding ->
                    (viewBinding as? ViewReviewLabeledRatingBinding)?.also { labeledRatingBinding ->
                        labeledRatingBinding.experienceBar.rating = attr.responseValue?.toString()?.toFloat() ?: 0F
                    }
                }
            }
        }
    }

    /**
     * Replaces the list with a copy in which only the entry whose questionId equals the view's tag
     * gets the new value. A view with no matching tag changes nothing, and collectors of the flow
     * still receive the new list.
     */
    fun updateState(view: View, value: Any?) {
        viewModel.responseAttributeState.update {
            it.map { responseAttribute ->
                if (responseAttribute.questionId == view.tag) {
                    responseAttribute.copy(
                        value = value
                    )
                } else responseAttribute
            }.toMutableList()
        }
    }

    /**
     * Builds the section heading as the heading text followed by an optional suffix.
     */
    private fun addSectionHeading(
        reviewPromptData: ReviewPromptData
    ) = TextView(requireContext()).apply {
        val sectionHeadingString = reviewPromptData.sectionTitle?.run {
            val sectionHeading = value ?: getString(R.string.rate_this_class)
            // The suffix is empty for a required section, so the spans below cover a zero-length
            // range.
            val sectionOptionalHeading = if (required) "" else getString(R.string.optional)

            sectionHeading to sectionOptionalHeading
        } ?: kotlin.run {
            null to ""
        }

        val spannable = SpannableStringBuilder().apply {
            append(sectionHeadingString.first)

            val sizeSpan = AbsoluteSizeSpan(ViewUtils.dpToPx(16, context))
            // The size and color spans start after the heading text, so they style only the
            // suffix. For "Rate this class" with an optional suffix, only the suffix is grey, 16dp
            // and in the regular font.
            val sizeSpanStart = length

            val foregroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.old_silver
                )
            )
            val foregroundColorSpanStart = length

            // If the font cannot be loaded, the suffix is appended without a font span.
            ResourcesCompat.getFont(requireContext(), R.font.regular)?.also {
                val connectFontSpan = FontSpan(it)

                val connectFontSpanStart = length
                append(sectionHeadingString.second)

                setSpan(
                    connectFontSpan,
                    connectFontSpanStart,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } ?: kotlin.run {
                append(sectionHeadingString.second)
            }

            setSpan(
                foregroundColorSpan,
                foregroundColorSpanStart,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            setSpan(
                sizeSpan,
                sizeSpanStart,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        text = SpannedString(spannable)
        setTextAppearance(R.style.BaseHeader_H2)
        setMargins(top = ViewUtils.dpToPx(16, context))
    }

    private fun getExpDisplayLabel(
        rating: Int,
        options: Array<Options>?
    ): String {
        // Returns the label of the first option whose value equals the rating; null options or no
        // match give "Not Rated".
        return options?.let {
            options.find {
                it.value == rating
            }?.label
        } ?: "Not Rated"
    }

    private fun updateReview(visitReview: VisitReview) {
        // The new flow stamps the submission date with the current time in ISO format with a time
        // zone; the edit flow reuses the date from the loaded review.
        val eventName = if (!isEditFlow) {
            submittedDate = DateFormatUtils.ISO_DATETIME_TIME_ZONE.format(Calendar.getInstance())
            "(Review) | Write Review Clicked"
        } else {
            "(Review) | Edit Review Clicked"
        }

        binding?.let {
            setVisible(it.progressBar, true)
            setVisible(it.overlayLayout, true)
        }

        // Sends the current response list. The outcome comes back through the success or error
        // observers, which hide the progress bar.
        viewModel.submitReview(
            viewModel.reviewId,
            visitReview,
            viewModel.responseAttributeState.value,
            submittedDate,
            connectReviewId
        )

        // Logged as soon as the submit request starts, not after it succeeds.
        AnalyticsUtils.logEvent(eventName, getReviewAdditionalData())
    }

    private fun getReviewAdditionalData(): Map<String, Any> =
        buildMap {
            // Only entries whose label and value are both non-null are included; when two entries
            // share a label, the later one overwrites the earlier.
            viewModel.responseAttributeState.value.forEach { responseAttribute ->
                runIfNotNull(responseAttribute.label, responseAttribute.value) { label, responseValue ->
                    put(label, responseValue)
                }
            }
        }

    /**
     * One confirmation dialog serves both discarding changes (isAbort true) and deleting the
     * review (false); only its title differs.
     */
    private fun deleteDialog(isAbort: Boolean) {
        genericConfirmationDialog = GenericConfirmationDialog.newInstance(
            GenericConfirmationDialogData(
                title = if (isAbort) getString(R.string.cancel_review_text_changes).capitalizeWords() else getString(R.string.remove_review_header_text).capitalizeWords(),
                description = getString(R.string.review_dialog_delete_description),
                logo = R.drawable.trash_hibiscus,
                shouldDisplayCloseIcon = false,
                positiveButton = getString(R.string.confirm).uppercase(Locale.ROOT) to {
                    // Discarding logs the close event, drops the draft in the new flow, and
                    // dismisses this dialog.
                    if (isAbort) {
                        AnalyticsUtils.logEvent("(Review) | Review Close Clicked", getReviewAdditionalData())
                        if (!isEditFlow) viewModel.visitReview = null
                        dismiss()
                    } else {
                        // Deletion shows the overlay and clears visitReview so the callback
                        // receives null; the result comes back through the success or error
                        // observers.
                        binding?.let {
                            setVisible(it.progressBar, true)
                            setVisible(it.overlayLayout, true)
                        }
                        // Without a visit nothing is deleted, but the confirmation dialog is still
                        // closed.
                        visit?.let { classVisit ->
                            viewModel.deleteEnhanceReview(connectReviewId, classVisit, submittedDate)
                            viewModel.visitReview = null
                            AnalyticsUtils.logEvent("(Review) | Delete Review Clicked")
                        }
                        genericConfirmationDialog?.dismiss()
                    }
                },
                negativeButton = getString(R.string.action_cancel_caps) to {
                    genericConfirmationDialog?.dismiss()
                }
            )
        )
        genericConfirmationDialog?.show(
            childFragmentManager,
            "ReviewDeleteDialog"
        )
    }

    private fun displayAndDismiss(showSuccessMessage: Boolean) {
        // Hides only the progress bar; the overlay stays visible until the dialog closes.
        binding?.progressBar?.let { setVisible(it, false) }
        if (showSuccessMessage) {
            val dialog = GenericConfirmationDialog.newInstance(
                GenericConfirmationDialogData(
                    title = getString(R.string.thank_you_header),
                    description = getString(R.string.review_dialog_thank_you_description),
                    logo = R.drawable.check_unfilled,
                    shouldDisplayCloseIcon = false
                )
            )
            dialog.show(
                childFragmentManager,
                "ReviewSuccessDialog"
            )
            // The thank-you dialog closes itself on a timer, and then this dialog is dismissed.
            dialog.autoDismissDialogWithTimer {
                dismiss()
            }
        } else {
            dismiss()
        }
    }

    /**
     * Only a callback set before dismissal gets called from onDismiss.
     */
    fun setSuccessCallback(taskCallback: TaskCallback<VisitReview>) {
        successCallback = taskCallback
    }
}
