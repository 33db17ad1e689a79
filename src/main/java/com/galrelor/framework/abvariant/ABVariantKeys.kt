/*
 * Variation names as strings; CONVENIENCE_FEE_NO and CONVENIENCE_FEE_YES hold "control" and
 * "variation", not yes or no.
 */
@file:JvmName("ABVariantKeysKt")

package com.galrelor.framework.abvariant

const val CONVENIENCE_FEE_NO = "control"
const val CONVENIENCE_FEE_YES = "variation"
const val VARIATION_2PCT = "variation_2pct"
const val VARIATION_3PCT = "variation_3pct"
const val VARIATION_5PCT = "variation_5pct"
