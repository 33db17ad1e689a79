/*
 * Turns a catalog package's contract template into display text: billing schedule, renewal date or
 * count, term length and auto-renewal terms. Each builder picks its wording from
 * BillingFrequencyType.fromTypeString on the template's type string, then fills string and plural
 * resources from the Context. Most builders start from a null result that only their runIfNotNull
 * block assigns, so an unassigned result or an unmatched type returns null. getTermsAndConditions
 * builds on the price formatter and the label, period, per-period and duration helpers. The rest
 * read template metadata, find the cart's contract package, copy a package through JSON, and
 * format the autopay price.
 */
package com.galrelor.connect.contracts

import android.content.Context
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.addEnglishOrdinal
import com.galrelor.connect.common.utilities.currentlySetToLastDayOfMonth
import com.galrelor.connect.common.utilities.toCalendar
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.domain.Location
import java.math.BigDecimal
import java.util.Calendar

/**
 * Returns null when the type matches none of the four handled cases or billingFrequency is null.
 * OPTION_RUNS_OUT does not look at frequency at all. For monthly billing with frequency 1,
 * startDate is also required: a start on the 15th gives 15 plus its English ordinal, while a start
 * on the last day of its month gives the end-of-month phrase. A frequency of 3 passes "3" into the
 * every-x-months string, and weeks and years follow the same pattern.
 */
fun CatalogPackage.fetchDueInformationString(context: Context): String? {
    val billingType = BillingFrequencyType.fromTypeString(contractTemplate.billingFrequencyType)
    return when (billingType) {
        BillingFrequencyType.MONTH -> contractTemplate?.billingFrequency?.let { billingFrequency ->
            if (billingFrequency == 1) {
                contractTemplate?.startDate?.let { startDate ->
                    if (startDate.toCalendar().currentlySetToLastDayOfMonth()) {
                        context.resources.getString(R.string.contracts_end_of_month)
                    } else {
                        // Calendar.getInstance uses the device's default time zone, so the day of
                        // month is read in local time.
                        context.resources.getString(R.string.contracts_of_every_month,
                                Calendar.getInstance().apply { time = startDate }
                                        .get(Calendar.DAY_OF_MONTH).addEnglishOrdinal())
                    }
                }
            } else {
                context.resources.getString(R.string.contracts_every_x_months, billingFrequency.toString())
            }
        }
        BillingFrequencyType.WEEK -> contractTemplate?.billingFrequency?.let { billingFrequency ->
            if (billingFrequency == 1) context.resources.getString(R.string.contracts_every_week)
            else context.resources.getString(R.string.contracts_every_x_weeks, billingFrequency.toString())
        }
        BillingFrequencyType.YEAR -> contractTemplate?.billingFrequency?.let { billingFrequency ->
            if (billingFrequency == 1) {
                context.resources.getString(R.string.contracts_every_year)
            } else {
                context.resources.getString(R.string.contracts_every_x_years, billingFrequency.toString())
            }
        }
        BillingFrequencyType.OPTION_RUNS_OUT -> context.getString(R.string.contracts_until_pricing_options_run_out)
        else -> null
    }
}

/**
 * Gives the renewal date in MM/dd/yy when durationDays is positive, otherwise a phrase about
 * pricing options running out. getFtcTermsConditionsAutoRenewalDetailsText repeats this logic with
 * different wording, so change both together.
 */
fun CatalogPackage.displayRenewalDate(context: Context): String? {
    var renewalDate: String? = null
    contractTemplate.durationDays.runIfNotNull(contractTemplate.startDate) { durationDays, startDate ->
        if (durationDays > 0) {
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            // Month-to-month ignores durationDays and always adds one calendar month. Calendar
            // clamps the day, so a start on the 31st lands on the last day of a shorter month.
            if (contractTemplate.isMonthToMonth == true) {
                calendar.add(Calendar.MONTH, 1)
            } else {
                // Adds days across month boundaries: 30 days from the 10th of a 31-day month gives
                // the 9th of the next month.
                calendar.add(Calendar.DAY_OF_MONTH, durationDays)
            }
            renewalDate = DateFormatUtils.format(calendar.time, "MM/dd/yy")
        } else {
            // A null cycle count is treated as 0. Any count of 0 or 1 then shares the single
            // "one_zero" string, and only counts above 1 use the plural with the number.
            val totalNumberOfBillingCycles = contractTemplate?.totalNumberOfBillingCycles ?: 0
            renewalDate = if (totalNumberOfBillingCycles > 1) {
                context.resources.getQuantityString(R.plurals.contracts_num_renews_when_pricing_option_runs_out,
                        totalNumberOfBillingCycles, totalNumberOfBillingCycles)
            } else {
                context.getString(R.string.contracts_renews_until_pricing_options_run_out_one_zero)
            }
        }
    }
    return renewalDate
}


/**
 * Same date and cycle rules as displayRenewalDate, but with FTC wording. The date uses the "MMM
 * dd, yyyy" pattern inside the renews-on string.
 */
fun CatalogPackage.getFtcTermsConditionsAutoRenewalDetailsText(context: Context): String? {
    var renewalDate: String? = null
    contractTemplate.durationDays.runIfNotNull(contractTemplate.startDate) { durationDays, startDate ->
        if (durationDays > 0) {
            Calendar.getInstance().apply {
                time = startDate
                if (contractTemplate.isMonthToMonth == true) {
                    add(Calendar.MONTH, 1)
                } else {
                    add(Calendar.DAY_OF_MONTH, durationDays)
                }
                renewalDate = context.resources.getString(R.string.contracts_renews_on_date,
                        DateFormatUtils.format(this.time, "MMM dd, yyyy"))
            }
        } else {
            val cycles = contractTemplate?.totalNumberOfBillingCycles ?: 0
            renewalDate = if (cycles > 1) {
                context.resources.getQuantityString(R.plurals.contracts_num_renews_when_pricing_option_runs_out_ftc,
                        cycles, cycles)
            } else {
                context.getString(R.string.contracts_renews_until_pricing_options_run_out_one_zero_ftc)
            }
        }
    }
    return renewalDate
}

/**
 * Returns null unless isAutoRenewing is true. startDate is handed to runIfNotNull, but the block
 * never reads it. A positive durationDays produces set-term text. Otherwise the text states the
 * price per payment and the number of payments, where a null cycle count becomes 0 payments.
 */
fun CatalogPackage.getTermsAndConditions(context: Context, location: Location): String? {
    var termsAndConditions: String? = null
    if (this.contractTemplate?.isAutoRenewing == true) {
        contractTemplate.durationDays.runIfNotNull(contractTemplate.startDate) { durationDays, _ ->
            val amount = getFormattedAmount(location)
            if (durationDays > 0) {
                // Because && binds tighter than ||, either FirstPaymentFree or LastPaymentFree set
                // exactly to "True" counts. This flag only adds the discounts note in the
                // month-to-month text.
                val hasIntroductoryPricing = contractTemplate.metadata.any { metadata ->
                    metadata.key == "FirstPaymentFree" && metadata.value == "True"
                            || (metadata.key == "LastPaymentFree" && metadata.value == "True")
                }
                // A missing label or period becomes an empty string instead of failing. For
                // example, an unmatched billing type still yields the sentence, with blanks where
                // those words would go.
                val description = if (contractTemplate.isMonthToMonth == true) {
                    val billingFrequency = getTermsAndConditionsBillingFrequencyLabel(context)
                            ?: ""
                    val billingPeriod = getTermsAndConditionsBillingPeriod(context)
                            ?: ""
                    context.getString(R.string.auto_renewal_set_date_terms_and_conditions_month_to_month,
                            amount,
                            if (hasIntroductoryPricing) " (${context.getString(R.string.less_applicable_discounts)})" else "",
                            billingFrequency,
                            billingPeriod)
                } else {
                    // The fixed-term text combines price, per-period text (for example per 3
                    // months) and total duration. OPTION_RUNS_OUT has no per-period text, so that
                    // slot is empty.
                    val billing = getTermsAndConditionsBillingFrequencyText(context)
                            ?: ""
                    val duration = displayTermsAndConditionsDuration(context)
                            ?: ""
                    context.getString(
                            R.string.auto_renewal_set_date_terms_and_conditions,
                            amount,
                            billing,
                            duration)
                }
                termsAndConditions = description
            } else {
                val totalNumberOfBillingCycles = contractTemplate?.totalNumberOfBillingCycles ?: 0
                val description = context.getString(R.string.auto_renewal_every_payment_terms_and_conditions,
                        amount,
                        context.resources.getQuantityString(R.plurals.num_payments,
                                totalNumberOfBillingCycles, totalNumberOfBillingCycles))
                termsAndConditions = description
            }
        }
    }
    return termsAndConditions
}

/**
 * Total units are billingFrequency times totalNumberOfBillingCycles: every 2 weeks for 6 cycles
 * gives 12 weeks. A product of 0 returns null. Unlike displayDuration, a total of 1 uses the bare
 * unit word instead of the plural resource.
 */
private fun CatalogPackage.displayTermsAndConditionsDuration(context: Context): String? {
    var displayedDuration: String? = null
    contractTemplate.billingFrequency.runIfNotNull(contractTemplate.totalNumberOfBillingCycles,
            contractTemplate?.billingFrequencyType) { billingFrequency, totalNumberOfBillingCycles, billingFrequencyType ->
        val totalNumBillingFreqTypes = billingFrequency * totalNumberOfBillingCycles
        if (totalNumBillingFreqTypes == 0) {
            return@runIfNotNull
        }
        when (BillingFrequencyType.fromTypeString(billingFrequencyType)) {
            BillingFrequencyType.WEEK -> {
                displayedDuration = getWeekDurationString(context, totalNumBillingFreqTypes)
            }
            BillingFrequencyType.MONTH -> {
                // Note: the billing duration is allowed to differ from the billingFrequency for "MonthlyToMonthly"
                val numberOfDurationMonths = if (contractTemplate?.isMonthToMonth == true) 1 else totalNumBillingFreqTypes
                displayedDuration = getMonthDurationString(context, numberOfDurationMonths)
            }
            BillingFrequencyType.YEAR -> {
                displayedDuration = getYearDurationString(context, totalNumBillingFreqTypes)
            }
            BillingFrequencyType.OPTION_RUNS_OUT -> {
                // This case passes the cycle count, not the product, and the helper words it in
                // years.
                displayedDuration = getOptionRunsOutDurationString(context, totalNumberOfBillingCycles)
            }
            else -> {
                displayedDuration = null
            }
        }
    }
    return displayedDuration
}

/**
 * A count of 1 gives the bare unit word; any other count goes through the plural resource with the
 * number inserted. The month and year helpers below follow the same rule.
 */
private fun getWeekDurationString(context: Context, totalNumBillingFreqTypes: Int): String {
    return if (totalNumBillingFreqTypes == 1) context.getString(R.string.week) else {
        context.resources
                .getQuantityString(R.plurals.num_weeks,
                        totalNumBillingFreqTypes,
                        totalNumBillingFreqTypes)
    }
}

private fun getMonthDurationString(context: Context, totalNumBillingFreqTypes: Int): String {
    return if (totalNumBillingFreqTypes == 1) context.getString(R.string.month) else {
        context.resources
                .getQuantityString(R.plurals.num_months,
                        totalNumBillingFreqTypes,
                        totalNumBillingFreqTypes)
    }
}

private fun getYearDurationString(context: Context, totalNumBillingFreqTypes: Int): String {
    return if (totalNumBillingFreqTypes == 1) context.getString(R.string.year) else {
        context.resources
                .getQuantityString(R.plurals.num_years,
                        totalNumBillingFreqTypes,
                        totalNumBillingFreqTypes)
    }
}

/**
 * Uses the year resources, so 4 cycles are worded as 4 years.
 */
private fun getOptionRunsOutDurationString(context: Context, numberBillingCycles: Int): String {
    return if (numberBillingCycles == 1) context.getString(R.string.year) else {
        context.resources
                .getQuantityString(R.plurals.num_years,
                        numberBillingCycles,
                        numberBillingCycles)
    }
}

/**
 * Gives the unit noun used after "per" in month-to-month terms. YEAR and OPTION_RUNS_OUT share the
 * year noun, and any other type leaves the result null. The first two values are only required by
 * runIfNotNull and are not used.
 */
fun CatalogPackage.getTermsAndConditionsBillingPeriod(context: Context): String? {
    var billingPeriod: String? = null
    contractTemplate.billingFrequency.runIfNotNull(contractTemplate.totalNumberOfBillingCycles,
            contractTemplate?.billingFrequencyType) { _, _, billingFrequencyType ->
        when (BillingFrequencyType.fromTypeString(billingFrequencyType)) {
            BillingFrequencyType.MONTH -> {
                billingPeriod = context.getString(R.string.month)
            }
            BillingFrequencyType.WEEK -> {
                billingPeriod = context.getString(R.string.week)
            }
            BillingFrequencyType.YEAR, BillingFrequencyType.OPTION_RUNS_OUT -> {
                billingPeriod = context.getString(R.string.year)
            }
            else -> {
            }
        }
    }
    return billingPeriod
}

/**
 * Same mapping as getTermsAndConditionsBillingPeriod, but returns the adverb form (monthly,
 * weekly, yearly).
 */
fun CatalogPackage.getTermsAndConditionsBillingFrequencyLabel(context: Context): String? {
    var message: String? = null
    contractTemplate.billingFrequency.runIfNotNull(contractTemplate.totalNumberOfBillingCycles,
            contractTemplate?.billingFrequencyType) { _, _, billingFrequencyType ->
        when (BillingFrequencyType.fromTypeString(billingFrequencyType)) {
            BillingFrequencyType.MONTH -> {
                message = context.getString(R.string.monthly)
            }
            BillingFrequencyType.WEEK -> {
                message = context.getString(R.string.weekly)
            }
            BillingFrequencyType.YEAR, BillingFrequencyType.OPTION_RUNS_OUT -> {
                message = context.getString(R.string.yearly)
            }
            else -> {
            }
        }
    }
    return message
}

/**
 * A frequency of 1 gives the lowercase per-unit string; otherwise the plural takes the frequency,
 * so 3 gives the per-3-months form. OPTION_RUNS_OUT falls to else here and returns null, unlike
 * the label and period helpers.
 */
fun CatalogPackage.getTermsAndConditionsBillingFrequencyText(context: Context): String? {
    var message: String? = null
    contractTemplate.billingFrequency.runIfNotNull(contractTemplate.totalNumberOfBillingCycles,
            contractTemplate?.billingFrequencyType) { billingFrequency, _, billingFrequencyType ->
        when (BillingFrequencyType.fromTypeString(billingFrequencyType)) {
            BillingFrequencyType.MONTH -> {
                message = if (billingFrequency == 1) context.getString(R.string.per_month_lowercase) else {
                    context.resources.getQuantityString(R.plurals.per_num_months,
                            billingFrequency,
                            billingFrequency)
                }
            }
            BillingFrequencyType.WEEK -> {
                message = if (billingFrequency == 1) context.getString(R.string.per_week_lowercase) else {
                    context.resources.getQuantityString(R.plurals.per_num_weeks,
                            billingFrequency,
                            billingFrequency)
                }
            }
            BillingFrequencyType.YEAR -> {
                message = if (billingFrequency == 1) context.getString(R.string.per_year_lowercase) else {
                    context.resources.getQuantityString(R.plurals.per_num_years,
                            billingFrequency,
                            billingFrequency)
                }
            }
            else -> {
                // nothing
            }
        }
    }
    return message
}

/**
 * Same total-units rule as displayTermsAndConditionsDuration, but every case uses the plural
 * resource, even for a total of 1. Unmatched types and zero totals return null.
 */
fun CatalogPackage.displayDuration(context: Context): String? {
    var displayedDuration: String? = null
    contractTemplate.billingFrequency.runIfNotNull(contractTemplate.totalNumberOfBillingCycles,
            contractTemplate?.billingFrequencyType) { billingFrequency, totalNumberOfBillingCycles, billingFrequencyType ->
        val totalNumBillingFreqTypes = billingFrequency * totalNumberOfBillingCycles
        if (totalNumBillingFreqTypes == 0) {
            return@runIfNotNull
        }
        when (BillingFrequencyType.fromTypeString(billingFrequencyType)) {
            BillingFrequencyType.WEEK -> {
                displayedDuration = context.resources
                        .getQuantityString(R.plurals.num_weeks,
                                totalNumBillingFreqTypes,
                                totalNumBillingFreqTypes)
            }
            BillingFrequencyType.MONTH -> {
                // Note: the billing duration is allowed to differ from the billingFrequency for "MonthlyToMonthly"
                val numberOfDurationMonths = if (contractTemplate?.isMonthToMonth
                                == true) 1 else totalNumBillingFreqTypes
                displayedDuration = context.resources
                        .getQuantityString(R.plurals.num_months,
                                numberOfDurationMonths,
                                numberOfDurationMonths)
            }
            BillingFrequencyType.YEAR -> {
                displayedDuration = context.resources
                        .getQuantityString(R.plurals.num_years,
                                totalNumBillingFreqTypes,
                                totalNumBillingFreqTypes)
            }
            BillingFrequencyType.OPTION_RUNS_OUT -> {
                displayedDuration = context.resources
                        .getQuantityString(R.plurals.num_years,
                                totalNumberOfBillingCycles,
                                totalNumberOfBillingCycles)
            }
            else -> {
            }
        }
    }
    return displayedDuration
}

/**
 * A null pricing or autopay price counts as zero. The > comparison uses BigDecimal.compareTo, so
 * 0.00 is not recurring and scale does not matter.
 */
fun CatalogPackage.hasRecurringPayment(): Boolean {
    return (pricing?.autopayPrice ?: BigDecimal.ZERO) > BigDecimal.ZERO
}

/**
 * Reads the first template whose type is "Contract", not contractTemplate. Returns false when that
 * template, its metadata or the IntroOfferType entry is missing. A present entry counts as an
 * intro offer for any value other than "None", including a null value.
 */
fun CatalogPackage.isIntroOffer(): Boolean {
    return templates
            ?.firstOrNull { it.templateType == "Contract" }
            ?.metadata
            ?.firstOrNull { it.key == "IntroOfferType" }
            ?.let { it.value != "None" }
            ?: false
}

/**
 * True only when the Contract template's IntroOfferType value equals "NewConsumer". Any missing
 * link in the chain yields null, which does not equal "NewConsumer", so the result is false.
 */
fun CatalogPackage.isIntroOfferNewConsumer(): Boolean {
    return templates
            ?.firstOrNull { it.templateType == "Contract" }
            ?.metadata
            ?.firstOrNull { it.key == "IntroOfferType" }
            ?.value == "NewConsumer"
            ?: false
}

/**
 * Uses cart order, so with several contract packages only the first one is returned.
 */
fun Cart.retrieveContractCartPackage(): CartPackage? {
    // Returns null when packages itself is null or when no package has a contract template.
    val contractsPackages = packages?.filter { it.catalogPackage?.contractTemplate != null }
    return contractsPackages?.firstOrNull()
}

/**
 * Returns the value of the first "Description" entry in contractTemplate metadata. It is null when
 * the template, its metadata or that entry is missing.
 */
fun CatalogPackage.retrieveRawDescription(): String? {
    return contractTemplate?.metadata?.filter { it.key == "Description" }?.firstOrNull()?.value
}

/**
 * Looks up StartType in the first Contract template's metadata, and falls back to UNKNOWN when any
 * link or value in that chain is absent.
 */
fun CatalogPackage.retrieveStartDateType(): ContractStartType {
    val startType = templates
            ?.firstOrNull { it.templateType == "Contract" }
            ?.metadata
            ?.firstOrNull { it.key == "StartType" }
            ?.value?.let {
                ContractStartType.fromTypeString(it)
            }
    return startType ?: ContractStartType.UNKNOWN
}

/**
 * Serializes to JSON and parses back into a new CatalogPackage. The copy holds only what survives
 * that round trip through SafeGson.
 */
fun CatalogPackage.deepCopy(): CatalogPackage {
    return SafeGson.fromJson(SafeGson.toJson(this), CatalogPackage::class.java)
}

/**
 * pricing is read without a null check, while a null autopayPrice formats as zero in the
 * location's locale.
 */
fun CatalogPackage.getFormattedAmount(location: Location): String {
    return PaymentUtils.getFormattedCurrency(pricing.autopayPrice
            ?: BigDecimal.ZERO,
            location.locale,
            false)
}
