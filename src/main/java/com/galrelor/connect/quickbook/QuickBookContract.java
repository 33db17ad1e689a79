package com.galrelor.connect.quickbook;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.PaymentOptions;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.framework.abvariant.FeatureFlag;

import java.math.BigDecimal;

public interface QuickBookContract {
    /**
     * Each constant passes, in order: action text, descriptor text, extra text (0 for none),
     * showPaymentMethods, canAddUserToSchedule and showPasses. CONTRACT and APM_CONTRACT read the
     * FTC flag only once, when this enum is first loaded, so a later flag change does not alter
     * their descriptor.
     */
    enum ViewState {
        // no buttons. only call business button will show
        NO_PRICING_OPTIONS(R.string.call_business, R.string.no_pricing_options_text, 0, false, false, false),

        // Some other version of enter a credit card to continue.
        ADD_A_CARD(R.string.add_a_credit_card_message, 0, 0, true, false, false),

        // Primary button: "Buy"
        // Secondary button: None
        A_LA_CARTE(R.string.buy, R.string.order_summary_legal_template, 0, true, false, false),

        // Primary button: "Buy"
        // Secondary button: None
        CONTRACT(R.string.buy, FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() ? R.string.order_summary_contract_message_ftc : R.string.order_summary_contract_message, 0, true, false, false),

        // OH MY GOD LETS SIGN A LIABILITY FORM, all the things are greyed out
        // but, the add a card button callout goes away and the liability button works
        SIGN_LIABILITY(R.string.action_review_liability_short, R.string.order_summary_liability_legal, 0, true, false, false),

        // same as sign liability BUT doesn't show payments
        SIGN_LIABILITY_FREE(R.string.action_review_liability_short, R.string.order_summary_liability_legal, 0, false, false, false),

        // similar to sign liability
        GET_PHONE_NUMBER_FREE(R.string.action_review_required_fields, R.string.order_summary_required_fields_legal, 0, false, false, false),

        /**
         * Paid counterpart of GET_PHONE_NUMBER_FREE: identical text, but payment methods are
         * shown.
         */
        GET_PHONE_NUMBER(R.string.action_review_required_fields, R.string.order_summary_required_fields_legal, 0, true, false, false),

        // Primary button: "book"/"sign-up" (depending on flow)
        // Secondary button: pricing options
        // Legal text: textview (we have apis for this)
        REQUIRE_PAYMENT_BOOK(R.string.sign_up_buy, R.string.order_summary_legal_template, 0, true, true, false),

        // Primary button: "book"/"sign-up" (depending on flow)
        // Secondary button: pricing options
        // Legal text: textview (we have apis for this)
        REQUIRE_PAYMENT_BOOK_DSPO(R.string.sign_up_buy, R.string.order_summary_legal_template, R.string.pay_booking_cancelation_subtext, true, true, false),

        // Primary button: "waitlist" same as above but payment instead of booking
        // Secondary button: pricing options
        // Legal text: textview (we have apis for this)
        REQUIRE_PAYMENT_WAIT_LIST(R.string.book_waitlist_text, R.string.order_summary_legal_template, 0, true, true, false),

        // Primary pricing option status=Available: "book"
        // Secondary pricing option button: None
        USE_AVAILABLE_PASSES_BOOK(R.string.book_text, R.string.passes_available_message, 0, false, true, true),

        // Primary pricing option status=Available: "book"
        // Secondary pricing option button: None
        USE_AVAILABLE_PASSES_WAIT_LIST(R.string.action_waitlist_class, R.string.passes_available_message, 0, false, true, true),

        // Primary button: "Book"
        // Secondary button: None
        // Legal text: "You will not be charged anything to book this class."
        BOOK_FOR_FREE(R.string.free_class_button_action_text, R.string.message_class_free, 0, false, true, false),

        // Primary button: "Book Now & Pay on Arrival"
        // Secondary button: pricing options
        // Legal text: Label: “You will pay at the gym to book this class.” TODO: What to do when we have information
        BOOK_NOW_PAY_ON_ARRIVAL(R.string.action_book_class, R.string.message_unpaid, 0, false, true, false),

        // Primary button: "Call XYZ Gym"
        // Secondary button: None
        // Legal text: "Please call XYZ to book this class"
        UNAVAILABLE(R.string.call_business, R.string.call_to_book_message, 0, false, false, false),

        // Primary button: "Join Waitlist"
        // Secondary button: None
        // Legal text: {legal text} That is the field "First Available Message" *I need a sample of this be repped
        WAIT_LIST(R.string.action_waitlist_class, R.string.waitlistable_message, 0, false, true, false),

        // Primary button: "Complete Waitlist (and Pay)"
        // Secondary button: None
        // Legal text: {legal text} {price note} call {from selected option} or maybe we synthesize this from “First Available Message” and “Price Note”?
        PAY_AND_WAIT_LIST(R.string.book_waitlist_text, R.string.pay_waitlist_message, 0, true, true, false),

        // Primary button: "{user name}'s booking options"
        // Secondary button: None
        // Legal text: "{user name} is already booked for this class"
        ALREADY_BOOKED_FOR_USER(R.string.call_business, R.string.user_name_booked_header_text, 0, false, false, false),

        // Primary button: "Choose a Different Time or Option"
        // Secondary button: None
        // Legal text: "This session is already booked at this time."
        ALREADY_BOOKED_AT_SAME_TIME(R.string.choose_a_different_time_or_option, R.string.session_already_booked_at_this_time, 0, false, false, false),

        // Primary button: “Little Blue Drop”
        // Secondary button: None
        // Legal text: "Legal" from business annotations
        APM(R.string.sign_up_buy, R.string.ideal_book_text, 0, true, false, false),

        // Primary button: “Little Blue Drop”
        // Secondary button: None
        // Legal text: "Legal" from business annotations
        APM_A_LA_CARTE(R.string.buy, R.string.ideal_book_text, 0, true, false, false),

        // Primary button: “Little Blue Drop”
        // Secondary button: None
        // Legal text: "Legal" from business annotations
        APM_REQUIRE_PAYMENT_WAIT_LIST(R.string.book_waitlist_text, R.string.ideal_book_text, 0, true, false, false),

        // Primary button: “Little Blue Drop”
        // Secondary button: None
        // Legal text: "Legal" from business annotations
        APM_APPT(R.string.sign_up_buy, R.string.ideal_book_text, 0, true, false, false),

        // Primary button: “Little Blue Drop”
        // Secondary button: None
        // Legal text: "Legal" from business annotations
        APM_CONTRACT(R.string.buy, FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() ? R.string.order_summary_contract_message_ftc : R.string.ideal_book_text, 0, true, false, false),

        // Class status 17
        // Primary button: "waitlist" same as above but payment instead of booking
        // Secondary button: pricing options
        // Legal text:  “Default SMS opt in line” - Pricing option legal - textview (we have apis for this)
        REQUIRE_PAYMENT_WAIT_LIST_V2(R.string.book_waitlist_text, R.string.waitlist_sms_consent_message, R.string.order_summary_legal_template, true, true, false),

        // Payment status 1 or 2
        // Primary button: Join Waitlist
        // Secondary button pricing options
        // Legal text:  {legal text} “Default SMS opt in line” - Pricing option legal text”
        WAIT_LIST_V2(R.string.action_waitlist_class, R.string.waitlist_sms_consent_message, R.string.waitlistable_message, false, true, false),

        // Payment status 3
        // Primary button: "Complete Waitlist (and Pay)"
        // Secondary button: None
        // Legal text: {legal text} {price note} call {from selected option} or maybe we synthesize this from “First Available Message” and “Price Note”?
        // Legal text:  {legal text} “Default SMS opt in line” - Pricing option legal text”

        PAY_AND_WAIT_LIST_V2(R.string.book_waitlist_text, R.string.waitlist_sms_consent_message, R.string.pay_waitlist_message, true, true, false),

        // Payment status 0
        // Primary pricing option status=Available: "book"
        // Secondary pricing option button: None
        // Legal text:  {legal text} “Default SMS opt in line” - Pricing option legal text”
        USE_AVAILABLE_PASSES_WAIT_LIST_V2(R.string.action_waitlist_class, R.string.waitlist_sms_consent_message, R.string.passes_available_message, false, true, true);

        public final boolean canAddUserToSchedule;
        public final boolean showPasses;
        public final int actionText;
        public final int descriptorText;
        /**
         * In the V2 waitlist states the descriptor holds the SMS consent line and the message the
         * V1 state used as its descriptor moves here. For example, REQUIRE_PAYMENT_WAIT_LIST_V2
         * carries order_summary_legal_template as its extra text.
         */
        public final int extraText;
        /**
         * QuickBookViewHandler.setViewState reads this flag to choose GET_PHONE_NUMBER over
         * GET_PHONE_NUMBER_FREE, and SIGN_LIABILITY over SIGN_LIABILITY_FREE.
         */
        public final boolean showPaymentMethods;

        /**
         * Parameter order differs from field declaration order. For example, BOOK_FOR_FREE(..., 0,
         * false, true, false) means no extra text, no payment methods, can schedule and no passes.
         */
        ViewState(int actionText, int descriptorText, int extraText, boolean showPaymentMethods, boolean canAddUserToSchedule, boolean showPasses) {
            this.actionText = actionText;
            this.descriptorText = descriptorText;
            this.extraText = extraText;
            this.showPaymentMethods = showPaymentMethods;
            this.canAddUserToSchedule = canAddUserToSchedule;
            this.showPasses = showPasses;
        }

    }

    interface ViewHandler {
        void setQbPaymentsMessaging(QBPaymentsMessaging messaging);
        /**
         * Returns false only when the class-status path has no messaging set. CONTRACT and APPT
         * always return true. The state itself may arrive later through a callback.
         */
        boolean determineViewState(CheckoutMode mode, int classStatus, int classId, boolean requiresPayment, boolean isUnavailable);
        ViewState getCurrentViewState();
        void setViewState(ViewState selectedMethodViewState);
    }

    /**
     * Supplies payment data to the view handler and receives the state it settles on. The get*
     * methods answer through callbacks, not return values.
     */
    interface QBPaymentsMessaging {
        boolean hasAtLeastOnePaymentMethod();

        boolean selectedPricingOptionsIncludeDspo();

        boolean hasRecurringPayment();

        boolean hasStripeUIPaymentsMethod();

        /**
         * The handler reads only the sign: above zero means a card charge is due.
         */
        BigDecimal getAmountToChargeToCC();

        /**
         * The handler treats a null status as code 0.
         */
        void getPaymentStatus(TaskCallback<ClassPaymentStatus> callback);

        void getPassesAvailable(TaskCallback<PaymentOptions> callback);

        void getRequiredFields(int classId, TaskCallback<APIWorkflowUtil.RequiredFieldsStatus> callback);

        /**
         * Called only when the chosen state differs from the current one.
         */
        void setViewState(ViewState state);

        void setPaymentStatus(ClassPaymentStatus status);
    }



}
