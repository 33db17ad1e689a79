/*
 * Hilt injection entry point for PricingListActivity.
 */
package com.galrelor.connect.activities.list.services;

public interface PricingListActivity_GeneratedInjector {
  void injectPricingListActivity(PricingListActivity localClass);
}
