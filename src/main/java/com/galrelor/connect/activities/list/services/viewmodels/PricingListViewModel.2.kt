package com.galrelor.connect.activities.list.services.viewmodels

/**
 * File-private log tag, taken from the class's simple name.
 */
private val TAG = PricingListViewModel::class.java.simpleName
