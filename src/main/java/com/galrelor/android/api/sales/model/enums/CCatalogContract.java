/*
 * String values for two separate lint-checked sets: BillingFrequencyType takes the first four
 * constants, and StartDateType takes the rest. A String annotated with one type is flagged if
 * given a value from the other set.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CCatalogContract {

    public static final String WEEK = "Week";
    public static final String MONTH = "Month";
    public static final String YEAR = "Year";
    public static final String WHEN_THE_PRICING_OPTION_RUNS_OUT = "WhenThePricingOptionRunsOut";

    /**
     * PURCHASE_DATE through SPECIFIC_DATE belong only to StartDateType.
     */
    public static final String PURCHASE_DATE = "PurchaseDate";

    public static final String FIRST_OF_THE_MONTH = "FirstOfTheMonth";
    public static final String FIRST_OR_FIFTEENTH_OF_THE_MONTH = "FirstOrFifteenthOfTheMonth";
    public static final String FIRST_OR_SIXTEENTH_OF_THE_MONTH = "FirstOrSixteenthOfTheMonth";
    public static final String FIFTEENTH_OF_THE_MONTH = "FifteenthOfTheMonth";
    /**
     * The stored text is "FifteenthOrEndOfTheMonth", not a form of the constant's name.
     * Comparisons and serialized data use that exact value.
     */
    public static final String FIFTEENTH_OR_LAST_DAY_OF_THE_MONTH = "FifteenthOrEndOfTheMonth";
    public static final String LAST_DAY_OF_THE_MONTH = "LastDayOfTheMonth";
    public static final String SPECIFIC_DATE = "SpecificDate";


    @StringDef({WEEK, MONTH, YEAR, WHEN_THE_PRICING_OPTION_RUNS_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingFrequencyType{}

    @StringDef({PURCHASE_DATE, FIRST_OF_THE_MONTH, FIRST_OR_FIFTEENTH_OF_THE_MONTH, FIRST_OR_SIXTEENTH_OF_THE_MONTH
            ,FIFTEENTH_OF_THE_MONTH,FIFTEENTH_OR_LAST_DAY_OF_THE_MONTH,LAST_DAY_OF_THE_MONTH,SPECIFIC_DATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StartDateType {
    }
}
