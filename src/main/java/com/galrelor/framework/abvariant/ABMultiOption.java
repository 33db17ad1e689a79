/*
 * Lists multi-valued experiments by their allowed values. The first value listed is the default,
 * used when no framework is installed and by the default framework.
 */
package com.galrelor.framework.abvariant;

public enum ABMultiOption {
    put_lmo_above_virtual_card_on_home("lmo_on_top", "virtual_on_top"),
    demo_ab_test("", "variation_1", "variation_2"),
    lmo_header_copy("last_minute_offers", "recommended_for_you"),
    lmo_recommender("lmo_ai_ml_off", "lmo_ai_ml_on");

    String[] options;

    ABMultiOption(String... options) {
        this.options = options;
    }

    /**
     * Assumes each constant passes at least one value; a constant with none would throw
     * ArrayIndexOutOfBoundsException here.
     */
    public String getDefault() { return this.options[0]; }
}
