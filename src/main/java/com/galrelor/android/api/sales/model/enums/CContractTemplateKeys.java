/*
 * Twenty-six contract template key strings, all gathered in one source-retained Key @StringDef.
 * Lint flags String arguments annotated @Key that hold any other value.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CContractTemplateKeys {


    public static final String SIGNATURE_UPLOAD = "SignatureUpload";
    public static final String CONTRACT_TEXT_CONFIGURED = "ContractTextConfigured";
    public static final String CONTRACT_TEXT = "ContractText";
    public static final String AGREEMENT_TERMS_ACCEPTED = "AgreementTermsAccepted";
    public static final String OTHER = "Other";
    public static final String START_TYPE = "StartType";
    public static final String BILLING_CYCLE_PAYMENT_AMOUNT = "BillingCyclePaymentAmount";
    public static final String FIXED_START_DATE = "FixedStartDate";
    public static final String TOTAL_NUMBER_OF_BILLING_CYCLES = "TotalNumberOfBillingCycles";
    public static final String AUTO_RENEWING = "AutoRenewing";
    public static final String DEPOSIT_EDITABLE = "DepositEditable";
    public static final String BARCODE_ID = "BarcodeId";
    public static final String ACTIVATION_OFFSET_DAYS= "ActivationOffsetDays";
    public static final String DURATION_DAYS = "DurationDays";
    /**
     * "Notes" is the same string as CCatalogItemNotesTemplateKeys.NOTES.
     */
    public static final String NOTES = "Notes";
    public static final String IS_MONTH_TO_MONTH = "IsMonthToMonth";
    public static final String DESCRIPTION = "Description";
    public static final String FIRST_PAYMENT_FREE = "FirstPaymentFree";
    public static final String LAST_PAYMENT_FREE = "LastPaymentFree";
    public static final String PRORATE_PAY_NOW = "ProratePayNow";
    /**
     * The constant is named PRORATE_DAY but stores "ProrateDate". Data and lookups must use that
     * stored text.
     */
    public static final String PRORATE_DAY = "ProrateDate";
    public static final String START_DATE = "StartDate";
    public static final String END_DATE = "EndDate";
    public static final String INTRO_OFFER_TYPE = "IntroOfferType";
    public static final String BILLING_FREQUENCY = "BillingFrequency";
    public static final String BILLING_FREQUENCY_TYPE = "BillingFrequencyType";



    @StringDef({SIGNATURE_UPLOAD, CONTRACT_TEXT_CONFIGURED, CONTRACT_TEXT,AGREEMENT_TERMS_ACCEPTED,OTHER,START_TYPE,
            BILLING_CYCLE_PAYMENT_AMOUNT,FIXED_START_DATE,TOTAL_NUMBER_OF_BILLING_CYCLES,AUTO_RENEWING,DEPOSIT_EDITABLE
            ,BARCODE_ID,ACTIVATION_OFFSET_DAYS,DURATION_DAYS,NOTES,IS_MONTH_TO_MONTH,DESCRIPTION,FIRST_PAYMENT_FREE,LAST_PAYMENT_FREE,
            PRORATE_PAY_NOW,PRORATE_DAY,START_DATE,END_DATE,INTRO_OFFER_TYPE,BILLING_FREQUENCY,BILLING_FREQUENCY_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key
    {
    }

}
