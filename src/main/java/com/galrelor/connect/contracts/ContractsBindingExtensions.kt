/*
 * Lets callers treat either of two generated contract-details bindings the same way, through
 * extension properties on Any that pick a view by the receiver's runtime type. Each property
 * returns the matching view from ViewContractDetailsBinding or ViewContractDetailsOldBinding and
 * throws IllegalArgumentException for any other receiver, so callers must pass one of those two
 * bindings. contractsRenewsGroup exists only on the old binding and also throws for the new one.
 * The terms-and-conditions helper writes text only when given the new binding.
 */
package com.galrelor.connect.contracts

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TextView.BufferType.SPANNABLE
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.views.SimpleExpandableTextView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewContractDetailsBinding
import com.galrelor.connect.databinding.ViewContractDetailsOldBinding
import com.galrelor.domain.Location

/**
 * Because the receiver is Any, a wrong argument compiles and fails only when the property is read.
 * A view added to one layout needs a branch for both bindings, or an explicit throw as in
 * contractsRenewsGroup.
 */
val Any.contractTitle: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractTitle
        is ViewContractDetailsOldBinding -> this.contractTitle
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.siteName: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.siteName
        is ViewContractDetailsOldBinding -> this.siteName
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsStartDate: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsStartDate
        is ViewContractDetailsOldBinding -> this.contractDetailsStartDate
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsChange: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsChange
        is ViewContractDetailsOldBinding -> this.contractDetailsChange
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsProgress: ProgressBar
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsProgress
        is ViewContractDetailsOldBinding -> this.contractDetailsProgress
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsScrollView: NestedScrollView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsScrollView
        is ViewContractDetailsOldBinding -> this.contractDetailsScrollView
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsNextContainer: ViewGroup
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsNextContainer
        is ViewContractDetailsOldBinding -> this.contractDetailsNextContainer
        else -> throw IllegalArgumentException("Wrong Binding")
    }
/**
 * Both layouts must declare this view with the same expandable text view type, or the smart-cast
 * branches would not compile.
 */
val Any.descriptionText: SimpleExpandableTextView
    get() = when (this) {
            is ViewContractDetailsBinding -> this.descriptionText
            is ViewContractDetailsOldBinding -> this.descriptionText
            else -> throw IllegalArgumentException("Wrong Binding")
        }
val Any.itemsText: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.itemsText
        is ViewContractDetailsOldBinding -> this.itemsText
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractsRecurringPaymentGroup: Group
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractsRecurringPaymentGroup
        is ViewContractDetailsOldBinding -> this.contractsRecurringPaymentGroup
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsPaymentAmount: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsPaymentAmount
        is ViewContractDetailsOldBinding -> this.contractDetailsPaymentAmount
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsDueDate: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsDueDate
        is ViewContractDetailsOldBinding -> this.contractDetailsDueDate
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.groupContractDuration: Group
    get() = when (this) {
        is ViewContractDetailsBinding -> this.groupContractDuration
        is ViewContractDetailsOldBinding -> this.groupContractDuration
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsDuration: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsDuration
        is ViewContractDetailsOldBinding -> this.contractDetailsDuration
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsTotal: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsTotal
        is ViewContractDetailsOldBinding -> this.contractDetailsTotal
        else -> throw IllegalArgumentException("Wrong Binding")
    }
/**
 * Reading this from the new binding throws, so callers must check for
 * ViewContractDetailsOldBinding first or avoid this property on that path.
 */
val Any.contractsRenewsGroup: Group
    get() = when (this) {
        is ViewContractDetailsBinding -> throw IllegalArgumentException("Not available in new binding")
        is ViewContractDetailsOldBinding -> this.contractsRenewsGroup
        else -> throw IllegalArgumentException("Wrong Binding")
    }
/**
 * Unlike contractsRenewsGroup, the renews date view is read from both bindings, so it can be
 * reached on the new layout even though its group cannot.
 */
val Any.contractDetailsRenewsDate: TextView
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsRenewsDate
        is ViewContractDetailsOldBinding -> this.contractDetailsRenewsDate
        else -> throw IllegalArgumentException("Wrong Binding")
    }
val Any.contractDetailsNext: View
    get() = when (this) {
        is ViewContractDetailsBinding -> this.contractDetailsNext
        is ViewContractDetailsOldBinding -> this.contractDetailsNext
        else -> throw IllegalArgumentException("Wrong Binding")
    }
/**
 * Inside each branch the smart cast makes this.root resolve to the binding's own member, since
 * members take precedence over extensions, so this getter does not call itself.
 */
val Any.root: View
    get() = when (this) {
        is ViewContractDetailsBinding -> this.root
        is ViewContractDetailsOldBinding -> this.root
        else -> throw IllegalArgumentException("Wrong Binding")
    }

/**
 * Does nothing for the old binding, for any other receiver, or when getTermsAndConditions returns
 * null; unlike the properties above it never throws on a wrong receiver.
 */
fun Any.setContractTermsAndConditionsText(context: Context, safeContractPackage: CatalogPackage, safeLocation: Location) {
    if (this is ViewContractDetailsBinding) {
        safeContractPackage.getTermsAndConditions(context, safeLocation)?.let {
            // The text is the prompt string, one space, then the terms. With a 20-character prompt
            // and 12-character terms, the builder holds 33 characters and the bold span covers
            // characters 21 to 32.
            val ssb = SpannableStringBuilder()
                .append(context.getString(R.string.by_clicking_next_you_agree_to_pay))
                .append(" ").append(
                    SpannableString(it).apply {
                        // The span is set on the standalone terms string before it is appended, so
                        // its range moves with the text into the builder. SPAN_INCLUSIVE_INCLUSIVE
                        // makes characters inserted at either edge bold as well.
                        setSpan(StyleSpan(Typeface.BOLD), 0, it.length, SPAN_INCLUSIVE_INCLUSIVE)
                    }
                )
            // The SPANNABLE buffer type keeps the bold span on the view's text and lets that text
            // be changed in place later.
            this.contractTermsAndConditions.setText(ssb, SPANNABLE)
        }
    }
}
