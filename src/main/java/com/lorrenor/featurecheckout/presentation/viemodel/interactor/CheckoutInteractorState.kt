/*
 * Models a checkout's state as a closed set of immutable variants, one per kind of purchase, each
 * carrying the same seven shared fields plus its own extras. No instance is changed in place: each
 * public updater names one shared field and hands it to updateInternal, which copies the receiver
 * as its own subtype so the variant-specific fields carry over. The caller picks the result type
 * T, and it has to match the receiver's runtime variant. Contract is the one variant whose
 * gcSelected cannot be set; it is always false.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.galrelor.appointment.BookabilityStatus
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption

/**
 * The base constructor stores its own copy of every shared value, and each variant overrides the
 * same properties. Reads through the base type therefore return the variant's values. Contract
 * does not override gcSelected, so it reads the false that it passes up here.
 */
sealed class CheckoutInteractorState(
    open val paymentMethod: CheckoutPaymentMethod?,
    open val paymentConfig: CheckoutPaymentConfig,
    open val preRequisiteStatus: PrerequisiteFieldsStatus,
    open val order: Order,
    open val gcSelected: Boolean,
    open val isFirstTimePurchase: Boolean,
    open val isLiabilityWaiverAgreeSelected: Boolean
) {

    /**
     * The family-member fields default to null and false, so a plain Pass starts with no member
     * chosen. Id and name are set together by updateWithFamilyMember, while isFamilyAccountType
     * can only change through copy.
     */
    data class Pass(
        override val paymentMethod: CheckoutPaymentMethod?,
        override val paymentConfig: CheckoutPaymentConfig,
        override val preRequisiteStatus: PrerequisiteFieldsStatus,
        override val order: Order,
        override val gcSelected: Boolean = false,
        override val isFirstTimePurchase: Boolean,
        val selectedFamilyMemberId: String? = null,
        val selectedFamilyMemberName: String? = null,
        val isFamilyAccountType: Boolean = false,
        override val isLiabilityWaiverAgreeSelected: Boolean = false
    ) : CheckoutInteractorState(
        paymentMethod,
        paymentConfig,
        preRequisiteStatus,
        order,
        gcSelected,
        isFirstTimePurchase,
        isLiabilityWaiverAgreeSelected
    ) {

        /**
         * Updates the state with family member information.
         * @param memberId The selected family member ID
         * @param memberName The selected family member display name
         * @return Updated Pass state with family member information
         */
        fun updateWithFamilyMember(memberId: String?, memberName: String): Pass {
            // copy keeps every other field, isFamilyAccountType included. Passing memberId = null
            // with memberName = "A" gives a Pass with a null id but a name of "A", because
            // memberName cannot be null.
            return copy(
                selectedFamilyMemberId = memberId,
                selectedFamilyMemberName = memberName
            )
        }
    }

    /**
     * GiftCard is the only variant whose gcSelected has no default, so every construction has to
     * state it explicitly.
     */
    data class GiftCard(
        override val paymentMethod: CheckoutPaymentMethod?,
        override val paymentConfig: CheckoutPaymentConfig,
        override val preRequisiteStatus: PrerequisiteFieldsStatus,
        override val order: Order,
        override val gcSelected: Boolean,
        override val isFirstTimePurchase: Boolean,
        override val isLiabilityWaiverAgreeSelected: Boolean = false
    ) : CheckoutInteractorState(
        paymentMethod,
        paymentConfig,
        preRequisiteStatus,
        order,
        gcSelected,
        isFirstTimePurchase,
        isLiabilityWaiverAgreeSelected
    )

    /**
     * Contract has no gcSelected parameter and passes the literal false to the base. As a result,
     * updateWithGCSelected(true) on a Contract returns a Contract whose gcSelected is still false.
     */
    data class Contract(
        override val paymentMethod: CheckoutPaymentMethod?,
        override val paymentConfig: CheckoutPaymentConfig,
        override val preRequisiteStatus: PrerequisiteFieldsStatus,
        override val order: Order,
        override val isFirstTimePurchase: Boolean,
        override val isLiabilityWaiverAgreeSelected: Boolean = false
    ) : CheckoutInteractorState(
        paymentMethod,
        paymentConfig,
        preRequisiteStatus,
        order,
        false,
        isFirstTimePurchase,
        isLiabilityWaiverAgreeSelected
    )

    /**
     * IntroOffer has only the shared fields. It matches GiftCard except that gcSelected defaults
     * to false.
     */
    data class IntroOffer(
        override val paymentMethod: CheckoutPaymentMethod?,
        override val paymentConfig: CheckoutPaymentConfig,
        override val preRequisiteStatus: PrerequisiteFieldsStatus,
        override val order: Order,
        override val gcSelected: Boolean = false,
        override val isFirstTimePurchase: Boolean,
        override val isLiabilityWaiverAgreeSelected: Boolean = false
    ) : CheckoutInteractorState(
        paymentMethod,
        paymentConfig,
        preRequisiteStatus,
        order,
        gcSelected,
        isFirstTimePurchase,
        isLiabilityWaiverAgreeSelected
    )

    /**
     * A new Appointment starts as Bookable, with no item list and no selected item. The
     * shared-field updaters copy through updateInternal, so they leave these three values
     * untouched.
     */
    data class Appointment(
        override val paymentMethod: CheckoutPaymentMethod?,
        override val paymentConfig: CheckoutPaymentConfig,
        override val preRequisiteStatus: PrerequisiteFieldsStatus,
        override val order: Order,
        override val gcSelected: Boolean = false,
        override val isFirstTimePurchase: Boolean,
        val bookabilityStatus: BookabilityStatus = BookabilityStatus.Bookable,
        val items: List<PricingOption.Other>? = null,
        val selectedItem: PricingOption.Other? = null,
        override val isLiabilityWaiverAgreeSelected: Boolean = false
    ) : CheckoutInteractorState(
        paymentMethod,
        paymentConfig,
        preRequisiteStatus,
        order,
        gcSelected,
        isFirstTimePurchase,
        isLiabilityWaiverAgreeSelected
    )

    /**
     * classBooking has no default and comes after defaulted parameters. Callers must either pass
     * it by name or give every earlier argument positionally. The family-member fields mirror
     * Pass, but this variant has no helper for them, so they change only through copy.
     */
    data class ClassBooking(
        override val paymentMethod: CheckoutPaymentMethod?,
        override val paymentConfig: CheckoutPaymentConfig,
        override val preRequisiteStatus: PrerequisiteFieldsStatus,
        override val order: Order,
        override val gcSelected: Boolean = false,
        override val isFirstTimePurchase: Boolean,
        override val isLiabilityWaiverAgreeSelected: Boolean = false,
        val classBooking: com.galrelor.classbooking.ClassBooking?,
        val selectedPaymentOption: PaymentOptions? = null,
        val availablePaymentOptions: List<PaymentOptions>? = null,
        val selectedFamilyMemberId: String? = null,
        val selectedFamilyMemberName: String? = null,
        val isFamilyAccountType: Boolean = false,
        val isVirtualIapBlocked: Boolean = false
    ) : CheckoutInteractorState(
        paymentMethod,
        paymentConfig,
        preRequisiteStatus,
        order,
        gcSelected,
        isFirstTimePurchase,
        isLiabilityWaiverAgreeSelected
    )

    /**
     * Helper function to update basic properties
     */
    protected open fun updateInternal(
        paymentMethod: CheckoutPaymentMethod? = this.paymentMethod,
        paymentConfig: CheckoutPaymentConfig = this.paymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus = this.preRequisiteStatus,
        order: Order = this.order,
        gcSelected: Boolean = this.gcSelected,
        isFirstTimePurchase: Boolean = this.isFirstTimePurchase,
        isLiabilityWaiverAgreeSelected: Boolean = this.isLiabilityWaiverAgreeSelected
    ): CheckoutInteractorState {
        // Each default is the receiver's current value, so updateInternal(order = o) replaces only
        // order. Every branch calls that variant's own copy, which is why extras such as
        // Appointment.items survive an update. The when is exhaustive over the sealed subtypes, so
        // adding a variant will not compile until it has a branch. The Contract branch leaves out
        // gcSelected because Contract's copy has no such parameter.
        return when (this) {
            is Pass -> this.copy(
                paymentMethod = paymentMethod,
                paymentConfig = paymentConfig,
                preRequisiteStatus = preRequisiteStatus,
                order = order,
                gcSelected = gcSelected,
                isFirstTimePurchase = isFirstTimePurchase,
                isLiabilityWaiverAgreeSelected = isLiabilityWaiverAgreeSelected
            )

            is GiftCard -> this.copy(
                paymentMethod = paymentMethod,
                paymentConfig = paymentConfig,
                preRequisiteStatus = preRequisiteStatus,
                order = order,
                gcSelected = gcSelected,
                isFirstTimePurchase = isFirstTimePurchase,
                isLiabilityWaiverAgreeSelected = isLiabilityWaiverAgreeSelected
            )

            is Contract -> this.copy(
                paymentMethod = paymentMethod,
                paymentConfig = paymentConfig,
                preRequisiteStatus = preRequisiteStatus,
                order = order,
                isFirstTimePurchase = isFirstTimePurchase,
                isLiabilityWaiverAgreeSelected = isLiabilityWaiverAgreeSelected
            )

            is IntroOffer -> this.copy(
                paymentMethod = paymentMethod,
                paymentConfig = paymentConfig,
                preRequisiteStatus = preRequisiteStatus,
                order = order,
                gcSelected = gcSelected,
                isFirstTimePurchase = isFirstTimePurchase,
                isLiabilityWaiverAgreeSelected = isLiabilityWaiverAgreeSelected
            )

            is Appointment -> this.copy(
                paymentMethod = paymentMethod,
                paymentConfig = paymentConfig,
                preRequisiteStatus = preRequisiteStatus,
                order = order,
                gcSelected = gcSelected,
                isFirstTimePurchase = isFirstTimePurchase,
                isLiabilityWaiverAgreeSelected = isLiabilityWaiverAgreeSelected
            )

            is ClassBooking -> this.copy(
                paymentMethod = paymentMethod,
                paymentConfig = paymentConfig,
                preRequisiteStatus = preRequisiteStatus,
                order = order,
                gcSelected = gcSelected,
                isFirstTimePurchase = isFirstTimePurchase,
                isLiabilityWaiverAgreeSelected = isLiabilityWaiverAgreeSelected
            )
        }
    }

    /**
     * Type-specific update function for PrerequisiteFieldsStatus
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CheckoutInteractorState> updateWithPrerequisite(newStatus: PrerequisiteFieldsStatus): T {
        // T is erased, so this cast is never checked inside the method. A mismatch shows up later
        // as a ClassCastException wherever the caller uses the result as the wrong type. For
        // example, assigning pass.updateWithPrerequisite<GiftCard>(s) to a GiftCard fails because
        // the object returned is still a Pass.
        return updateInternal(preRequisiteStatus = newStatus) as T
    }

    /**
     * Type-specific update function for CheckoutPaymentMethod
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CheckoutInteractorState> updateWithPaymentMethod(paymentMethod: CheckoutPaymentMethod?): T {
        // The parameter is nullable, just like the field in every variant, so null is stored as
        // given rather than rejected.
        return updateInternal(paymentMethod = paymentMethod) as T
    }

    /**
     * Type-specific update function for Order
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CheckoutInteractorState> updateWithOrder(order: Order): T {
        // Only order is replaced. The returned object has the receiver's variant and keeps all of
        // its other fields.
        return updateInternal(order = order) as T
    }

    /**
     * Type-specific update function for CheckoutPaymentConfig
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CheckoutInteractorState> updateWithPaymentConfig(config: CheckoutPaymentConfig): T {
        // Only paymentConfig is replaced, following the same copy path. The result again has the
        // receiver's variant.
        return updateInternal(paymentConfig = config) as T
    }

    /**
     * Type-specific update function for gcSelected
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CheckoutInteractorState> updateWithGCSelected(selected: Boolean): T {
        // Every variant except Contract gets the new value. A Contract comes back as a fresh copy
        // with gcSelected still false, whatever selected is.
        return updateInternal(gcSelected = selected) as T
    }

    /**
     * Replaces only isFirstTimePurchase through updateInternal. Like the other updaters, it
     * depends on T matching the receiver's variant for the unchecked cast below.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CheckoutInteractorState> updateWithFirstTimePurchase(isFirstTimePurchase: Boolean): T {
        return updateInternal(isFirstTimePurchase = isFirstTimePurchase) as T
    }

    /**
     * Type-specific update function for isLiabilityWaiverAgreeSelected
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CheckoutInteractorState> updateLiabilityAgreeSelected(isLiabilityWaiverAgreeSelected: Boolean): T {
        // Only the waiver flag changes. Because every variant's constructor defaults it to false,
        // this method is the usual way it becomes true without rebuilding the state.
        return updateInternal(isLiabilityWaiverAgreeSelected = isLiabilityWaiverAgreeSelected) as T
    }
}
