package com.galrelor.connect.activities.workflow.booking.viewmodels

const val SKU: String = "sku"

const val PRICE: String = "price"

const val PRODUCT_NAME: String = "productName"

const val MAJOR_CAT: String = "majorCat"

/**
 * The key string ends in 1 although the constant name does not.
 */
const val MINOR_CAT: String = "minorCat1"

const val TEMP_VENDOR_NAME: String = "Disco"
