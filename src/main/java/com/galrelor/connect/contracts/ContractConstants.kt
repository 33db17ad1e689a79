/*
 * Shared keys and values for contract templates and metadata, plus 31, the largest day number of
 * any month.
 */
package com.galrelor.connect.contracts

const val TEMPLATE_TYPE_CONTRACT = "Contract"
const val METADATA_CONTRACT_START_TYPE = "StartType"
const val METADATA_INTRO_OFFER_TYPE = "IntroOfferType"
const val NO_INTRO_OFFER_VALUE = "None"
const val NEW_CLIENT_INTRO_OFFER_VALUE = "NewConsumer"
const val LARGEST_POTENTIAL_DAY_OF_ANY_MONTH_VALUE = 31
