/*
 * Shows one contract package's details in a dialog and reports whether the user accepted it,
 * building its views from one of two layouts chosen by the FTC terms flag. The package and
 * location must be given through setContractData before the view is created, because onViewCreated
 * fills every field from them. The Change button opens a date picker on the child fragment
 * manager, and its result comes back through the listener set in onCreate. That listener stores
 * the picked date in the view model and refreshes the start, renewal and due texts. Next may first
 * capture a screenshot, then posts DETAILS_ACCEPTED with the stored date to the parent and
 * dismisses.
 */
package com.galrelor.connect.contracts

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.viewpricing.ViewPricingEventTracker
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.contracts.viewmodels.ContractDetailsViewModel
import com.galrelor.connect.databinding.ViewContractDetailsBinding
import com.galrelor.connect.databinding.ViewContractDetailsOldBinding
import com.galrelor.connect.ftc.ContractScreenshotHelper
import com.galrelor.connect.ftc.data.FTCScreenShotSource
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.FeatureFlag
import java.math.BigDecimal.ZERO
import java.util.Calendar
import java.util.Locale

class ContractDetailsDialog : ContractDialogs() {

    /**
     * Only one of these two bindings is inflated, picked by the flag in onCreateView; the other
     * stays null.
     */
    private var _binding: ViewContractDetailsBinding? = null
    private var _bindingOld: ViewContractDetailsOldBinding? = null
    /**
     * Reads the flag on every access, so the flag must give the same answer as it did in
     * onCreateView; the non-null assertion throws if the chosen binding was not inflated.
     */
    private val binding: ViewBinding
        get() = (if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
            _binding
        } else {
            _bindingOld
        })!!

    /**
     * Scoped to this dialog; holds the picked start date that proceedWithContractAcceptance sends
     * to the parent.
     */
    private lateinit var detailsViewModel: ContractDetailsViewModel
    /**
     * Supplies the site name, locale for currency text, country code for the audit check and site
     * id for the screenshot.
     */
    private var location: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        detailsViewModel = ViewModelProvider(this)[ContractDetailsViewModel::class.java]

        // The date picker is shown on childFragmentManager, so results posted there under this key
        // arrive here rather than at the parent.
        childFragmentManager.setFragmentResultListener("keyContractUpdateDateShown", this) { _, bundle ->
            (bundle["keyBundleContractUserInteraction"] as? ContractDialogUserInteraction)?.let {
                handleUserInteraction(it)
            }
        }
    }

    /**
     * Only DATE_CHANGED is handled; every other interaction is ignored.
     */
    private fun handleUserInteraction(userInteraction: ContractDialogUserInteraction) {
        when (userInteraction) {
            is ContractDialogUserInteraction.DATE_CHANGED -> {
                detailsViewModel.contractDateSelected = userInteraction.calendar
                // Texts are computed on a copy whose template start date is the picked date;
                // contractPackage itself is never reassigned here.
                contractPackage
                    ?.deepCopy()
                    ?.apply { contractTemplate.startDate = userInteraction.calendar.time }
                    ?.run {
                        if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
                            binding.contractDetailsStartDate
                                .text = getString(R.string.contracts_details_start_date_value_ftc, DateFormatUtils.format(userInteraction.calendar.time, "MMM dd, yyyy"))

                            // refresh renewal details
                            setRenewalText(this)
                        } else {
                            binding.contractDetailsStartDate
                                .text = getString(R.string.contracts_details_start_date_value, DateFormatUtils.format(userInteraction.calendar.time, "MM/dd/yy"))

                            // refresh autorenewal details
                            val shouldAutoRenew = contractTemplate?.isAutoRenewing?.also {
                                binding.contractDetailsRenewsDate.text = displayRenewalDate(requireContext())
                            } ?: false
                            setVisible(binding.contractsRenewsGroup, shouldAutoRenew)
                        }

                        // refresh due information
                        binding.contractDetailsDueDate.text = fetchDueInformationString(requireContext())
                    }
            }
            else -> {}
        }
    }

    /**
     * Sets the renewal text only for auto-renewing packages, using the FTC details text or the
     * plain renewal date by flag; otherwise hides the renewal date view.
     */
    private fun setRenewalText(safeContractPackage: CatalogPackage) {
        if (safeContractPackage.contractTemplate?.isAutoRenewing == true) {
            binding.contractDetailsRenewsDate.text = if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
                safeContractPackage.getFtcTermsConditionsAutoRenewalDetailsText(requireContext())
            } else {
                safeContractPackage.displayRenewalDate(requireContext())
            }
        } else {
            setVisible(binding.contractDetailsRenewsDate, false)
        }
    }

    /**
     * Inflates only the layout matching the flag, and the binding getter then returns that one's
     * root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
            _binding = ViewContractDetailsBinding.inflate(inflater, container, false)
        } else {
            _bindingOld = ViewContractDetailsOldBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContractDetails()
        setClickListeners()
    }

    /**
     * Keeps the location here, then passes the package on to the base class.
     */
    override fun setContractData(catalogPackage: CatalogPackage?, location: Location?) {
        this.location = location
        super.setContractData(catalogPackage)
    }

    private fun setContractDetails() {
        // All views below are filled only inside this block, from the package and location handed
        // to it.
        runIfNotNull(contractPackage, location) { safeContractPackage, safeLocation ->
            binding.apply {
                contractTitle.text = safeContractPackage.name

                siteName.text = safeLocation.name

                // Renders the description's HTML markup as styled text.
                descriptionText.text = Html.fromHtml(safeContractPackage.retrieveRawDescription())

                if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
                    setContractTermsAndConditionsText(requireContext(), safeContractPackage, safeLocation)
                }

                // Contract items
                val formattedItems = StringBuilder()
                // Joins non-null item names with newlines and no trailing newline, so items A and
                // B give "A\nB".
                safeContractPackage.items.filterNotNull().forEachIndexed { index, contractItem ->
                    if (index != 0) {
                        formattedItems.append("\n")
                    }
                    formattedItems.append(contractItem.name)
                }
                // add auto renewal to contract items
                if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() && safeContractPackage.contractTemplate?.isAutoRenewing == true) {
                    formattedItems.append("\n")
                        .append(getString(R.string.auto_renewal_recurring))
                }

                itemsText.text = formattedItems.toString()

                // Can contract be modified
                contractDetailsChange.apply {
                    // INVISIBLE rather than GONE keeps the button's layout space when no
                    // selectable dates exist.
                    visibility = if (safeContractPackage.retrieveStartDateType().datesAllowed != null) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                }

                // Contract start date
                if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
                    contractDetailsStartDate.text = getString(R.string.contracts_details_start_date_value_ftc, DateFormatUtils.format(safeContractPackage.contractTemplate.startDate, "MMM dd, yyyy"))
                } else {
                    contractDetailsStartDate.text = getString(R.string.contracts_details_start_date_value, DateFormatUtils.format(safeContractPackage.contractTemplate.startDate, "MM/dd/yy"))
                }

                // hide recurring payment group unless the autopay price is positive
                val hasRecurringPayment = safeContractPackage.pricing?.autopayPrice?.let { it > ZERO } ?: false
                // The also block runs whatever the flag's value, so the amount and due texts are
                // set even when the group is hidden.
                setVisible(contractsRecurringPaymentGroup, hasRecurringPayment.also {
                    // Contract payment amount
                    val recurringAmount = SpannableStringBuilder()
                        .append(safeContractPackage.getFormattedAmount(safeLocation))
                        .append(" ")
                    // The qualifier is italic across its whole length, while the formatted amount
                    // and space before it stay plain.
                    val qualifier = SpannableString(getString(R.string.contracts_details_recurring_amount_qualifier)).apply {
                        setSpan(StyleSpan(Typeface.ITALIC), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    recurringAmount.append(qualifier)
                    contractDetailsPaymentAmount.setText(recurringAmount, TextView.BufferType.SPANNABLE)

                    contractDetailsDueDate.text = safeContractPackage.fetchDueInformationString(requireContext())
                })

                // A missing discount price shows as zero in the location's locale, or the default
                // locale when no location is set.
                contractDetailsTotal.text = PaymentUtils.getFormattedCurrency(safeContractPackage.pricing.discountPrice
                    ?: ZERO,
                    location?.locale ?: Locale.getDefault(),
                    false)

                // The type check lets the setLocation extension, which exists only for the new
                // layout's binding, be called here.
                if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() && this is ViewContractDetailsBinding) {
                    setLocation(location, safeContractPackage)
                    setRenewalText(safeContractPackage)
                } else {
                    // Auto renewal
                    val shouldAutoRenew = safeContractPackage.contractTemplate?.isAutoRenewing?.also {
                        contractDetailsRenewsDate.text = safeContractPackage.displayRenewalDate(requireContext())
                    } ?: false
                    setVisible(contractsRenewsGroup, shouldAutoRenew)
                }

                // Duration
                setVisible(groupContractDuration, safeContractPackage.displayDuration(requireContext())?.also {
                    contractDetailsDuration.text = it
                } != null)
            }
        }
    }

    /**
     * Shows the saving as base price minus discount price: base 100 and discount 80 give 20,
     * shown; equal prices give 0 and a discount above base gives a negative amount, both hidden;
     * discountAmount stays ZERO unless the block runs.
     */
    private fun ViewContractDetailsBinding.setLocation(location: Location?, safeContractPackage: CatalogPackage) {
        var discountAmount = ZERO

        contractDetailsDiscountGroup.apply {
            runIfNotNull(safeContractPackage.pricing.basePrice, safeContractPackage.pricing.discountPrice) { base, discount ->
                discountAmount = base.minus(discount)
            }

            val showDiscount = discountAmount > ZERO

            contractDetailsDiscount.text = PaymentUtils.getFormattedCurrency(discountAmount, location?.locale
                ?: Locale.getDefault(), false)

            setVisible(this, showDiscount)
        }
    }

    private fun setClickListeners() {
        binding.contractDetailsNext
            .setOnClickListener {
                // When the audit check passes, the progress view stays visible until the
                // screenshot callback hides it and continues acceptance.
                if (ABHelperUtils.shouldLogFTCAuditForUSStudio(location?.countryCode)) {
                    binding.contractDetailsProgress
                        .visibility = View.VISIBLE
                    captureScreenshotForFTC {
                        binding.contractDetailsProgress
                            .visibility = View.GONE
                        proceedWithContractAcceptance()
                    }
                } else {
                    proceedWithContractAcceptance()
                }
            }

        binding.contractDetailsChange
            .setOnClickListener {
                // A new picker is built on each click; its dates come from the view model using
                // the current time and the package's start date type, and it is shown without
                // dates when contractPackage is null.
                ContractDateSelectionDialog().apply {
                    this@ContractDetailsDialog.contractPackage?.run {
                        val startCal = Calendar.getInstance()
                        setDates(detailsViewModel.retrieveProperStartDates(startCal, retrieveStartDateType()))
                    }
                    show(this@ContractDetailsDialog.childFragmentManager, "ContractDateSelectionDialog")
                }
            }
    }

    /**
     * Logs the click, posts the stored date to the parent fragment manager under the key the
     * parent listens for, then closes the dialog.
     */
    private fun proceedWithContractAcceptance() {
        ViewPricingEventTracker.trackContractDetailsNextClickEvent(location, contractPackage)
        val contractDateSelected = detailsViewModel.contractDateSelected
        setFragmentResult("keyContractUserInteraction", bundleOf("keyBundleContractUserInteraction" to ContractDialogUserInteraction.DETAILS_ACCEPTED(contractDateSelected)))
        dismiss()
    }

    /**
     * onComplete is handed to the helper; when view is null the helper is not called, so neither
     * the progress hide nor acceptance happens through this path.
     */
    private fun captureScreenshotForFTC(onComplete: () -> Unit) {
        view?.let {
            // A null package id or site id is passed as the text "null", since toString is called
            // on the nullable result.
            ContractScreenshotHelper.captureDialogScreenshot(
                FTCScreenShotSource.CONTRACT_DETAILS,
                contractPackage?.id.toString(),
                location?.siteId.toString(),
                it,
                OriginView.CONTRACT_DETAILS,
                binding.contractDetailsScrollView,
                binding.contractDetailsNextContainer,
                onComplete
            )
        }
    }

    /**
     * Drops the new layout's binding reference before the base teardown.
     */
    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    companion object {
        /**
         * Takes no arguments; the package and location arrive later through setContractData.
         */
        @JvmStatic
        fun newInstance() = ContractDetailsDialog()
    }
}
