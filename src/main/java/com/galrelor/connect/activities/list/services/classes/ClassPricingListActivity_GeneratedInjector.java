/*
 * Declares the Hilt injection method through which ClassPricingListActivity receives its
 * dependencies.
 */
package com.galrelor.connect.activities.list.services.classes;

public interface ClassPricingListActivity_GeneratedInjector {
    void injectClassPricingListActivity(ClassPricingListActivity classPricingListActivity);
}
