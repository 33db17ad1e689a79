/*
 * Chooses which quick-book checkout state to show from the checkout mode, a class status code and
 * data fetched in the background through QBPaymentsMessaging. Contract and appointment checkouts
 * skip class status. Other modes first run instant checks for already-booked, same-time and
 * unavailable classes, then fetch required fields, and sometimes payment status and passes, and
 * pick the state inside those callbacks. Every chosen state passes through setViewState, which can
 * swap it for a phone-number or liability state and forwards it only when it changes. Callbacks
 * recheck the messaging reference, since setQbPaymentsMessaging can replace it or set it to null.
 */
package com.galrelor.connect.quickbook;

import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.framework.abvariant.FeatureFlag;

public class QuickBookViewHandler implements QuickBookContract.ViewHandler {
    /**
     * Last state forwarded to the messaging object, null until the first forward; setViewState
     * compares against it to skip repeat pushes.
     */
    private QuickBookContract.ViewState viewState;

    private QuickBookContract.QBPaymentsMessaging qbPaymentsMessaging;

    /**
     * Result of the latest required-fields callback; it stays set across later determinations and
     * makes setViewState override states until it is replaced.
     */
    private APIWorkflowUtil.RequiredFieldsStatus requiredFields;

    QuickBookViewHandler(QuickBookContract.QBPaymentsMessaging qbPaymentsMessaging) {
        this.qbPaymentsMessaging = qbPaymentsMessaging;
    }

    @Override
    public void setQbPaymentsMessaging(QuickBookContract.QBPaymentsMessaging qbPaymentsMessaging) {
        this.qbPaymentsMessaging = qbPaymentsMessaging;
    }

    @Override
    public QuickBookContract.ViewState getCurrentViewState() {
        return viewState;
    }

    @Override
    public boolean determineViewState(CheckoutMode mode, int payloadId, int classId, boolean requiresPayment, boolean isUnavailable) {
        switch (mode) {
            case CONTRACT:
            case APPT:
                determineViewStateSansClassStatus(classId, mode);
                return true;
            default:
                return determineViewStateWithClassStatus(mode, payloadId, classId, requiresPayment, isUnavailable);
        }
    }

    private boolean determineViewStateWithClassStatus(CheckoutMode mode, int classStatus, int classId, boolean requiresPayment, boolean isUnavailable) {
        // With no messaging object nothing can be fetched or shown, so the caller gets false.
        if(qbPaymentsMessaging == null) return false;

        // Checked before the same-time test, so a family account in CLASS mode with status 12 gets
        // ALREADY_BOOKED_FOR_USER rather than any other state.
        if(FamilyAccountsUtilsKt.isFamilyAccountType() && isAlreadyBookedForUser(mode, classStatus)) {
            setViewState(QuickBookContract.ViewState.ALREADY_BOOKED_FOR_USER);
            return true;
        }

        if (isBookedAtSameTime(mode, classStatus)) {
            setViewState(QuickBookContract.ViewState.ALREADY_BOOKED_AT_SAME_TIME);
            return true;
        }

        // Modes other than CONTRACT, ALACARTE or CLASS, and class statuses outside isValidStatus,
        // end here; for example status 2 on a non-family account becomes UNAVAILABLE.
        if(isUnavailable || !validState(mode, classStatus)) {
            setViewState(QuickBookContract.ViewState.UNAVAILABLE);
            return true;
        }

        // The state is set later in the callback, so this method returns true at once and
        // getCurrentViewState may still hold the previous state.
        qbPaymentsMessaging.getRequiredFields(classId, requiredFields -> {
            if (qbPaymentsMessaging == null) return;

            // Stored before any setViewState call in this callback so the phone or liability
            // override applies to the state picked below.
            this.requiredFields = requiredFields;

            // With a Stripe UI payment method, class statuses 17 and 6 both map to the APM
            // waitlist state and other classes fall back to APM.
            if(qbPaymentsMessaging.hasStripeUIPaymentsMethod()) {
                if(mode == CheckoutMode.ALACARTE) {
                    setViewState(QuickBookContract.ViewState.APM_A_LA_CARTE);
                } else if(mode == CheckoutMode.APPT) {
                    setViewState(QuickBookContract.ViewState.APM_APPT);
                } else if(classStatus == 17) {
                    setViewState(QuickBookContract.ViewState.APM_REQUIRE_PAYMENT_WAIT_LIST);
                } else if(mode == CheckoutMode.CONTRACT) {
                    setViewState(QuickBookContract.ViewState.APM_CONTRACT);
                } else if(classStatus == 6) {
                    setViewState(QuickBookContract.ViewState.APM_REQUIRE_PAYMENT_WAIT_LIST);
                } else {
                    setViewState(QuickBookContract.ViewState.APM);
                }
            } else {
                // A positive amount with no saved payment method asks for a card first, whatever
                // the mode; a zero or negative amount skips this check.
                if (qbPaymentsMessaging.getAmountToChargeToCC().signum() > 0 && !qbPaymentsMessaging.hasAtLeastOnePaymentMethod()) {
                    setViewState(QuickBookContract.ViewState.ADD_A_CARD);
                } else if (mode == CheckoutMode.ALACARTE) {
                    setViewState(QuickBookContract.ViewState.A_LA_CARTE);
                } else if(requiredFields != null && requiredFields.requiresSomething()) {
                    if(classStatus == 8) {
                        determineClassPassOptions(getRequireBookViewState(qbPaymentsMessaging));
                    } else {
                        setViaPaymentStatus(classStatus, requiresPayment);
                    }
                } else if (mode == CheckoutMode.CONTRACT) {
                    setViewState(QuickBookContract.ViewState.CONTRACT);
                } else {
                    // Status 8 always requires a paid booking and 17 a paid waitlist; the
                    // remaining valid statuses (1, 18, 6, 20) depend on the fetched payment
                    // status.
                    if (classStatus == 8) {
                        determineClassPassOptions(getRequireBookViewState(qbPaymentsMessaging));
                    } else if (classStatus == 17) {
                        setViewState(getRequirePaymentWaitlistViewState());
                    } else {
                        setViaPaymentStatus(classStatus, requiresPayment);
                    }
                }
            }
        });

        return true;
    }
    private QuickBookContract.ViewState getRequirePaymentWaitlistViewState() {
        if (FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.isFeatureEnabled()) {
            return QuickBookContract.ViewState.REQUIRE_PAYMENT_WAIT_LIST_V2;
        } else {
            return QuickBookContract.ViewState.REQUIRE_PAYMENT_WAIT_LIST;
        }
    }

    /**
     * Fetches the payment status, stores it on the messaging object, then picks a booking state
     * for class statuses 1 and 18 or a waitlist state for the rest.
     */
    private void setViaPaymentStatus(int classStatus, boolean requiresPayment) {
        if(qbPaymentsMessaging == null) return;

        qbPaymentsMessaging.getPaymentStatus(status -> {
            if (qbPaymentsMessaging == null) return;
            qbPaymentsMessaging.setPaymentStatus(status);

            // A null status counts as code 0, so with class status 1 it leads to the
            // available-passes booking state.
            int statusCode = status == null ? 0 : status.getCode();
            // class statuses 1 and 18 lead to booking states, all others to waitlist states
            if(classStatus == 1 || classStatus == 18) {
                if (statusCode == 0) {
                    determineClassPassOptions(QuickBookContract.ViewState.USE_AVAILABLE_PASSES_BOOK);
                } else if (statusCode == 1) {
                    setViewState(QuickBookContract.ViewState.BOOK_FOR_FREE);
                } else if (statusCode == 2) {
                    // Code 2 uses requiresPayment to choose between a paid booking and booking
                    // with payment on arrival.
                    determineClassPassOptions(requiresPayment ? getRequireBookViewState(qbPaymentsMessaging) : QuickBookContract.ViewState.BOOK_NOW_PAY_ON_ARRIVAL);
                } else if (statusCode == 3) {
                    determineClassPassOptions(getRequireBookViewState(qbPaymentsMessaging));
                } else {
                    // Any code outside 0 to 3 makes the class unavailable.
                    setViewState(QuickBookContract.ViewState.UNAVAILABLE);
                }
            } else {
                if (statusCode == 0) {
                    determineClassPassOptions(getUseAvailablePassesWaitlistViewState());
                } else if (statusCode == 1 || statusCode == 2) {
                    setViewState(getWaitlistViewState());
                } else if (statusCode == 3) {
                    setViewState(getPayAndWaitlistViewState());
                } else {
                    setViewState(QuickBookContract.ViewState.UNAVAILABLE);
                }
            }
        });

    }

    private QuickBookContract.ViewState getUseAvailablePassesWaitlistViewState() {
        if (FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.isFeatureEnabled()) {
            return QuickBookContract.ViewState.USE_AVAILABLE_PASSES_WAIT_LIST_V2;
        } else {
            return QuickBookContract.ViewState.USE_AVAILABLE_PASSES_WAIT_LIST;
        }
    }

    private QuickBookContract.ViewState getWaitlistViewState() {
        if (FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.isFeatureEnabled()) {
            return QuickBookContract.ViewState.WAIT_LIST_V2;
        } else {
            return QuickBookContract.ViewState.WAIT_LIST;
        }
    }

    private QuickBookContract.ViewState getPayAndWaitlistViewState() {
        if (FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.isFeatureEnabled()) {
            return QuickBookContract.ViewState.PAY_AND_WAIT_LIST_V2;
        } else {
            return QuickBookContract.ViewState.PAY_AND_WAIT_LIST;
        }
    }


    /**
     * The fetched passes are ignored; the given state is applied only once that fetch calls back,
     * so it lands after the passes are loaded.
     */
    private void determineClassPassOptions(QuickBookContract.ViewState state) {
        if(qbPaymentsMessaging == null) return;

        qbPaymentsMessaging.getPassesAvailable(passesAvailable -> setViewState(state));
    }

    /**
     * Contract and appointment path: after required fields arrive, a card is asked for unless
     * payment can go ahead, then the Stripe UI, contract or paid-booking state is picked.
     */
    private void determineViewStateSansClassStatus(int classId, CheckoutMode mode) {
        if(qbPaymentsMessaging == null) return;

        qbPaymentsMessaging.getRequiredFields(classId, requiredFields -> {
            if (qbPaymentsMessaging == null) return;

            this.requiredFields = requiredFields;

            // check to see if payment is required
            if (qbPaymentsMessaging.getAmountToChargeToCC().signum() <= 0 && !qbPaymentsMessaging.hasRecurringPayment() || qbPaymentsMessaging.hasAtLeastOnePaymentMethod()) {
                if(qbPaymentsMessaging.hasStripeUIPaymentsMethod()) {
                    if (mode == CheckoutMode.CONTRACT) {
                        setViewState(QuickBookContract.ViewState.APM_CONTRACT);
                    } else {
                        setViewState(QuickBookContract.ViewState.APM_APPT);
                    }
                } else if (mode == CheckoutMode.CONTRACT) {
                    setViewState(QuickBookContract.ViewState.CONTRACT);
                } else {
                    // Non-Stripe appointments use the paid-booking state, with the DSPO variant
                    // when the selected pricing options include one.
                    setViewState(getRequireBookViewState(qbPaymentsMessaging));
                }
            } else {
                setViewState(QuickBookContract.ViewState.ADD_A_CARD);
            }

        });
    }

    @Override
    public void setViewState(QuickBookContract.ViewState viewState) {
        // A required phone number takes priority over liability; the incoming state's
        // showPaymentMethods picks the paid or free variant, so A_LA_CARTE with requiresPhone
        // becomes GET_PHONE_NUMBER.
        if(requiredFields != null && requiredFields.requiresPhone) {
             if(viewState.showPaymentMethods) {
                 viewState = QuickBookContract.ViewState.GET_PHONE_NUMBER;
             } else {
                 viewState = QuickBookContract.ViewState.GET_PHONE_NUMBER_FREE;
             }
        } else if(requiredFields != null && requiredFields.requiresLiability) {
            if(viewState.showPaymentMethods) {
                viewState = QuickBookContract.ViewState.SIGN_LIABILITY;
            } else {
                viewState = QuickBookContract.ViewState.SIGN_LIABILITY_FREE;
            }
        }

        // With no messaging object the state is not recorded either, so a later call with the same
        // state is still forwarded.
        if (qbPaymentsMessaging != null && this.viewState != viewState) {
            this.viewState = viewState;
            qbPaymentsMessaging.setViewState(viewState);
        }
    }

    /**
     * CONTRACT and ALACARTE are always valid; CLASS needs one of the statuses in isValidStatus.
     */
    private boolean validState(CheckoutMode mode, int payloadId) {
        return mode == CheckoutMode.CONTRACT || mode == CheckoutMode.ALACARTE || (mode == CheckoutMode.CLASS && isValidStatus(payloadId));
    }

    private boolean isAlreadyBookedForUser(CheckoutMode mode, int payloadId) {
        // Class statuses 2, 12, 14 and 16 count as already booked, but only the family-account
        // check above uses this.
        return mode == CheckoutMode.CLASS && (payloadId == 2
                || payloadId == 16 || payloadId == 12
                || payloadId == 14);
    }

    private boolean isBookedAtSameTime(CheckoutMode mode, int payloadId) {
        // Status 3 in CLASS mode shows the session as booked at the same time, for any account
        // type.
        return mode == CheckoutMode.CLASS && payloadId == 3;
    }

    private QuickBookContract.ViewState getRequireBookViewState(QuickBookContract.QBPaymentsMessaging qbPaymentsMessaging) {
        // The DSPO variant adds the booking-cancellation subtext as extra text.
        if (qbPaymentsMessaging.selectedPricingOptionsIncludeDspo()) {
            return QuickBookContract.ViewState.REQUIRE_PAYMENT_BOOK_DSPO;
        } else {
            return QuickBookContract.ViewState.REQUIRE_PAYMENT_BOOK;
        }
    }

    private boolean isValidStatus(int status) {
        // Statuses 1, 18, 8, 6, 20 and 17 are the class statuses that can proceed to
        // required-field and payment checks.
        return status == 1 || status == 18 || status == 8 ||
                status == 6 || status == 20 || status == 17;
    }

}
