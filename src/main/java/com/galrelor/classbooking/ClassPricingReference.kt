/*
 * Describes a pricing option by id and name, with kind flags and optional pricing.
 */
package com.galrelor.classbooking

data class ClassPricingReference(
    val id:String,
    val name:String,
    val isPackage:Boolean,
    val isDynamicallyPriced:Boolean,
    val isIntroOffer:Boolean,
    val isSingleSession:Boolean,
    val pricing: ClassPricingInfo?
)
